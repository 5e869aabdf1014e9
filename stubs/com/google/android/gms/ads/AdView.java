/*
 * Stand-in for the ad service's banner view, which no registry reached here serves. It inflates
 * from layout XML and, once loaded, shows a plain grey band that marks the ad slot. It fetches
 * nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the band at once, while the library's loadAd fetches an ad over the network.
     */
    public void loadAd(AdRequest request) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFBDBDBD);
        setText("AD");
    }
}
