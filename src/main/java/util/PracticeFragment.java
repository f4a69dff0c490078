/*
 * Builds one practice page from its arguments: it fetches the question and answer for the given
 * ids and 1-based count through a new DbHelper and fills four text views.
 */
package util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velnelix.math_formulas.R;

/** Shows the formula and its practice item number "count" of "total_count", question and answer. */
public class PracticeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practice, container, false);
        Bundle args = getArguments();
        // The arguments must carry main_cat_id, sub_cat_id, formula_id, formula, count and
        // total_count; count 1 selects the formula's first practice row in insertion order.
        int count = args.getInt("count");
        String[] item = new DbHelper(getContext()).getPractice(args.getInt("main_cat_id"),
                args.getInt("sub_cat_id"), args.getInt("formula_id"), count);
        ((TextView) view.findViewById(R.id.practice_formula)).setText(args.getString("formula"));
        ((TextView) view.findViewById(R.id.practice_number)).setText(
                "Practice " + count + " of " + args.getInt("total_count"));
        ((TextView) view.findViewById(R.id.practice_question)).setText(item[0]);
        ((TextView) view.findViewById(R.id.practice_answer)).setText(item[1]);
        return view;
    }
}
