/*
 * Stand-in for the Google Play in-app billing helper (a billing service, not rebuilt here). The
 * store answers unpaid: a purchase fails unless a test's own call to setPaid(true) makes it pay; a
 * paid item stays owned until it is consumed. Setup, inventory queries and consumption answer
 * later through the main looper. Each call is logged under tag IabHelper.
 */
package com.android.offcialIAP.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	private static boolean sPaid;
	private static final Inventory sOwned = new Inventory();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public IabHelper(Context context, String base64PublicKey) {
		log("IabHelper created");
	}

	/** For a test's own call only: makes the store take payment (true) or refuse it (false). */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void enableDebugLogging(boolean enable) {
		log("enableDebugLogging " + enable);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		log("startSetup");
		mHandler.post(() -> listener.onIabSetupFinished(
				new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		log("queryInventoryAsync");
		mHandler.post(() -> listener.onQueryInventoryFinished(
				new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), sOwned));
	}

	/**
	 * Answers at once and checks no setup; the Play helper opens the purchase screen and answers
	 * through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String developerPayload) {
		log("launchPurchaseFlow " + sku + " payload " + developerPayload);
		Purchase purchase = new Purchase(sku, developerPayload);
		if (!sPaid) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
					"Payment refused for " + sku), purchase);
			return;
		}
		sOwned.add(purchase);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		log("consumeAsync " + purchase.getSku());
		mHandler.post(() -> {
			boolean owned = sOwned.remove(purchase.getSku());
			log((owned ? "consumed " : "not owned ") + purchase.getSku());
			listener.onConsumeFinished(purchase, owned
					? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of " + purchase.getSku())
					: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
		});
	}

	/** Purchases answer at once, so no purchase screen waits for a result here. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		log("handleActivityResult " + requestCode + " " + resultCode);
		// Always false here; the Play helper gives true for its own purchase request code.
		return false;
	}

	public void flagEndAsync() {
		log("flagEndAsync");
	}

	public void dispose() {
		log("dispose");
	}

	private static void log(String message) {
		Log.i("IabHelper", message);
	}
}
