/*
 * Stand-in for the AppsFlyer SDK, which cannot run here: the mediation platforms
 * that an ad's revenue comes through.
 */
package com.appsflyer;

public enum MediationNetwork {
    APPLOVIN_MAX
}
