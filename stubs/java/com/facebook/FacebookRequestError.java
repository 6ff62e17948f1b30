/*
 * Stand-in for the Facebook SDK 3 request error (see Request).
 */
package com.facebook;

public class FacebookRequestError {
	private final String mErrorMessage;

	FacebookRequestError(String errorMessage) {
		mErrorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}
