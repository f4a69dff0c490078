/*
 * Lists the subcategories of one formula category and opens a viewer for the tapped entry.
 * onCreate reads the category title and id from the launching intent and maps ids 1 to 4 to a
 * repository key. loadSubCategories then fills the shared subCategories list and binds it to the
 * list view through an adapter. The click listener reads that same list by position and forwards
 * the entry's title and id, plus the parent category id, to SelectedSubCatViewer.
 */
package com.velnelix.math_formulas;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import data.ClickTracker;
import data.FormulaRepository;
import data.SubCategory;
import data.SubCategoryAdapter;

public class Sub_Cat_Activity extends AppCompatActivity {

    /**
     * Position i indexes subCategories directly, so the list must stay the one handed to the
     * current adapter or taps open the wrong entry.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ClickTracker.track(0);

            String selected_item = ((SubCategory) subCategories.get(i)).getTitle();
            int itemId = ((SubCategory) subCategories.get(i)).getId();

            Intent intent = new Intent(Sub_Cat_Activity.this, SelectedSubCatViewer.class);
            intent.putExtra("sub_title", selected_item);
            intent.putExtra("sub_id", itemId);
            intent.putExtra("main_id", categoryId);

            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };
    ListView subListView;
    FormulaRepository repository;
    List subCategories;
    int categoryId;
    SubCategoryAdapter adapter;

    /**
     * Each call replaces both the list and the adapter, so earlier entries are not kept.
     */
    public void loadSubCategories(String sub_category){
        subCategories = repository.getSubCategories(sub_category);

        adapter = new SubCategoryAdapter(this, subCategories, categoryId);
        subListView.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String category_title = getIntent().getStringExtra("cat_title");
        // A missing extra gives 0, which matches no branch below, so no adapter is set and the
        // list stays blank.
        categoryId = getIntent().getIntExtra("cat_id", 0);

        getSupportActionBar().setTitle(category_title);

        subListView = findViewById(R.id.sub_list_view);

        if (repository == null) {
            repository = new FormulaRepository(this);
        }

        // Starts empty so subCategories is not null when the id matches no category.
        subCategories = new ArrayList<>();

        if (categoryId == 1){
            loadSubCategories("algebra");
        } else if (categoryId == 2) {
            //geometry-formula
            loadSubCategories("geometry");
        } else if (categoryId == 3) {
            //trigonometry
            loadSubCategories("trigonometry");
        } else if (categoryId == 4) {
            loadSubCategories("calculus");
        }

        subListView.setOnItemClickListener(itemClickListener);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Fires for the up arrow enabled above and sends it through the back handling.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
