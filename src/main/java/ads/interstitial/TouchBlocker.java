/*
 * One shared listener consumes every touch by returning true, so the event stops at the view it is
 * set on.
 */
package ads.interstitial;

import android.view.MotionEvent;
import android.view.View;

/** Keeps touches on the native ads' overlay from reaching the game below. */
public enum TouchBlocker implements View.OnTouchListener {
    INSTANCE;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
