/*
 * Turns the categories string array into a tappable list. The tap handler puts the chosen title
 * and its 1-based id into an intent for the subcategory screen, so the array's order fixes every
 * category id used further on.
 */
package com.velnelix.math_formulas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: lists the four categories and opens Sub_Cat_Activity for the tapped one, whose
 * "cat_id" is its position plus one.
 */
public class MainActivity extends AppCompatActivity {
    ListView catListView;
    String[] categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        categories = getResources().getStringArray(R.array.categories);
        catListView = findViewById(R.id.cat_list_view);
        catListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
        catListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MainActivity.this, Sub_Cat_Activity.class);
                // The handler reads the same array the adapter shows, so position i names the
                // tapped row; tapping position 2 sends Trigonometry with id 3.
                intent.putExtra("cat_title", categories[i]);
                intent.putExtra("cat_id", i + 1);
                startActivity(intent);
                // Called right after startActivity so that the slide animations apply to this
                // transition.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }
}
