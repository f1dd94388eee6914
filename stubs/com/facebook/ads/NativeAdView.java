/*
 * Stand-in for Meta's Audience Network SDK, which cannot run here: the SDK's template
 * rendering of a native ad: a 300 x 250 dp view that names its placement.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class NativeAdView {
    public static TextView render(Context context, NativeAd ad) {
        final float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(Math.round(300 * density), Math.round(250 * density));
            }
        };
        view.setText("Ad " + ad.placementId);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }
}
