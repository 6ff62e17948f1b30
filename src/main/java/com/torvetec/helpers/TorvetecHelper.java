/*
 * Bridges in-app purchases and interstitial ads to the Guider service, reporting purchase results
 * back through native callbacks keyed by product id.
 */
package com.torvetec.helpers;

import com.guest.Guider;
import com.guest.listener.NDBIabListener;
import com.solnevik.slots.Slots;

public class TorvetecHelper {

	public static native void onItemPurchased(String productId);
	public static native void onPurchaseFailed(String productId);
	public static native void onMarketPurchaseCancelled(String productId);

	static boolean inited = false;
	
	public static void buyMarketItem(final String productId){
		// A purchase is only started while inited is false; the product id is passed as both of
		// the purchase call's first two arguments.
		if (!inited) {
			Guider.Instance().purchase(productId, productId, new NDBIabListener() {
				@Override
				public void onSuccess(String productId, String sessionId) {
					System.out.println("购买成功"+productId);
					TorvetecHelper.onItemPurchased(productId);
				}
				
				@Override
				public void onFailure(String productId, String desc) {
					System.out.println("购买失败"+productId+desc);
					TorvetecHelper.onPurchaseFailed(productId);
				}
			});
		}
	}
	
	public static void showMoreGame() {
	}

	public static void showInterstitial() {
		// The interstitial is shown on the activity's UI thread rather than on the caller's
		// thread.
		Slots.getJavaActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Guider.Instance().showInterstitial();
			}
		});
		
	}
	
}
