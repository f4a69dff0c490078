/*
 * Exercises the options menu shared by the formula-list and practice screens: how many items each
 * purchase state builds and which intent each item sends. The purchase state is written to
 * purchase_pref before an activity is created, and menus are built by calling onCreateOptionsMenu
 * directly on a detached Menu.
 */
package com.velnelix.math_formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    Menu menuOf(Activity activity) {
        // A PopupMenu with no anchor serves only as a source of an empty Menu, so the options menu
        // can be inflated without an action bar.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    Activity open(Class<? extends Activity> viewer) {
        Intent intent = new Intent().putExtra("main_id", 1).putExtra("sub_id", 1)
                .putExtra("main_cat_id", 1).putExtra("sub_cat_id", 1).putExtra("formula_id", 1);
        return Robolectric.buildActivity(viewer, intent).setup().get();
    }

    void setPurchaseStat(int stat) {
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the value is stored before the
        // next activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("purchase_pref", 0).edit()
                .putInt("purchase_stat", stat).commit();
    }

    @Test
    public void eachPurchaseStateGetsItsMenu() {
        for (Class<? extends Activity> viewer : new Class[] {SelectedSubCatViewer.class, Activity_Practice_Viewer.class}) {
            // Reset on each pass because the paid check for the first viewer leaves the state at 1
            // for the second.
            setPurchaseStat(0);
            Menu unpaid = menuOf(open(viewer));
            assertEquals(6, unpaid.size());
            assertNotNull(unpaid.findItem(R.id.rmv_ad_visible));
            assertNotNull(unpaid.findItem(R.id.rmv_ad));

            setPurchaseStat(1);
            Menu paid = menuOf(open(viewer));
            // A paid menu has one item fewer and has no rmv_ad, while action_msg must be present.
            assertEquals(5, paid.size());
            assertNotNull(paid.findItem(R.id.action_msg));
            assertNull(paid.findItem(R.id.rmv_ad));
        }
    }

    @Test
    public void eachItemSendsItsIntent() {
        Activity activity = open(SelectedSubCatViewer.class);
        Menu menu = menuOf(activity);

        activity.onOptionsItemSelected(menu.findItem(R.id.action_rate));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNextStartedActivity call removes the intent it returns, so each check reads what
        // the item just before it started.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.velnelix.math_formulas", rate.getDataString());

        activity.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        activity.onOptionsItemSelected(menu.findItem(R.id.action_feedback));
        // Feedback starts a chooser; the email intent is the one it carries in EXTRA_INTENT.
        Intent feedback = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@formulas.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.onOptionsItemSelected(menu.findItem(R.id.action_more_apps));
        Intent moreApps = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", moreApps.getDataString());

        activity.onOptionsItemSelected(menu.findItem(R.id.rmv_ad));
        assertEquals(Activity_purchase.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
