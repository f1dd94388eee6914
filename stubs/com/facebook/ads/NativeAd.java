/*
 * Stand-in for Meta's Audience Network SDK, which cannot run here: a native ad. Its load
 * answers later on the main looper: loaded for a non-empty placement id, an error for an empty
 * one. A destroyed ad is invalidated and answers no more.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class NativeAd implements Ad {
    final String placementId;
    private boolean destroyed = false;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        Log.i("AudienceNetwork", "load native " + placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (placementId.isEmpty()) {
                config.listener.onError(this, new AdError());
            } else {
                config.listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    /** The load configuration, which is also its own builder. */
    public static class NativeLoadAdConfig {
        private NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
