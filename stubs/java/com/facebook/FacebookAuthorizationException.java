/*
 * Stand-in for the Facebook SDK 3 authorization failure (see Session).
 */
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {
}
