/*
 * Shows a list of alcohol types on a banner-ad screen, with one button that switches between that
 * list and an input form. onCreate adds the list fragment only on a first launch. The add button
 * either pushes the form onto the back stack or asks the form to save and then pops it. The
 * inputFragActive flag is shared between these steps: the click handler sets it, initFragment
 * reads it to decide which fragment to show, and onBackPressed clears it.
 */
package pl.weldevo.new_alcohol_test;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import pl.weldevo.netigenapi.BaseBannerActivity;
import pl.weldevo.new_alcohol_test.AlcTypesFragments.AlcTypesListFragment;
import pl.weldevo.new_alcohol_test.AlcTypesFragments.InputAlcoholFragment;

public class AlcTypesActivity extends BaseBannerActivity {

    Button add;

    Fragment listFragment;
    /**
     * Its simple class name is used as the fragment tag, so the click handler can find the live
     * form again.
     */
    Fragment inputFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen gets its fragments back from the saved state.
        if (savedInstanceState == null)
            initFragment();
        initButtons();
        onClickListeners();
    }

    private void onClickListeners() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form was added with its simple class name as tag, so this lookup finds it;
                // only a saved form is popped, so rejected input stays to be corrected.
                if (inputFragActive)
                {
                    InputAlcoholFragment inputAlcoholFragment =
                            (InputAlcoholFragment)AlcTypesActivity.this.getFragmentManager().findFragmentByTag(inputFragment.getClass().getSimpleName());
                    if (inputAlcoholFragment.saveAlcoholCheck())
                        onBackPressed();
                }
                else {
                    // The flag must be set before initFragment runs, because initFragment branches
                    // on it. Without it, a click would add a second list instead of opening the
                    // form.
                    inputFragActive = true;
                    initFragment();
                }
            }
        });
    }

    /**
     * True while the form sits on the back stack. It starts false, so the first initFragment call
     * shows the list.
     */
    private boolean inputFragActive = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is cleared on every back press, including one that leaves the list screen.
        inputFragActive = false;
    }

    private void initButtons() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "telegrafico.ttf");
        add = findViewById(R.id.add);
        add.setTypeface(tf);
    }

    private void initFragment() {
        if(!inputFragActive)
        {
            listFragment = new AlcTypesListFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // The list is added without a back-stack entry, so pressing back while it shows
            // finishes the activity instead of emptying the holder.
            fragmentTransaction.add(R.id.fragment_holder, listFragment);
            fragmentTransaction.commit();
        }
        else
        {
            inputFragment = new InputAlcoholFragment();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // Replace plus addToBackStack means one back press, or the onBackPressed call after a
            // save, pops the form and brings the list back.
            fragmentTransaction.replace(R.id.fragment_holder, inputFragment, inputFragment.getClass().getSimpleName()).addToBackStack(inputFragment.getTag());
            fragmentTransaction.commit();
        }
    }

    @Override
    public RelativeLayout getBannerRelativeLayout() {
        return findViewById(R.id.adsLayout);
    }


    @Override
    public int getContentViewID() {
        return R.layout.activity_alc_types;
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
}
