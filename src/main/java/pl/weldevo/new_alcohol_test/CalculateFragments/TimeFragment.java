/*
 * Builds the wizard page where the drinking start and stop hours are chosen. One adapter with 24
 * labels goes to both spinners. Each spinner restores its hour from the host activity's saved
 * answers and writes the chosen position back under its own key. The host must be a Calculate,
 * since every read and write casts getActivity() to it. Label i is built from i, so a spinner's
 * position is the hour itself.
 */
package pl.weldevo.new_alcohol_test.CalculateFragments;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import pl.weldevo.new_alcohol_test.Calculate;
import pl.weldevo.new_alcohol_test.R;

/**
 * Start and stop hour of drinking, 0 to 23. The position is the hour, saved as its number under
 * "start_time" and "stop_time".
 */
public class TimeFragment extends Fragment {

    /**
     * Root of the inflated layout, set in onCreateView; initSpinner looks its spinners up in it,
     * so it must run after inflation.
     */
    View view;

    /**
     * The framework re-creates fragments through a public no-argument constructor.
     */
    public TimeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_time, container, false);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "telegrafico.ttf");
        ((TextView) view.findViewById(R.id.time_string)).setTypeface(tf);

        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            // Zero-padded hour, e.g. i = 7 gives "07:00".
            hours[i] = String.format("%02d:00", i);
        }
        // Both spinners share this adapter and its labels; each keeps its own selection.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, hours);

        initSpinner(R.id.m_start_time, adapter, "start_time");
        initSpinner(R.id.m_stop_time, adapter, "stop_time");
        return view;
    }

    private void initSpinner(int id, ArrayAdapter<String> adapter, final String STATUS) {
        Spinner spinner = view.findViewById(id);
        spinner.setAdapter(adapter);

        // select the previously saved hour
        String hour = ((Calculate) getActivity()).getPrefs(STATUS);
        // An empty value means no hour was saved yet, and the spinner stays at position 0,
        // "00:00". A non-empty value must parse as an int.
        if (!hour.isEmpty()) {
            spinner.setSelection(Integer.parseInt(hour));
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((Calculate) getActivity()).setPrefs(STATUS, String.valueOf(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
