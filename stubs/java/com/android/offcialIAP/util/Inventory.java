/*
 * Stand-in for the Google Play in-app billing helper's inventory (see IabHelper): the items the
 * account owns, by sku.
 */
package com.android.offcialIAP.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> mPurchases = new LinkedHashMap<>();

	public List<String> getAllOwnedSkus() {
		return new ArrayList<>(mPurchases.keySet());
	}

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	void add(Purchase purchase) {
		mPurchases.put(purchase.getSku(), purchase);
	}

	boolean remove(String sku) {
		return mPurchases.remove(sku) != null;
	}
}
