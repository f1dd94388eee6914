/*
 * Stand-in for Meta's Audience Network SDK, which cannot run here: any ad.
 */
package com.facebook.ads;

public interface Ad {
}
