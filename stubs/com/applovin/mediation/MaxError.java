/*
 * Stand-in for the AppLovin MAX SDK, which cannot run here: an error on loading or
 * showing an ad.
 */
package com.applovin.mediation;

public class MaxError {
}
