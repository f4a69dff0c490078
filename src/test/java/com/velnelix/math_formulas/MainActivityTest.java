/*
 * Launches the category list through Robolectric and checks its four titles in order, then checks
 * that tapping a row starts the subcategory screen with that row's title and 1-based id.
 */
package com.velnelix.math_formulas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheCategoriesAndATapOpensItsSubcategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.cat_list_view);
        assertEquals(4, list.getCount());
        String[] titles = {"Algebra", "Geometry", "Trigonometry", "Calculus"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], list.getItemAtPosition(i));
        }

        // Position 2 is the third title, so the expected cat_id is 2 + 1 = 3.
        list.performItemClick(null, 2, 2);
        // Robolectric records the started intent here instead of really launching the activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Sub_Cat_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("Trigonometry", next.getStringExtra("cat_title"));
        assertEquals(3, next.getIntExtra("cat_id", 0));
    }
}
