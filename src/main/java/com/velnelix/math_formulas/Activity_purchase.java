/*
 * Sells a single in-app product that removes ads and records the outcome in the purchase_pref
 * preferences that the viewer screens read. onCreate puts the product id into the query list and
 * opens a billing connection. Once the connection is ready, querySkuDetails fetches the product's
 * details and shows its price on the buy button. The buy button launches the billing flow when
 * details are held, or queries again and lets the response launch it. Purchase results arrive in
 * onPurchasesUpdated, which saves status 1 for owned or bought items, and leaving the screen after
 * a purchase restarts the app.
 */
package com.velnelix.math_formulas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Activity_purchase extends AppCompatActivity implements PurchasesUpdatedListener {
    Button buyButton;
    Button cancelButton;
    TextView statusText;
    String productId = "com.math_formula.full_version";
    private BillingClient billingClient;
    /**
     * Ids sent in each details query; onCreate adds productId to it once.
     */
    List skuList = new ArrayList<>();
    /**
     * Details for productId from the last successful query. launchBillingFlow needs this to be
     * non-null, so the buy button checks it first.
     */
    SkuDetails skuDetails;
    /**
     * Set when a details query fails, so that the next successful response starts the billing flow
     * itself instead of waiting for another tap.
     */
    boolean retryPending = false;


    /**
     * Opens the purchase sheet for the held product. The result comes back through
     * onPurchasesUpdated because this activity is registered as the client's listener.
     */
    private void launchBillingFlow() {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    void setBuyClickListener() {
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusText.setText("Please wait. Processing...");
                // A tap before details have arrived sends a fresh query instead of starting a
                // purchase.
                if (skuDetails != null) {
                    launchBillingFlow();
                } else {
                   querySkuDetails();
                }
            }
        });
    }

    /**
     * commit writes synchronously, so a getPurchaseStat call right afterwards, as in
     * onBackPressed, already sees the new value.
     */
    public void savePurchaseStat(int stat) {
        SharedPreferences pref = getSharedPreferences("purchase_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putInt("purchase_stat", stat);
        prefEditor.commit();
    }

    /**
     * An OK result with a list is passed item by item to handlePurchase. ITEM_ALREADY_OWNED counts
     * as a restore and saves status 1 directly. A user cancel only changes the text, and any other
     * code leaves the screen unchanged.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

        if (list != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            savePurchaseStat(1);
            cancelButton.setText("LET'S GO!");
            buyButton.setVisibility(View.GONE);
            statusText.setText("You already removed ad. It is restored automatically. Enjoy ad free!");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            statusText.setText("Ad remove unsuccessful. You cancelled.");
        }
    }

    /**
     * Only purchases in the PURCHASED state count; pending ones change nothing here. The status is
     * saved first. An unacknowledged purchase is then acknowledged with its token, and the
     * callback repeats the same save and screen updates.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            savePurchaseStat(1);
            statusText.setText("Your Ad Remove is successful. Enjoy ad free!");
            cancelButton.setText("LET'S GO!");
            buyButton.setVisibility(View.GONE);

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        savePurchaseStat(1);
                        statusText.setText("Your Ad Remove is successful. Enjoy ad free!");
                        cancelButton.setText("LET'S GO!");
                        buyButton.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Starts the package's launch activity with the clear-top and new-task flags, so screens
     * created after the purchase read status 1 in onCreate and skip ads.
     */
    public void restartApp() {
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public int getPurchaseStat() {
        SharedPreferences pref = getSharedPreferences("purchase_pref", Context.MODE_PRIVATE);
        return pref.getInt("purchase_stat", 0);
    }

    /**
     * Asks for in-app product details for every id in skuList. A failure or a null list shows an
     * error and sets retryPending. A good response keeps the entry whose id equals productId and
     * puts its price on the buy button.
     */
    void querySkuDetails() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
            new SkuDetailsResponseListener() {

                @Override
                public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                 @Nullable List<SkuDetails> list) {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK ||
                        list == null) {
                        statusText.setText("Something was wrong! You can check your " +
                                "internet connection and try again.");
                        retryPending = true;
                    } else {
                        for (SkuDetails item : list) {
                            if (item.getSku().equals(productId)) {
                                skuDetails = item;
                                buyButton.setText("Remove Ad(" + skuDetails.getPrice() + ")");
                            }
                        }
                        // The flow starts on its own only after an earlier failure, and only when
                        // the product was actually found in this response.
                        if (retryPending && skuDetails != null) {
                            launchBillingFlow();
                        }
                    }
                }

        });
    }

    /**
     * Builds a new client that accepts pending purchases and reports to this activity, then
     * connects. A successful setup queries details at once, and a lost service connection repeats
     * the whole build-and-connect step.
     */
    void startBillingConnection() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(new BillingClientStateListener(){

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    statusText.setText("Something was wrong! You can check " +
                            "your internet connection and try again.");
                } else {
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                startBillingConnection();
            }

        });
    }

    public void setCancelClickListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * After a purchase, leaving this screen restarts the app; otherwise the screen just finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getPurchaseStat() == 1) {
            restartApp();
        }
        else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        buyButton = findViewById(R.id.buy_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        statusText = findViewById(R.id.stat_text);
        skuList.add(productId);

        startBillingConnection();
        setBuyClickListener();
        setCancelClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connects only when no client is held yet.
        if (billingClient == null) {
            startBillingConnection();
        }
    }
}
