/*
 * Stand-in for the Facebook SDK's login, which cannot run here: a failed login.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
