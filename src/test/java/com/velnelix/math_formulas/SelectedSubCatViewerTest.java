/*
 * Covers the formula-list screen and the database behind it: the list built for the given ids, the
 * intent from its Practice button, the loading dialog that closes after two seconds or when the
 * activity is recreated, and DbHelper's lookups against the bundled asset data.
 */
package com.velnelix.math_formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import util.DbHelper;
import util.Formula;

@RunWith(RobolectricTestRunner.class)
public class SelectedSubCatViewerTest {

    @Test
    public void listsTheSubcategorysFormulasAndPracticeOpensOne() {
        Intent intent = new Intent().putExtra("main_id", 3).putExtra("sub_id", 1)
                .putExtra("sub_title", "Trigonometric Identities");
        SelectedSubCatViewer activity =
                Robolectric.buildActivity(SelectedSubCatViewer.class, intent).setup().get();
        // The action bar title comes from the sub_title extra.
        assertEquals("Trigonometric Identities", activity.getSupportActionBar().getTitle().toString());
        ListView list = activity.findViewById(R.id.formula_view);
        assertEquals(2, list.getCount());
        // The row is built straight from the adapter with no recycled view, so its Practice button
        // can be clicked without relying on list layout.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("tan θ = sin θ / cos θ", ((TextView) row.findViewById(R.id.formula_text)).getText());

        assertTrue(activity.loadingDialog.isShowing());
        // The dialog is still up right after setup; moving the looper's clock on by two seconds
        // runs the delayed dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.loadingDialog.isShowing());

        row.findViewById(R.id.practice_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Practice_Viewer.class.getName(), next.getComponent().getClassName());
        // The extras pass on the formula's stored ids: row 1 is formula 2 of category 3,
        // subcategory 1.
        assertEquals(3, next.getIntExtra("main_cat_id", 0));
        assertEquals(1, next.getIntExtra("sub_cat_id", 0));
        assertEquals(2, next.getIntExtra("formula_id", 0));
        assertEquals("tan θ = sin θ / cos θ", next.getStringExtra("formula"));
    }

    @Test
    public void recreatingWithinTwoSecondsDismissesTheOldLoadingDialog() {
        ActivityController<SelectedSubCatViewer> controller =
                Robolectric.buildActivity(SelectedSubCatViewer.class, new Intent()).setup();
        SelectedSubCatViewer old = controller.get();
        controller.recreate();
        // The old instance's dialog must already be closed right after the recreate, before the
        // two seconds pass.
        assertFalse(old.loadingDialog.isShowing());
        // Moving past the delay lets the work posted by either instance run inside this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theDatabaseKeepsToTheIdsItIsGiven() {
        DbHelper dbHelper = new DbHelper(RuntimeEnvironment.getApplication());
        List formulas = dbHelper.getFormulas(2, 1);
        // Category 2, subcategory 1 has two formulas in formula_id order; subcategory 3 of
        // category 1 has none, which gives an empty list.
        assertEquals(2, formulas.size());
        assertEquals("Area of a circle: A = πr²", ((Formula) formulas.get(0)).text);
        assertEquals("Area of a triangle: A = ½bh", ((Formula) formulas.get(1)).text);
        assertEquals(0, dbHelper.getFormulas(1, 3).size());

        assertEquals(3, dbHelper.countPractice(1, 1, 1));
        assertEquals(2, dbHelper.countPractice(1, 1, 2));
        assertEquals(1, dbHelper.countPractice(3, 1, 2));
        // countPractice gives 0 for ids that have no rows.
        assertEquals(0, dbHelper.countPractice(1, 3, 1));
    }
}
