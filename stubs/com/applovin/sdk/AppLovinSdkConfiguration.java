/*
 * Stand-in for the AppLovin MAX SDK, which cannot run here: the configuration that
 * the started SDK hands back.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
