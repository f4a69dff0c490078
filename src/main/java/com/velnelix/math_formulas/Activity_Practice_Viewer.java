/*
 * Shows the practice items for one formula one at a time and pages through them with Next and
 * Previous buttons. Unless the saved purchase status is 1, it also shows a banner and an
 * interstitial ad. onCreate reads the category ids, formula and formula id from the launching
 * intent, asks DbHelper how many practice items exist, and shows the first one. Each button click
 * moves the 1-based position count up or down, updates which buttons are enabled, and rebuilds a
 * PracticeFragment from the current fields through navigateFragment. Leaving the screen raises a
 * back-press counter held in SelectedSubCatViewer and may show the loaded interstitial.
 */
package com.velnelix.math_formulas;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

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

import util.AdSettings;
import util.DbHelper;
import util.PracticeFragment;

public class Activity_Practice_Viewer extends AppCompatActivity {
    int mainCatId;
    int subCatId;
    /**
     * 1-based position of the practice item on screen. onCreate raises it to 1 before the first
     * fragment is built, and each button click moves it by one.
     */
    int count = 0;
    int formulaId = 0;
    /**
     * Number of practice rows DbHelper.countPractice reports for the intent's ids. It sets the
     * title, the position at which Next is disabled, and whether the paging buttons are shown at
     * all.
     */
    int totalCount;
    String formula;
    boolean adShown = false;
    DbHelper dbHelper;
    AdView adView;
    InterstitialAd interstitialAd;
    Typeface iconTypeface;
    Button nextButton;
    Button prevButton;
    Button closeButton;
    /**
     * Purchase status read once in onCreate. A value of 1 means no ads are requested and the
     * back-press interstitial is skipped.
     */
    int purchaseStat;
    List items;


    /**
     * Reads the purchase status from the private purchase_pref preferences and returns 0 when
     * nothing has been saved. Activity_purchase writes 1 to the same key.
     */
    public int getPurchaseStat() {
        SharedPreferences pref = getSharedPreferences("purchase_pref", Context.MODE_PRIVATE);
        return pref.getInt("purchase_stat", 0);
    }

    /**
     * Builds a new PracticeFragment whose arguments carry the current ids, formula, position and
     * total, then swaps it into the container. The fragment sees only these arguments, so count
     * must be updated before this call. The id only picks the slide direction: the Next id slides
     * in from the right, the Previous id from the left, and any other id, such as the 0 that
     * onCreate passes, replaces without a custom animation.
     */
    public void navigateFragment(int id) {
        Bundle args = new Bundle();
        args.putInt("main_cat_id", mainCatId);
        args.putInt("sub_cat_id", subCatId);
        args.putInt("count", count);
        args.putString("formula", formula);
        args.putInt("formula_id", formulaId);
        args.putInt("total_count", totalCount);

        PracticeFragment practiceFragment = new PracticeFragment();
        practiceFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (id == R.id.next_btn) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.prev_btn) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        transaction.replace(R.id.fragmentContainer, practiceFragment);
        transaction.commit();
    }

    /**
     * Hides the banner when it fails to load and makes it visible once an ad arrives, so a failed
     * banner takes no space.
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
     * Loads the interstitial asynchronously with the same request the banner used. The field stays
     * null until loading succeeds and is set back to null on failure, and that null is what
     * onBackPressed checks before showing it.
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
     * Registers callbacks on the interstitial currently held. The field must be non-null here,
     * which is why onBackPressed calls this only right after its null check.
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
                // Dropping the reference once the ad is on screen stops the same ad object from
                // being shown a second time.
                interstitialAd = null;

                AdSettings adSettings = new AdSettings();
                adSettings.apply(1);
            }
        });
    }

    /**
     * Moving forward always makes Previous usable again, then advances count and disables Next
     * once the last item is reached. With totalCount 3 and count 1, the first click gives 2 and
     * Next stays on; the second click gives 3, and 3 >= 3 disables it.
     */
    public void setNextButtonListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prevButton.setEnabled(true);
                prevButton.setTextColor(Color.parseColor("#FFFFFF"));
                prevButton.setBackground(ContextCompat.getDrawable(
                        Activity_Practice_Viewer.this,
                        R.drawable.alert_next_prev_selector
                ));
                count++;
                if (count >= totalCount) {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(Color.parseColor("#9E9E9E"));
                    nextButton.setBackground(ContextCompat.getDrawable(
                            Activity_Practice_Viewer.this,
                            R.drawable.button_disable_selector
                    ));
                }

                navigateFragment(R.id.next_btn);
            }
        });
    }

    /**
     * Mirror of the Next listener: Next is re-enabled, count steps back, and Previous is disabled
     * once count reaches 1, the first item. From count 2, a click gives 1 and turns Previous off.
     */
    public void setPrevButtonListener() {
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextButton.setEnabled(true);
                nextButton.setTextColor(Color.parseColor("#FFFFFF"));
                nextButton.setBackground(ContextCompat.getDrawable(
                        Activity_Practice_Viewer.this,
                        R.drawable.alert_next_prev_selector
                ));
                count--;
                if (count <= 1) {
                    prevButton.setEnabled(false);
                    prevButton.setTextColor(Color.parseColor("#9E9E9E"));
                    prevButton.setBackground(ContextCompat.getDrawable(
                            Activity_Practice_Viewer.this,
                            R.drawable.button_disable_selector
                    ));
                }

                navigateFragment(R.id.prev_btn);
            }
        });
    }

    /**
     * Opens the app's store listing through the market scheme. When no installed app handles that
     * scheme, it falls back to the store's web page for the same package name.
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
     * The back-press counter is static in SelectedSubCatViewer, so presses on both screens share
     * one count. An interstitial is offered on the first press and then on every fourth after it.
     * Counts 1, 5, 9 and so on pass because (5 - 1) % 4 is 0, while 2, 3 and 4 do not.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        SelectedSubCatViewer.backPressCount++;
        // Uses the status cached in onCreate, which also decided whether an interstitial was
        // loaded at all.
        if(purchaseStat != 1) {
            if (SelectedSubCatViewer.backPressCount == 1 || (SelectedSubCatViewer.backPressCount - 1) % 4 == 0) {
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                    setInterstitialCallback();
                }
            }
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_viewer);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The status is read before any ad work. With status 1, neither the banner nor the
        // interstitial is requested and adView is never assigned.
        purchaseStat = getPurchaseStat();
        if (purchaseStat != 1) {
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            attachBannerListener();

            loadInterstitial(adRequest);
        }

        // The icon font is applied before the labels are set, so the escaped characters in the
        // labels render from that font rather than the default one.
        iconTypeface = Typeface.createFromAsset(this.getAssets(), "font/fontawesome.ttf");
        nextButton = findViewById(R.id.next_btn);
        prevButton = findViewById(R.id.prev_btn);
        nextButton.setTypeface(iconTypeface);
        prevButton.setTypeface(iconTypeface);
        nextButton.setText("Next  " + "\uf105");
        prevButton.setText("\uf104" + "  Previous");
        // Previous starts disabled because the screen opens on position 1.
        prevButton.setEnabled(false);

        mainCatId = getIntent().getIntExtra("main_cat_id", 0);
        subCatId = getIntent().getIntExtra("sub_cat_id", 0);
        formula = getIntent().getStringExtra("formula");
        formulaId = getIntent().getIntExtra("formula_id", 0);
        // A DbHelper is created only if none is held, and is then used to count the practice rows
        // for these ids.
        if (dbHelper == null) {
            dbHelper = new DbHelper(this);
        }
        if (dbHelper != null) {
            totalCount = dbHelper.countPractice(mainCatId, subCatId, formulaId);
        }
        getSupportActionBar().setTitle("Practice(" + totalCount + ")");
        items = new ArrayList();
        // count goes from 0 to 1 before the first fragment is built, so that fragment receives
        // position 1.
        count++;
        navigateFragment(0);

        closeButton = findViewById(R.id.pu_close_btn);
        // Closing goes through onBackPressed, so the counter and interstitial logic run the same
        // way as for the system Back button.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // With a single item there is nothing to page through, so both buttons are hidden and
        // their listeners are never attached.
        if (totalCount == 1) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
        else {
            setNextButtonListener();
            setPrevButtonListener();
        }
    }

    /**
     * Picks one of two menu resources by the saved status, which is read fresh here rather than
     * taken from the cached field.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getPurchaseStat() == 1) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        else {
            getMenuInflater().inflate(R.menu.menu_main1, menu);
        }
        return true;
    }

    /**
     * Each branch matches one menu id. Branches without a return, such as home, more apps and
     * remove ad, continue to the later checks and end at the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        if (id == R.id.action_rate) {
            // The rating prompt cannot be dismissed by tapping outside it; only Continue, which
            // calls rateApp, or Cancel closes it.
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
        // Two menu ids share this branch, which lets the user pick a mail app for the feedback
        // message through a chooser.
        if (id == R.id.action_msg || id == R.id.action_feedback) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/email");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[] { "feedback@formulas.example" });
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Math Formula Feedback");
            startActivity(Intent.createChooser(emailIntent, "Choose Email App:"));

            return true;
        }

        // Both remove-ad ids open the purchase screen. Its outcome is saved in shared preferences
        // and is not returned to this screen.
        if (id == R.id.rmv_ad || id == R.id.rmv_ad_visible) {
            startActivity(new Intent(Activity_Practice_Viewer.this, Activity_purchase.class));
        }

        return super.onOptionsItemSelected(item);
    }
}
