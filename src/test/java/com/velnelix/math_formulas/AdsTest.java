/*
 * Checks ad behaviour on the formula-list and practice screens under Robolectric. It presses Back
 * and idles the main looper so that posted work runs before the ad fields are read. A static
 * back-press counter on SelectedSubCatViewer spans activity instances, so it is reset before every
 * test.
 */
package com.velnelix.math_formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    SelectedSubCatViewer open() {
        // Opens a fresh formula-list screen for category 2, subcategory 1; idling lets setup's
        // posted work finish before the ad fields are inspected.
        Intent intent = new Intent().putExtra("main_id", 2).putExtra("sub_id", 1).putExtra("sub_title", "Area");
        SelectedSubCatViewer activity =
                Robolectric.buildActivity(SelectedSubCatViewer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Before
    public void resetBackPresses() {
        // The counter is static, so without this reset the previous test's presses would shift
        // which press shows an interstitial.
        SelectedSubCatViewer.backPressCount = 0;
    }

    @Test
    public void unpaidSeesTheBannerAndAnInterstitialOnEveryFourthBack() {
        // Each pass opens a new activity, but the static counter keeps climbing: press % 4 == 1
        // holds for presses 1, 5 and 9, so only those release the interstitial.
        for (int press = 1; press <= 9; press++) {
            SelectedSubCatViewer activity = open();
            assertEquals(View.VISIBLE, activity.adView.getVisibility());
            assertNotNull(activity.interstitialAd);
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // The interstitial is let go once its ad is shown.
            assertEquals("press " + press, press % 4 == 1, activity.interstitialAd == null);
        }
    }

    @Test
    public void practiceShowsTheInterstitialOnTheFirstBack() {
        Intent intent = new Intent().putExtra("main_cat_id", 1).putExtra("sub_cat_id", 1).putExtra("formula_id", 1);
        Activity_Practice_Viewer activity =
                Robolectric.buildActivity(Activity_Practice_Viewer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertNotNull(activity.interstitialAd);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.interstitialAd);
    }

    @Test
    public void paidLoadsNoAd() {
        RuntimeEnvironment.getApplication().getSharedPreferences("purchase_pref", 0).edit()
                .putInt("purchase_stat", 1).commit();
        SelectedSubCatViewer activity = open();
        assertNull(activity.adView);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.interstitialAd);
    }
}
