/*
 * Stand-in for the Facebook SDK's login, which cannot run here: how the login is shown.
 */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
