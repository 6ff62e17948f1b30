/*
 * Stand-in for the Google Play in-app billing helper's purchase (see IabHelper): the sku and the
 * developer payload it was bought with.
 */
package com.android.offcialIAP.util;

public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	@Override
	public String toString() {
		return "Purchase: " + mSku + " payload " + mDeveloperPayload;
	}
}
