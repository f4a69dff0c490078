/*
 * Drives the practice viewer through Robolectric. It checks the action bar title with the item
 * count, the page shown after each Next or Previous tap and the enabled state at both ends. It
 * also checks that a single item hides the paging buttons and that Close finishes the activity.
 */
package com.velnelix.math_formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PracticeViewerTest {

    Activity_Practice_Viewer open(int mainCatId, int subCatId, int formulaId, String formula) {
        Intent intent = new Intent().putExtra("main_cat_id", mainCatId).putExtra("sub_cat_id", subCatId)
                .putExtra("formula_id", formulaId).putExtra("formula", formula);
        // The intent carries no item count, so the count in the title and page numbers comes from
        // the viewer itself.
        return Robolectric.buildActivity(Activity_Practice_Viewer.class, intent).setup().get();
    }

    void assertPage(Activity_Practice_Viewer activity, String number, String question, String answer) {
        // Idling first lets any pending fragment transaction finish, so the page that is read is
        // the one just requested.
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        // The formula line is fixed to the (a + b)² text, so this helper only fits pages opened
        // with that formula.
        assertEquals("(a + b)² = a² + 2ab + b²", ((TextView) page.findViewById(R.id.practice_formula)).getText());
        assertEquals(number, ((TextView) page.findViewById(R.id.practice_number)).getText());
        assertEquals(question, ((TextView) page.findViewById(R.id.practice_question)).getText());
        assertEquals(answer, ((TextView) page.findViewById(R.id.practice_answer)).getText());
    }

    @Test
    public void nextAndPreviousPageThroughTheFormulasItems() {
        Activity_Practice_Viewer activity = open(1, 1, 1, "(a + b)² = a² + 2ab + b²");
        // Category 1, subcategory 1, formula 1 has three practice rows, so the title reads
        // Practice(3) and the first page is 1 of 3.
        assertEquals("Practice(3)", activity.getSupportActionBar().getTitle());
        assertPage(activity, "Practice 1 of 3", "Expand (x + 3)²", "x² + 6x + 9");
        // On item 1 Previous is disabled; it is enabled again once a later page is shown.
        assertFalse(activity.prevButton.isEnabled());

        activity.nextButton.performClick();
        assertPage(activity, "Practice 2 of 3", "Expand (2x + 1)²", "4x² + 4x + 1");
        assertTrue(activity.nextButton.isEnabled());
        activity.nextButton.performClick();
        assertPage(activity, "Practice 3 of 3", "Expand (y + 5)²", "y² + 10y + 25");
        // On item 3 of 3 Next is disabled, and stepping back enables it again.
        assertFalse(activity.nextButton.isEnabled());

        activity.prevButton.performClick();
        assertPage(activity, "Practice 2 of 3", "Expand (2x + 1)²", "4x² + 4x + 1");
        assertTrue(activity.nextButton.isEnabled());
        assertTrue(activity.prevButton.isEnabled());
        activity.prevButton.performClick();
        assertPage(activity, "Practice 1 of 3", "Expand (x + 3)²", "x² + 6x + 9");
        assertFalse(activity.prevButton.isEnabled());
    }

    @Test
    public void aSingleItemHidesTheButtonsAndCloseFinishes() {
        Activity_Practice_Viewer activity = open(3, 1, 2, "tan θ = sin θ / cos θ");
        assertEquals("Practice(1)", activity.getSupportActionBar().getTitle());
        // With one item both paging buttons are GONE, not merely disabled.
        assertEquals(View.GONE, activity.nextButton.getVisibility());
        assertEquals(View.GONE, activity.prevButton.getVisibility());

        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
