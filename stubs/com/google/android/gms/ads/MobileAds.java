// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Does nothing and never calls the listener, unlike the Mobile Ads SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
