/*
 * Starts purchases through the Slots activity and declares native callbacks reporting each
 * product's outcome: purchased, canceled or failed.
 */
package com.solnevik.slots;

public class IAPAndroidController {
	public static void buyMarketItem(final String productId){
		Slots activity = Slots.getJavaActivity();
		activity.buyMarketItem(productId);
	}
	
	public static native void onItemPurchased(String productId);
	public static native void onItemCanceled(String productId);
	
	public static native void onPurchaseFailed(String productId);
	
}
