/*
 * Shows a form for adding a drink, with three text fields for name, capacity and alcohol
 * percentage. When saveAlcoholCheck is called, it checks that no field is empty and then hands the
 * work to saveAlcohol. That method cleans and clamps the values, appends a row to the static
 * AlcoholController.data list and persists the list through the controller instance created in
 * onCreateView. saveAlcoholCheck depends on onCreateView having run first, because it reads the
 * fields and context assigned there.
 */
package pl.weldevo.new_alcohol_test.AlcTypesFragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import pl.weldevo.new_alcohol_test.R;
import pl.weldevo.new_alcohol_test.Support.AlcoholController;

public class InputAlcoholFragment extends Fragment {

    EditText title, capacity, alcohol;
    AlcoholController alcs;

    View view;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_input_alcohol, container, false);

        context = container.getContext();

        alcs = new AlcoholController(context.getApplicationContext());

        initFields();

        return view;
    }

    private void initFields()
    {
        title = view.findViewById(R.id.title);
        capacity = view.findViewById(R.id.capacity);
        alcohol = view.findViewById(R.id.alcohol);

        title.setFocusableInTouchMode(true);
        title.requestFocus();
    }

    /**
     * All three fields must be non-empty. Text that is only spaces still passes, and later parsing
     * falls back to 1. Returns whether the drink was saved.
     */
    public boolean saveAlcoholCheck()
    {
        if(!title.getText().toString().equals("") && !capacity.getText().toString().equals("") && !alcohol.getText().toString().equals(""))
        {
            saveAlcohol();
            return true;
        }
        else
        {
            Toast.makeText(context, "Incorrect data!", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void saveAlcohol()
    {
        // Every semicolon and newline is removed from the name before it is stored.
        String tit = title.getText().toString().replace(";", "").replace("\n", "");
        int cap = 1;
        float alc = 1.0f;
        try
        {
            cap = Integer.parseInt(capacity.getText().toString());

        }
        catch (NumberFormatException e){cap = 1; }

        try
        {
            alc = Float.parseFloat(alcohol.getText().toString());

        }
        catch (NumberFormatException ex){alc = 1; }

        // Alcohol ends up between 1 and 100 and capacity is at least 1. For example, "150" becomes
        // 100, "0.5" becomes 1 and a capacity of "0" becomes 1.
        if(alc > 100) alc = 100;

        cap = cap < 1?1:cap;
        alc = alc < 1?1:alc;

        // The new row goes into the shared static list, so the list fragment shows it the next
        // time its rows are built.
        AlcoholController.data.add(new AlcoholController.AlcoholRow(tit, cap, alc));

        alcs.writeData();

        Toast.makeText(context, "Alcohol type added", Toast.LENGTH_SHORT).show();
    }
}
