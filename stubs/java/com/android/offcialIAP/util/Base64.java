/*
 * Stand-in for the Google Play in-app billing helper's Base64 (see IabHelper); it hands on to
 * android.util.Base64.
 */
package com.android.offcialIAP.util;

public class Base64 {
	public static String encode(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
