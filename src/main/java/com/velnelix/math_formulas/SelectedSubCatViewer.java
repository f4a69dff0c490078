/*
 * Lists the formulas of one sub-category, read from DbHelper with the main and sub ids in the
 * launching intent and shown through a FormulaAdapter. A non-cancelable progress dialog covers the
 * screen for two seconds while the list is set up. Unless the saved purchase status is 1, onCreate
 * requests a banner and an interstitial. Leaving the screen raises the static back-press counter,
 * which the practice screen shares, and shows the interstitial on the first press and on every
 * fourth press after it. The options handler reacts to the rating, sharing, feedback, more-apps
 * and remove-ad ids.
 */
package com.velnelix.math_formulas;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import util.DbHelper;
import util.FormulaAdapter;

public class SelectedSubCatViewer extends AppCompatActivity {
    /**
     * Shared by this screen and Activity_Practice_Viewer and never reset in either, so it counts
     * back presses on both screens since the process started.
     */
    static int backPressCount;
    DbHelper dbHelper;
    AdView adView;
    boolean adShown = false;
    boolean adLoaded = false;
    InterstitialAd interstitialAd;
    ProgressDialog loadingDialog;
    List formulas = new ArrayList<>();
    /**
     * Public and static, so code outside this activity can reach the adapter of the most recently
     * created list.
     */
    public static BaseAdapter formulaAdapter;
    ListView formulaList;
    int purchaseStat;

    /**
     * Uses the same preference file and key that Activity_purchase writes, and returns 0 when
     * unset.
     */
    public int getPurchaseStat() {
        SharedPreferences pref = getSharedPreferences("purchase_pref", Context.MODE_PRIVATE);
        return pref.getInt("purchase_stat", 0);
    }

    /**
     * Unlike the practice screen's version, this callback only drops the reference once the ad has
     * shown.
     */
    public void setInterstitialCallback() {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                interstitialAd = null;
            }
        });
    }

    /**
     * Hides the banner when it fails to load and shows it on success, the same way the practice
     * screen does.
     */
    public void attachBannerListener() {
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() { }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The interstitial field stays null until loading succeeds, and onBackPressed tests for that
     * null before showing it.
     */
    public void loadInterstitial(AdRequest request) {
        InterstitialAd.load(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
            }
        });
    }

    /**
     * Prefers the store app through the market scheme and falls back to the web listing when no
     * app handles that scheme.
     */
    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

    /**
     * Posts the dismissal on a Handler bound to the calling thread's looper. Because onCreate
     * calls this, that is the thread that showed the dialog.
     */
    public void dismissAfterDelay(long time, Dialog dialog) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, time);
    }

    /**
     * The slide animation is set right after finish so the closing transition slides this screen
     * out to the right. The counter then rises, and counts 1, 5, 9 and so on show the loaded
     * interstitial, since (count - 1) % 4 is 0 for them. The purchase status is read fresh here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        backPressCount++;
        if(getPurchaseStat() != 1) {
            if (backPressCount == 1 || (backPressCount - 1) % 4 == 0) {
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                    setInterstitialCallback();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_sub_cat_viewer);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // With status 1, no ad is requested and adView is never assigned.
        purchaseStat = getPurchaseStat();
        if (purchaseStat != 1) {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            attachBannerListener();

            loadInterstitial(adRequest);
        }

        formulaList = findViewById(R.id.formula_view);

        loadingDialog = new ProgressDialog(SelectedSubCatViewer.this);
        loadingDialog.setMessage("Please wait while loading...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // The dialog closes after 2000 ms however long the query takes. onDestroy also dismisses
        // it in case the screen closes first.
        dismissAfterDelay(2000, loadingDialog);

        if (dbHelper == null) {
            dbHelper = new DbHelper(this);
        }
        int mainId = getIntent().getIntExtra("main_id", 0);
        int subId = getIntent().getIntExtra("sub_id", 0);
        String subCat = getIntent().getStringExtra("sub_title");
        // FROM_HTML_MODE_LEGACY needs API level N, so older devices use the one-argument form.
        // Both forms wrap the title in small tags to render it in a smaller size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getSupportActionBar().setTitle(Html.fromHtml("<small>" +subCat+ "</small>", Html.FROM_HTML_MODE_LEGACY));
        }
        else {
            getSupportActionBar().setTitle(Html.fromHtml("<small>" + subCat + "</small>"));
        }

        if (dbHelper != null) {
            formulas = dbHelper.getFormulas(mainId, subId);
        }
        formulaAdapter = new FormulaAdapter(this, formulas);
        formulaList.setAdapter(formulaAdapter);
        // Scroll friction is 41 times the platform default, so flings slow down and stop much
        // sooner.
        formulaList.setFriction(ViewConfiguration.getScrollFriction() * 41);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Chooses the menu resource by the saved status, which is read fresh on each call.
        if (getPurchaseStat() == 1) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        else {
            getMenuInflater().inflate(R.menu.menu_main1, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // Branches without a return, such as home, more apps and remove ad, continue to the later
        // checks and end at the superclass handler.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        if (id == R.id.action_rate) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder
                    .setMessage("If you like this app, please give it 5 star rating. " +
                            "This will inspire us to give you more content.")
                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            rateApp();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setCancelable(false);
            builder.show();

            return true;
        }

        if (id == R.id.action_share) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, "Hey this is a helpul app for mathematics. " +
                    "Install it at: https://play.google.com/store/apps/details?id=" + this.getPackageName());
            share.setType("text/plain");
            startActivity(share);

            return true;
        }

        if (id == R.id.action_more_apps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }
        // Two menu ids share this feedback branch, which lets the user pick a mail app through a
        // chooser.
        if (id == R.id.action_msg || id == R.id.action_feedback) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/email");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[] { "feedback@formulas.example" });
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Math Formula Feedback");
            startActivity(Intent.createChooser(emailIntent, "Choose Email App:"));

            return true;
        }

        // Opens the purchase screen; its outcome reaches this screen only through the saved
        // status.
        if (id == R.id.rmv_ad || id == R.id.rmv_ad_visible) {
            startActivity(new Intent(SelectedSubCatViewer.this, Activity_purchase.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here as well so the dialog is not left attached to a destroyed activity when
        // the screen closes within the two-second delay.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
