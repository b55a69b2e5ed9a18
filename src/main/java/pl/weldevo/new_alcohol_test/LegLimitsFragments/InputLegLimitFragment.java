/*
 * Collects a country name and an alcohol limit from two text fields and saves them as a new row of
 * the shared limits list, which is then written to the limits file. The public saveLimitCheck
 * rejects empty fields; otherwise saveLimit cleans the name, caps and rounds the limit, and
 * persists it.
 */
package pl.weldevo.new_alcohol_test.LegLimitsFragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigDecimal;

import pl.weldevo.new_alcohol_test.R;
import pl.weldevo.new_alcohol_test.Support.LegLimitsController;

public class InputLegLimitFragment extends Fragment {

    View view;
    Context context;

    EditText name, limit;

    LegLimitsController limits;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_input_leg_limit, container, false);
        context = container.getContext();

        limits = new LegLimitsController(context.getApplicationContext());

        initFields();

        return view;
    }

    private void initFields() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "dolarPromile.otf");

        name = view.findViewById(R.id.country_name);
        limit = view.findViewById(R.id.country_limit);

        limit.setTypeface(typeface);

        name.setFocusableInTouchMode(true);
        name.requestFocus();
    }

    public boolean saveLimitCheck() {
        // Only empty fields are rejected. Text that does not parse as a number is still saved, as
        // 0. Returns whether the limit was saved.
        if(!name.getText().toString().equals("") && !limit.getText().toString().equals("")) {
            saveLimit();
            return true;
        } else {
            Toast.makeText(context.getApplicationContext(), "Incorrect data!", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void saveLimit() {
        // Semicolons and line breaks are removed because the limits file puts ";" between fields
        // and a newline between rows, so either character in a name would split the row when it is
        // read back.
        String n = name.getText().toString().replace(";", "").replace("\n", "");
        String l = limit.getText().toString();

        float lim;

        try {
            lim = Float.parseFloat(l);
        } catch (NumberFormatException e) {
            lim = 0.f;
        }

        // Values above 1 become 1, so "1.5" is stored as 1.0; anything at or below 1 is kept.
        lim = lim > 1.f ? 1.f : lim;

        // Rounded half up to two decimals from the float's short decimal text, so 0.555 becomes
        // 0.56.
        lim = round(lim, 2);

        limits.data.add(new LegLimitsController.LimitRow(n, lim));

        // writeData rewrites the whole file from the in-memory list, so the file ends up holding
        // exactly the rows that data holds at this point.
        limits.writeData();

        Toast.makeText(context.getApplicationContext(), "Country limit added", Toast.LENGTH_LONG).show();
    }

    private float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

}
