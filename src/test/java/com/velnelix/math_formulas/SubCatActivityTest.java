/*
 * Opens the subcategory screen for a category id and checks its title and the subcategory titles
 * read through the adapter. It also checks the extras a tap sends on to the formula list, and that
 * an unknown id leaves the list without an adapter.
 */
package com.velnelix.math_formulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubCatActivityTest {

    Sub_Cat_Activity open(int catId) {
        // The title extra is always Algebra; only cat_id selects which subcategories load.
        Intent intent = new Intent().putExtra("cat_title", "Algebra").putExtra("cat_id", catId);
        return Robolectric.buildActivity(Sub_Cat_Activity.class, intent).setup().get();
    }

    @Test
    public void showsTheCategorysSubcategoriesAndATapOpensItsFormulas() {
        Sub_Cat_Activity activity = open(1);
        assertEquals("Algebra", activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.sub_list_view);
        assertEquals(2, list.getCount());
        assertEquals("Algebraic Identities", ((TextView) list.getAdapter().getView(0, null, list)).getText());
        assertEquals("Quadratic Equations", ((TextView) list.getAdapter().getView(1, null, list)).getText());

        // Position 1 and id 2 both point at the second subcategory, Quadratic Equations, whose id
        // is 2; main_id carries the category id 1.
        list.performItemClick(null, 1, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectedSubCatViewer.class.getName(), next.getComponent().getClassName());
        assertEquals("Quadratic Equations", next.getStringExtra("sub_title"));
        assertEquals(2, next.getIntExtra("sub_id", 0));
        assertEquals(1, next.getIntExtra("main_id", 0));
    }

    @Test
    public void anUnknownCategoryShowsAnEmptyList() {
        ListView list = open(5).findViewById(R.id.sub_list_view);
        // For category 5 no subcategory list is found, so no adapter is set at all, not even an
        // empty one.
        assertNull(list.getAdapter());
    }
}
