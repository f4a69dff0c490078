/*
 * Adapts a raw list of SubCategory objects to a ListView, showing their titles and reporting each
 * subcategory's own id as the row id.
 */
package data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Shows the title of each subcategory; row i is element i of the list. */
public class SubCategoryAdapter extends BaseAdapter {
    Context context;
    List subCategories;
    int categoryId;

    public SubCategoryAdapter(Context context, List subCategories, int categoryId) {
        this.context = context;
        this.subCategories = subCategories;
        this.categoryId = categoryId;
    }

    @Override
    public int getCount() {
        return subCategories.size();
    }

    @Override
    public Object getItem(int i) {
        return subCategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the SubCategory's id, not the position; for lists from FormulaRepository
        // that is the position plus one, and it is the id a click listener receives.
        return ((SubCategory) subCategories.get(i)).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows are reused; the cast below holds because the root of simple_list_item_1 is
        // a TextView.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        ((TextView) view).setText(((SubCategory) subCategories.get(i)).getTitle());
        return view;
    }
}
