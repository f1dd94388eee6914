/*
 * Stand-in for the AppsFlyer SDK, which cannot run here: the revenue of one ad
 * impression.
 */
package com.appsflyer;

public class AFAdRevenueData {
    private final String monetizationNetwork;
    private final MediationNetwork mediationNetwork;
    private final String currencyIso4217Code;
    private final double revenue;

    public AFAdRevenueData(String monetizationNetwork, MediationNetwork mediationNetwork,
            String currencyIso4217Code, double revenue) {
        this.monetizationNetwork = monetizationNetwork;
        this.mediationNetwork = mediationNetwork;
        this.currencyIso4217Code = currencyIso4217Code;
        this.revenue = revenue;
    }

    /**
     * This text is what AppsFlyerLib.logAdRevenue writes to the log in place of an upload.
     */
    @Override
    public String toString() {
        return "{monetizationNetwork=" + monetizationNetwork + ", mediationNetwork=" + mediationNetwork
                + ", currency=" + currencyIso4217Code + ", revenue=" + revenue + "}";
    }
}
