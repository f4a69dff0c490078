// Stand-in for the ad SDK's banner view: there is no ad network here, so it serves a blank ad,
// reported as loaded, and shows as the plain strip that its layout draws.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads a banner; the result reaches the listener from the main looper, as a network's would. */
    public void loadAd(AdRequest request) {
        // Always reports loaded and never calls onAdFailedToLoad, unlike the SDK.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
