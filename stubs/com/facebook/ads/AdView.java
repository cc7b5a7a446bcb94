// Stand-in for the Facebook Audience Network SDK's banner AdView: an empty View, as there is no ad
// service here, so loading asks for nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    /**
     * Ignores the placement and size, which the SDK's AdView uses to request a banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Does nothing, where the SDK's loadAd requests a banner.
     */
    public void loadAd() {
    }
}
