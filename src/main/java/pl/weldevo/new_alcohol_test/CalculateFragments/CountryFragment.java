/*
 * Shows one spinner listing countries with their limits, restores the entry saved under the
 * "country" preference of the hosting Calculate activity, and saves the chosen label each time the
 * user picks one. onCreateView reads the screen height, sets the heading font, builds and fills
 * the spinner, and then attaches the listener.
 */
package pl.weldevo.new_alcohol_test.CalculateFragments;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormatSymbols;

import pl.weldevo.new_alcohol_test.Calculate;
import pl.weldevo.new_alcohol_test.R;
import pl.weldevo.new_alcohol_test.Support.LegLimitsController;

public class CountryFragment extends Fragment {


    Spinner spinner;
    /**
     * Screen height in pixels, used to size the spinner text.
     */
    private int screenHeight;

    View view;

    public CountryFragment() {
        // Required empty public constructor
    }

    TextView countryString;
    /**
     * Symbols of the default locale; only the per-mille sign is used, appended to every limit in
     * the labels.
     */
    DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_country, container, false);


        DisplayMetrics dm = getResources().getDisplayMetrics();

        screenHeight = dm.heightPixels;


        initTextViewFont();
        initSpinners();
        onClickListeners();
        return view;
    }


    private void initTextViewFont() {
        countryString = view.findViewById(R.id.country_string);
        String fontPath = "telegrafico.ttf";
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        countryString.setTypeface(tf);
    }


    private void initSpinners() {

        // Labels take the form "name - limit" followed by the per-mille sign; position 0 is blank
        // and position n shows LegLimitsController.data entry n-1.
        String[] arraySpinner = new String[LegLimitsController.data.size() + 1];
        arraySpinner[0] = "";
        for (int i = 1; i <= LegLimitsController.data.size(); i++) {
            arraySpinner[i] =
                    LegLimitsController.data.get(i - 1).name + " - "
                            + LegLimitsController.data.get(i - 1).limit
                            + decimalSymbols.getPerMill();

        }


        final Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "Lato-Semibold.ttf");

        spinner = view.findViewById(R.id.m_country_spinner);

        // Text sizes are raw pixels derived from the screen height; on a 1920 px screen the closed
        // spinner uses 75.264 px and the open list 86.4 px.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, arraySpinner) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.28f * 0.14f);
                ((TextView) v).setTypeface(tf);

                return v;
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {


                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextColor(Color.parseColor("#FFCCCCCC"));

                ((TextView) v).setBackgroundColor(Color.parseColor("#FF000000"));
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.18f * 0.25f);
                ((TextView) v).setTypeface(tf);

                return v;
            }
        };


        spinner.setAdapter(adapter);

        // The saved value is a full label as written by the listener, so getPosition finds it only
        // if the text, including the limit and the per-mille sign, still exactly matches an entry.
        String country = ((Calculate) getActivity()).getPrefs("country");
        if (!country.equals(null)) {
            int spinnerPosition = adapter.getPosition(country);
            spinner.setSelection(spinnerPosition);
        }
    }


    private void onClickListeners() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            final String STATUS = "country";

            // Stores the label text rather than the position, unlike the drink and quantity
            // spinners, which store positions.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((Calculate) getActivity()).setPrefs(STATUS, spinner.getItemAtPosition(i).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

}
