/*
 * Binds Formula objects to a custom row layout and gives each row's Practice button an intent that
 * carries the formula's three ids and its text, which are the extras the practice viewer reads.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnelix.math_formulas.Activity_Practice_Viewer;
import com.velnelix.math_formulas.R;

import java.util.List;

/** Shows each formula with a Practice button that opens Activity_Practice_Viewer for it. */
public class FormulaAdapter extends BaseAdapter {
    Context context;
    List formulas;

    public FormulaAdapter(Context context, List formulas) {
        this.context = context;
        this.formulas = formulas;
    }

    @Override
    public int getCount() {
        return formulas.size();
    }

    @Override
    public Object getItem(int i) {
        return formulas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the formula's own id within its subcategory, not its position.
        return ((Formula) formulas.get(i)).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated only when no recycled row is offered; the text and the listener below are
            // set on every call, so a reused row never keeps the previous formula.
            view = LayoutInflater.from(context).inflate(R.layout.formula_row, viewGroup, false);
        }
        Formula formula = (Formula) formulas.get(i);
        ((TextView) view.findViewById(R.id.formula_text)).setText(formula.text);
        view.findViewById(R.id.practice_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                Intent intent = new Intent(context, Activity_Practice_Viewer.class);
                intent.putExtra("main_cat_id", formula.mainCatId);
                intent.putExtra("sub_cat_id", formula.subCatId);
                intent.putExtra("formula", formula.text);
                intent.putExtra("formula_id", formula.id);
                // context must be an Activity, since the intent sets no FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(intent);
            }
        });
        return view;
    }
}
