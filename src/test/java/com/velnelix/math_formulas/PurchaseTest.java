/*
 * Tests the ad-removal purchase screen under Robolectric, where no Play Store service answers, so
 * the billing connection fails and the screen shows its error text. Purchase results are fed
 * straight into onPurchasesUpdated to check the stored purchase state, the status text, the buy
 * button and what Back does after a success.
 */
package com.velnelix.math_formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The status text expected whenever billing cannot go ahead, both at start and after a failed
     * buy.
     */
    static final String ERROR = "Something was wrong! You can check your internet connection and try again.";

    Activity_purchase open() {
        Activity_purchase activity = Robolectric.buildActivity(Activity_purchase.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    @Test
    public void withoutThePlayStoreBuyFailsAndRetries() {
        Activity_purchase activity = open();
        assertEquals(ERROR, activity.statusText.getText().toString());
        // Right after start no retry is pending; the failed buy attempt is what sets retryPending.
        assertFalse(activity.retryPending);

        // The disconnected client answers the query at once, over "Please wait. Processing...".
        activity.buyButton.performClick();
        assertEquals(ERROR, activity.statusText.getText().toString());
        assertTrue(activity.retryPending);
    }

    @Test
    public void aPurchaseRemovesTheAdsAndBackRestartsTheApp() throws Exception {
        Activity_purchase activity = open();
        // The purchase built from JSON with purchaseState 4 must leave the stored state at 0; only
        // the acknowledged one with state 0 below sets it to 1.
        Purchase pending = new Purchase("{\"purchaseState\":4,\"purchaseToken\":\"t\"}", "signature");
        activity.onPurchasesUpdated(result(BillingResponseCode.OK), Arrays.asList(pending));
        assertEquals(0, activity.getPurchaseStat());

        Purchase purchase = new Purchase("{\"purchaseState\":0,\"purchaseToken\":\"t\",\"acknowledged\":true}",
                "signature");
        activity.onPurchasesUpdated(result(BillingResponseCode.OK), Arrays.asList(purchase));
        assertEquals(1, activity.getPurchaseStat());
        assertEquals("Your Ad Remove is successful. Enjoy ad free!", activity.statusText.getText().toString());
        // After a success the buy button is hidden, not just disabled.
        assertEquals(View.GONE, activity.buyButton.getVisibility());

        activity.onBackPressed();
        // After a success Back starts MainActivity; after a cancel it starts nothing, as the next
        // test shows.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownedRestoresAndCancelledSaysSo() {
        Activity_purchase activity = open();
        // A cancel arrives with a null purchase list, which must be accepted and leave the state
        // at 0.
        activity.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        assertEquals("Ad remove unsuccessful. You cancelled.", activity.statusText.getText().toString());
        assertEquals(0, activity.getPurchaseStat());
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = open();
        // ITEM_ALREADY_OWNED with no purchase list still sets the state to 1, restoring the
        // earlier removal.
        activity.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), null);
        assertEquals(1, activity.getPurchaseStat());
        assertEquals("You already removed ad. It is restored automatically. Enjoy ad free!",
                activity.statusText.getText().toString());
    }
}
