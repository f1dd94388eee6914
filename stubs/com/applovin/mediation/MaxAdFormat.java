/*
 * Stand-in for the AppLovin MAX SDK, which cannot run here: the ad formats, each
 * with its label and a stand-in price per impression in USD.
 */
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER("BANNER", 0.0005), INTERSTITIAL("INTER", 0.01), REWARDED("REWARDED", 0.02);

    private final String label;
    final double revenue;

    MaxAdFormat(String label, double revenue) {
        this.label = label;
        this.revenue = revenue;
    }

    public String getLabel() {
        return label;
    }
}
