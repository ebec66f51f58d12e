// Stand-in for Google Mobile Ads' banner view (an ad service, not rebuilt here): an empty view
// group that loads and shows no ad, so it takes no room, as a banner with nothing loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads and shows nothing, unlike Google Mobile Ads, which requests a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
