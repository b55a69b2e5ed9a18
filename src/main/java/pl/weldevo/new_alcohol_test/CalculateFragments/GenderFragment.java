/*
 * Offers two buttons for choosing male or female, marks the chosen one by underlining its text,
 * and saves the choice under the "gender" preference of the hosting Calculate activity. When the
 * view is created, initButtons restores the field and the underline from the saved value, and then
 * this fragment becomes the click handler for both buttons.
 */
package pl.weldevo.new_alcohol_test.CalculateFragments;

import android.app.Fragment;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import pl.weldevo.new_alcohol_test.Calculate;
import pl.weldevo.new_alcohol_test.R;

public class GenderFragment extends Fragment implements View.OnClickListener {

    Button bMale, bFemale;

    View view;


    public GenderFragment() {
        // Required empty public constructor
    }

    /**
     * The enum name is what gets saved, so the stored values are "male", "female" or "none".
     */
    enum Gender {
        male, female, none
    }

    /**
     * Stays none until a saved value or a click sets it.
     */
    Gender gender = Gender.none;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_gender, container, false);


        initButtons();
        onClickListeners();
        return view;
    }


    /**
     * The underline flag is cleared on the other button with AND NOT and set on the clicked one
     * with OR, which leaves every other paint flag as it was. The gender is saved after every
     * click; a view with any other id leaves the field unchanged but still saves it.
     */
    @Override
    public void onClick(View view) {
        final String STATUS = "gender";
        switch (view.getId()) {

            case R.id.m_male:
                gender = Gender.male;
                bFemale.setPaintFlags(bFemale.getPaintFlags()
                        & (~Paint.UNDERLINE_TEXT_FLAG));
                bMale.setPaintFlags(bMale.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
                break;
            case R.id.m_female:
                gender = Gender.female;
                bMale.setPaintFlags(bMale.getPaintFlags()
                        & (~Paint.UNDERLINE_TEXT_FLAG));
                bFemale.setPaintFlags(bFemale.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
                break;
        }
        ((Calculate) getActivity()).setPrefs(STATUS, gender.toString());
    }


    private void initButtons() {
        String fontPath = "telegrafico.ttf";
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);

        bMale = view.findViewById(R.id.m_male);
        bFemale = view.findViewById(R.id.m_female);

        // A saved value other than "male" or "female" matches no case, so the field and both
        // buttons keep their current state.
        String savedGender = ((Calculate) getActivity()).getPrefs("gender");


        // underline the previously saved choice
        switch (savedGender) {
            case "male":
                gender = Gender.male;
                bFemale.setPaintFlags(bFemale.getPaintFlags()
                        & (~Paint.UNDERLINE_TEXT_FLAG));
                bMale.setPaintFlags(bMale.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
                break;
            case "female":
                gender = Gender.female;
                bMale.setPaintFlags(bMale.getPaintFlags()
                        & (~Paint.UNDERLINE_TEXT_FLAG));
                bFemale.setPaintFlags(bFemale.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
                break;
        }
        bMale.setTypeface(tf);
        bFemale.setTypeface(tf);
    }


    /**
     * This fragment's onClick tells the buttons apart by view id.
     */
    private void onClickListeners() {
        bMale.setOnClickListener(this);
        bFemale.setOnClickListener(this);


    }


}
