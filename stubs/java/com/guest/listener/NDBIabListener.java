/*
 * Stand-in for the Guider SDK's purchase listener (see com.guest.Guider).
 */
package com.guest.listener;

public interface NDBIabListener {
	void onSuccess(String productId, String sessionId);

	void onFailure(String productId, String desc);
}
