/*
 * Robolectric tests of buying through the Play billing helper and through Guider. A store refuses
 * payment until a test sets it paid, and a paid Play item is consumed once the main looper runs.
 */
package com.solnevik.slots;

import static com.solnevik.slots.SlotsLauncher.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.android.offcialIAP.util.IabHelper;
import com.guest.Guider;
import com.torvetec.helpers.TorvetecHelper;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Google Play and Guider purchases. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@After
	public void storesRefusePaymentAgain() {
		IabHelper.setPaid(false);
		Guider.Instance().setPaid(false);
	}

	@Test
	public void googlePlayPurchaseFailsUnpaidAndIsConsumedWhenPaid() {
		SlotsLauncher.start();
		// Unpaid, this purchase fails at once.
		IAPAndroidController.buyMarketItem("coins");
		IabHelper.setPaid(true);
		IAPAndroidController.buyMarketItem("gems");
		// Consumption is posted to the main looper; idling runs it and logs the consumed sku.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("IAPAndroidController.onPurchaseFailed(coins)",
				"IAPAndroidController.onItemPurchased(gems)"), logged("cocos2djs"));
		assertTrue(logged("IabHelper").contains("consumed gems"));
	}

	@Test
	public void cancelledPurchaseScreenTellsTheEngine() {
		Slots slots = SlotsLauncher.start().get();
		slots.onActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("IAPAndroidController.onItemCanceled()"), logged("cocos2djs"));
	}

	@Test
	public void ownedItemsAreConsumedAfterSetupWhenTheStoreAppIsInstalled() {
		Slots slots = SlotsLauncher.start().get();
		assertFalse(Slots.isGooglePlayInstalled());
		// With no store app installed, billing setup never starts.
		assertFalse(logged("IabHelper").contains("startSetup"));

		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(slots.getPackageManager()).installPackage(store);
		IabHelper.setPaid(true);
		// Bought while paid, chips stays in the owned inventory until the new helper's setup and
		// inventory query consume it after idling.
		slots.mHelper.launchPurchaseFlow(slots, "chips", 10001, (result, purchase) -> { }, "payload");
		slots.createIabHelper();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(Slots.isGooglePlayInstalled());
		assertTrue(logged("IabHelper").contains("consumed chips"));
	}

	@Test
	public void guiderPurchaseFailsUnpaidAndSucceedsWhenPaid() {
		SlotsLauncher.start();
		TorvetecHelper.buyMarketItem("pack");
		Guider.Instance().setPaid(true);
		// The same item fails while unpaid, then succeeds once Guider is paid.
		TorvetecHelper.buyMarketItem("pack");
		assertEquals(Arrays.asList("TorvetecHelper.onPurchaseFailed(pack)", "TorvetecHelper.onItemPurchased(pack)"),
				logged("cocos2djs"));
	}
}
