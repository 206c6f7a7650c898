// Stand-in for the Pangle SDK (not served as a jar): only the members this project calls.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGNativeAdData {
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return url;
        }
    }

    private final String slotId;

    PAGNativeAdData(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Title, description, button text and icon URL are built from the slot id, not from served ad
     * content.
     */
    public String getTitle() {
        return "title " + slotId;
    }

    public String getDescription() {
        return "description " + slotId;
    }

    public String getButtonText() {
        return "button " + slotId;
    }

    public Image getIcon() {
        return new Image("icon:" + slotId);
    }

    public View getMediaView() {
        return new View(PAGSdk.context);
    }

    public View getAdLogoView() {
        return new View(PAGSdk.context);
    }
}
