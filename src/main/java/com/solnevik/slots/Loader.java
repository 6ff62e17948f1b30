/*
 * Loads the cocos2djs native library once, recording that in a static flag.
 */
package com.solnevik.slots;

import android.util.Log;

public class Loader {
	private static boolean m_isLoaded = false;

	public static boolean getLoaded() {
		return m_isLoaded;
	}
	
	/**
	 * Synchronized so racing callers load only once; returns true only for the call that actually
	 * loaded.
	 */
	public synchronized static boolean load() {
		boolean justLoad = false;

		Log.d("loadLib", "now loaded is " + m_isLoaded);
		
		if (!m_isLoaded) {
			justLoad = true;
			m_isLoaded = true;
			
			System.loadLibrary("cocos2djs");
			Log.d("loadLib", "load cocos2djs in splash loader");
		}

		return justLoad;
	}

	
}
