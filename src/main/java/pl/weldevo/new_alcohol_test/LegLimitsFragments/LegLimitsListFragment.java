/*
 * Builds a table of the stored country limits, with one inflated row for each entry of the static
 * LegLimitsController.data list, in list order. The list is shown as it stands, because this
 * fragment never loads the file itself. Text size is scaled from the screen height, each limit
 * gets the locale's per-mille sign, and every second row is shaded.
 */
package pl.weldevo.new_alcohol_test.LegLimitsFragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormatSymbols;

import pl.weldevo.new_alcohol_test.R;
import pl.weldevo.new_alcohol_test.Support.LegLimitsController;

public class LegLimitsListFragment extends Fragment {

    View view;
    Context context;
    TextView countryString, limitString;

    private int screenWidth;
    private int screenHeight;

    /**
     * Built for the default locale, so getPerMill returns that locale's per-mille character.
     */
    DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_leg_limits_list, container, false);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        context = container.getContext();

        initTextViewFont();
        appendList();

        return view;
    }

    private void initTextViewFont() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "telegrafico.ttf");

        countryString = view.findViewById(R.id.country_string);
        limitString = view.findViewById(R.id.limit_string);

        countryString.setTypeface(typeface);
        limitString.setTypeface(typeface);
    }

    private void appendList() {
        final LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout list = view.findViewById(R.id.list_leg);

        Typeface typefaceLato = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Semibold.ttf");
        Typeface typefaceTelegrafico = Typeface.createFromAsset(getActivity().getAssets(), "telegrafico.ttf");

        for (int i = 0; i < LegLimitsController.data.size(); i++) {
            // Inflated without a parent, so the layout attributes on the item's root are not
            // applied; addView gives the row LinearLayout's default parameters.
            View v = inflater.inflate(R.layout.limits_item, null);


            TextView countryName = v.findViewById(R.id.i_cname);
            TextView countryLimit = v.findViewById(R.id.i_limit);

            TextView dots = v.findViewById(R.id.dots);

            countryName.setText(LegLimitsController.data.get(i).name);
            // Shows, for example, "0.2 ‰": the float limit, a space and the per-mille sign.
            countryLimit.setText(LegLimitsController.data.get(i).limit + " " + decimalSymbols.getPerMill());

            float count = 0.17f;

            // The size in pixels is screenHeight × 0.17 × 0.16, about 2.7% of the height, so a
            // 1920-pixel-high screen gives about 52 px.
            countryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * count * 0.16f);
            countryLimit.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * count * 0.16f);

            countryName.setTypeface(typefaceTelegrafico);
            countryLimit.setTypeface(typefaceLato);

            list.addView(v);

            // Rows at index 1, 3, 5 and so on (the second, fourth and sixth rows) get the brown
            // background, and the rest keep the layout's own background.
            if ((i + 1) % 2 == 0) {
                v.setBackgroundColor(getActivity().getResources().getColor(R.color.listSecondBrown));
            }
        }
    }
}
