/*
 * Stand-in for Google's User Messaging Platform (UMP), which cannot run here: an error of the consent
 * form or its info update.
 */
package com.google.android.ump;

public class FormError {
}
