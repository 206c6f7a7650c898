// Stand-in for Glide (not served as a jar): only the members this project calls; loads nothing.
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

public class Glide {
    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        return this;
    }

    /**
     * Sets nothing on the view, while Glide loads the image into it.
     */
    public void into(ImageView view) {
    }
}
