/*
 * Looks up a string array by its name at run time and turns each title into a SubCategory,
 * numbered from 1 in array order.
 */
package data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Reads a category's subcategories from the string-array named by the category's key. */
public class FormulaRepository {
    Context context;

    public FormulaRepository(Context context) {
        this.context = context;
    }

    public List getSubCategories(String key) {
        // getIdentifier gives 0 when no array has this name, and getStringArray(0) then throws
        // Resources.NotFoundException.
        int arrayId = context.getResources().getIdentifier(key, "array", context.getPackageName());
        String[] titles = context.getResources().getStringArray(arrayId);
        List subCategories = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            subCategories.add(new SubCategory(i + 1, titles[i]));
        }
        return subCategories;
    }
}
