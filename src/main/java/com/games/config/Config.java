package com.games.config;

/**
 * AdMob unit ids read by Admode; an empty id turns that ad kind off. These are Google's published
 * sample units, which always serve test ads.
 */
public class Config {
    public static final String ADMODE_FULL_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMODE_GIFT_ID = "ca-app-pub-3940256099942544/5224354917";
    public static final String ADMODE_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
}
