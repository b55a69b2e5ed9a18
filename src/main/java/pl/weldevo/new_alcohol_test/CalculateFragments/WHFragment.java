package pl.weldevo.new_alcohol_test.CalculateFragments;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import pl.weldevo.new_alcohol_test.Calculate;
import pl.weldevo.new_alcohol_test.R;

/**
 * Weight in kg and height in cm. Each field's text is saved under "weight" and "height" as it
 * changes, so an emptied field saves "" and the wizard's check rejects it.
 */
public class WHFragment extends Fragment {

    EditText weight, height;

    View view;

    public WHFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_wh, container, false);

        initFields();
        return view;
    }

    private void initFields() {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "telegrafico.ttf");
        ((TextView) view.findViewById(R.id.wh_string)).setTypeface(tf);

        weight = view.findViewById(R.id.m_weight);
        height = view.findViewById(R.id.m_height);

        // Listeners go first, so showing the saved answers also saves them, "" on the first visit.
        weight.addTextChangedListener(new PrefsWatcher("weight"));
        height.addTextChangedListener(new PrefsWatcher("height"));
        weight.setText(((Calculate) getActivity()).getPrefs("weight"));
        height.setText(((Calculate) getActivity()).getPrefs("height"));
    }

    private class PrefsWatcher implements TextWatcher {

        final String STATUS;

        PrefsWatcher(String status) {
            STATUS = status;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            ((Calculate) getActivity()).setPrefs(STATUS, s.toString());
        }
    }
}
