/*
 * Holds the app version string as a mutable static field.
 */
package com.solnevik.slots;

public class Const {
	
	public static String versionName = "1.9.1";
	
}
