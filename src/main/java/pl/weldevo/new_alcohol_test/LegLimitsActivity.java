/*
 * Runs the legal limits screen, which opens with the list fragment in fragment_holder and has a
 * single add button that switches between that list and an input fragment for a new entry. The
 * flag inputFragActive records which one is showing. The add button reads it to decide between
 * opening the input fragment and saving from it, and every back press clears it. The input
 * fragment is put on the back stack, so a back press or a successful save pops it and the list
 * shows again.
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
import pl.weldevo.new_alcohol_test.LegLimitsFragments.InputLegLimitFragment;
import pl.weldevo.new_alcohol_test.LegLimitsFragments.LegLimitsListFragment;

public class LegLimitsActivity extends BaseBannerActivity {

    Fragment inputFragment, listFragment;
    Button add;
    private boolean inputFragActive = false;

    @Override
    public RelativeLayout getBannerRelativeLayout() {
        return findViewById(R.id.adsLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen gets its fragments back from the saved state.
        if (savedInstanceState == null)
            initFragment();
        // initButtons must run first, because onClickListeners sets the listener on the add button
        // that initButtons looks up.
        initButtons();
        onClickListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is reset after super pops the input fragment, so the next add click opens a new
        // input fragment instead of trying to save from one.
        inputFragActive = false;
    }

    private void onClickListeners() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!inputFragActive) {
                    // The flag is set before initFragment because initFragment uses it to pick
                    // which fragment to show.
                    inputFragActive = true;
                    initFragment();
                } else {
                    // The lookup uses the tag that initFragment gave the input fragment, its
                    // simple class name, so it finds the instance now on screen.
                    InputLegLimitFragment fragIn = (InputLegLimitFragment) getFragmentManager()
                            .findFragmentByTag(inputFragment.getClass().getSimpleName());
                    // Once saved, pops the input fragment off the back stack and clears the flag,
                    // back to the list; rejected input stays to be corrected.
                    if (fragIn.saveLimitCheck())
                        onBackPressed();
                }
            }
        });
    }

    private void initButtons() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "telegrafico.ttf");

        add = findViewById(R.id.add);
        add.setTypeface(tf);
    }

    private void initFragment() {
        // The flag is false only at first creation, so the list is added without a tag or back
        // stack entry; it stays at the bottom, and a back press with nothing stacked leaves the
        // activity.
        if (!inputFragActive) {
            //To wyswietli liste krajow
            listFragment = new LegLimitsListFragment();
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.add(R.id.fragment_holder, listFragment);
            t.commit();
        } else {
            //A to wyswietli fragment odpowiedzialny za dodawanie
            inputFragment = new InputLegLimitFragment();
            FragmentTransaction t1 = getFragmentManager().beginTransaction();
            // replace swaps the list out, and addToBackStack records the swap so that popping it
            // brings the list back.
            t1.replace(R.id.fragment_holder, inputFragment, inputFragment.getClass().getSimpleName())
                    .addToBackStack(inputFragment.getTag());
            t1.commit();
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_leg_limits;
    }

    @Override
    public String getAdmobAppID() {
        return "YOUR_ADMOB_APP_ID";
    }

    @Override
    public String getBannerId() {
        return "YOUR_BANNER_AD_UNIT_ID";
    }

    @Override
    public String getFullScreenId() {
        return "YOUR_FULLSCREEN_AD_UNIT_ID";
    }

    @Override
    public boolean isMultiFullScreenApp() {
        return true;
    }
}
