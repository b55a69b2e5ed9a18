/*
 * Runs a five-step input wizard (gender, WH, country, alcohol, time), one fragment per step, and
 * keeps the answers as strings in the default SharedPreferences through setPrefs, getPrefs and
 * clearPrefs. fragmentState records the current step. The Next button advances it and pushes the
 * next fragment onto the back stack, and onBackPressed moves it back one step. On the time step, a
 * click checks the stored answers and the per-mill value that Calculation computes. If both pass,
 * it opens CalculateResult and finishes this screen.
 */
package pl.weldevo.new_alcohol_test;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Map;

import pl.weldevo.netigenapi.BaseBannerActivity;
import pl.weldevo.new_alcohol_test.CalculateFragments.AlcFragment;
import pl.weldevo.new_alcohol_test.CalculateFragments.CountryFragment;
import pl.weldevo.new_alcohol_test.CalculateFragments.GenderFragment;
import pl.weldevo.new_alcohol_test.CalculateFragments.TimeFragment;
import pl.weldevo.new_alcohol_test.CalculateFragments.WHFragment;
import pl.weldevo.new_alcohol_test.Support.Calculation;

public class Calculate extends BaseBannerActivity{

    /**
     * Both fields are set in onCreate, so any call to setPrefs, getPrefs or clearPrefs before then
     * throws a NullPointerException.
     */
    public SharedPreferences appPrefs;
    public SharedPreferences.Editor prefsEditor;


    Button bNext;

    Fragment newFragment;

    /**
     * Starts at gender to match the GenderFragment that onCreate adds.
     */
    FragmentState fragmentState = FragmentState.gender;

    Calculation calc = null;

    public void setPrefs(String key, String value)
    {
        // commit writes synchronously, so the value is stored before the next step reads it.
        prefsEditor.putString(key, value).commit();
    }

    public String getPrefs(String key)
    {
        // A missing key yields an empty string. In checkPrefs, an absent "alcN" or "qN" is
        // therefore not "0" and counts as filled.
        return appPrefs.getString(key, "");
    }

    public void clearPrefs(String ... keys)
    {
        // Every removal goes into one batch, and a single commit writes them all.
        for (String key: keys) {
            prefsEditor.remove(key);
        }
        prefsEditor.commit();
    }

    @Override
    public RelativeLayout getBannerRelativeLayout() {
        return findViewById(R.id.adsLayout);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = appPrefs.edit();
        // Passing null selects the first step, which is added without a back-stack entry.
        initFragment(null);
        initButtons();
        onClickListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A back press always lands on a step before the last, so the label goes back from
        // "calculate" to "next".
        bNext.setText(R.string.next);
        // Each case maps a step to the one before it. Gender has no case, because back from the
        // first step leaves the activity.
        switch (fragmentState)
        {
            case time:
                fragmentState = FragmentState.alc;
                break;
            case alc:
                fragmentState = FragmentState.country;
                break;
            case wh:
                fragmentState = FragmentState.gender;
                break;
            case country:
                fragmentState = FragmentState.wh;
                break;
        }
    }


    /**
     * Null adds the gender step as the root fragment. Any other fragment replaces the current one,
     * tagged with its simple class name, and is kept on the back stack.
     */
    private void initFragment(Fragment fragment) {
        if(fragment == null)
        {
            GenderFragment genderFragment = new GenderFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_holder, genderFragment);
            fragmentTransaction.commit();
        }
        else
        {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_holder, fragment, fragment.getClass().getSimpleName()).addToBackStack(fragment.getTag());
            fragmentTransaction.commit();
        }
    }

    private void initButtons()
    {
        Typeface tf = Typeface.createFromAsset(getAssets(), "telegrafico.ttf");
        bNext = findViewById(R.id.m_next);
        bNext.setTypeface(tf);
    }

    private void onClickListeners()
    {
        final Context context = this;
        bNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the last step, each click sets the next state first and then pushes that
                // step's fragment, so state and screen stay in step.
                switch (fragmentState)
                {
                    case gender:

                        newFragment = new WHFragment();
                        fragmentState = FragmentState.wh;
                        initFragment(newFragment);

                        break;
                    case wh:

                        newFragment = new CountryFragment();
                        fragmentState = FragmentState.country;
                        initFragment(newFragment);

                        break;
                    case country:

                        newFragment = new AlcFragment();
                        fragmentState = FragmentState.alc;
                        initFragment(newFragment);

                        break;
                    case alc:

                        newFragment = new TimeFragment();
                        fragmentState = FragmentState.time;
                        initFragment(newFragment);
                        bNext.setText(R.string.calculate);

                        break;
                    case time:

                        // Stored answers are checked first; only if they pass does checkAlcs build
                        // a Calculation.
                        if(!checkPrefs())
                        {
                            Toast.makeText(context, "Wrong data!", Toast.LENGTH_SHORT).show();
                        }
                        else if(!checkAlcs())
                        {
                            Toast.makeText(context, "You're probably dead!", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Intent intent = new Intent(context, CalculateResult.class);
                            // The new activity is started and this one finished, so back from the
                            // result screen does not return to the wizard.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }

                        break;
                }
            }
        });
    }

    /**
     * Fails if any value in the whole default preference file is an empty string. It then needs at
     * least one index from 1 to 4 where neither "alcN" nor "qN" equals "0". For example, alc1="0",
     * alc2="3", q2="1" passes at i=2.
     */
    private boolean checkPrefs()
    {
        Map<String,?> keys = appPrefs.getAll();

        for(Map.Entry<String,?> entry : keys.entrySet()) {
            if(entry.getValue().toString().isEmpty())
                return false;
        }
        for (int i = 1; i < 5;i++)
        {
            if(!"0".equals(getPrefs("alc" + i)) && !"0".equals(getPrefs("q" + i)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh Calculation and keeps it in calc. The check passes only while the per-mill
     * value is below 15: 14.9 passes, and 15 fails.
     */
    private boolean checkAlcs()
    {
        calc = new Calculation(getApplicationContext());

        return !(calc.getPromils() >= 15);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_calculate;
    }

    @Override
    public boolean isMultiFullScreenApp() {
        return true;
    }

    @Override
    public String getAdmobAppID() {
        return Const.APP_ID;
    }

    @Override
    public String getBannerId() {
        return Const.BANNER_ID;
    }

    @Override
    public String getFullScreenId() {
        return Const.FULL_SCREEN_ID;
    }

    /**
     * Steps are declared out of wizard order. Only the switch statements define the sequence, not
     * the ordinal values.
     */
    enum FragmentState
    {
        alc,
        country,
        gender,
        wh,
        time
    }
}
