/*
 * Stand-in for Google's User Messaging Platform (UMP), which cannot run here: the parameters of a
 * consent info update.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
