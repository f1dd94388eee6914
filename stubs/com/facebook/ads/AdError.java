/*
 * Stand-in for Meta's Audience Network SDK, which cannot run here: an error on loading an
 * ad.
 */
package com.facebook.ads;

public class AdError {
}
