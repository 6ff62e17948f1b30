/*
 * Stand-in for the Facebook SDK 3 cancelled operation (see Session): a refused sign-in.
 */
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {
	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
