/*
 * Runs the app's main menu. On creation it loads the shared typeface, reads the screen size, opens
 * the "settings" preferences, wires each menu button to its screen or action, and fills the
 * alcohol and legal limit controllers through getData. Calculate and ReflexActivity are started
 * directly, the alcohol types and legal limits screens are handed to the base class's ad manager,
 * and the about dialog goes through Utils. A ViewPagerFragment is shown over fragments_placeholder
 * at page 0 or 1 and removed again, and commits happen only between onStart and onStop. A back
 * press first closes that pager, then shows it once at page 0, and only a later press is passed
 * on.
 */
package pl.weldevo.new_alcohol_test;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import pl.weldevo.netigenapi.BaseBannerActivity;
import pl.weldevo.netigenapi.Utils;
import pl.weldevo.new_alcohol_test.Support.AlcoholController;
import pl.weldevo.new_alcohol_test.Support.LegLimitsController;
import pl.weldevo.rodo.ConstRodo;
import pl.weldevo.viewpager.ViewPagerFragment;

public class MainActivity extends BaseBannerActivity {
    Button bCalc, bRef, bLegLim, bAbout, bAlcTypes, bInformation, bMoreApps;
    ImageView moreButton, rateUsButton;
    Button resetAds;

    Typeface tf;
    /**
     * Set by the back press that shows the pager at page 0; from then on every back press goes to
     * the base class, even while the pager is showing.
     */
    private boolean shouldBeClosed = false;
    /**
     * True between onStart and onStop. Fragment transactions are committed only while it holds,
     * because a commit after the activity's state is saved throws an IllegalStateException.
     */
    private boolean canCommitFragments;

    public SharedPreferences appPrefs;
    public SharedPreferences.Editor editor;
    public AlcoholController alc;
    public LegLimitsController lims;
    private DrawerLayout drawerMenuLayout;
    private ListView drawerMenuList;
    /**
     * Set when openViewPager creates a pager and cleared when closeViewPagerFragment removes it;
     * isViewPagerOpened tests only this field.
     */
    private ViewPagerFragment viewPagerFragment;
    int screenWidth, screenHeight;
    private RelativeLayout bannerLayout;
    private Activity activity;
    private FragmentTransaction fragmentTransaction;

    @Override
    public RelativeLayout getBannerRelativeLayout() {
        return findViewById(R.id.adsLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The typeface must be loaded before initButtons applies it to each button.
        tf = Typeface.createFromAsset(getAssets(), "telegrafico.ttf");

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        activity = this;

        appPrefs = this.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // getData uses the editor kept here to write the firstLoad flag.
        editor = appPrefs.edit();

        initButtons();
        onClickListeners();

        alc = new AlcoholController(this.getApplicationContext());
        lims = new LegLimitsController(this.getApplicationContext());
        // getData needs both controllers, so it runs after they are built.
        getData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        canCommitFragments = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        canCommitFragments = false;
    }

    private void initButtons() {
        bCalc = findViewById(R.id.m_calc);
        bRef = findViewById(R.id.m_reflex);
        bAlcTypes = findViewById(R.id.m_alcTypes);
        bLegLim = findViewById(R.id.m_limits);
        bAbout = findViewById(R.id.m_about);
        bInformation = findViewById(R.id.m_information);
        bMoreApps = findViewById(R.id.m_more_apps);

        bCalc.setTypeface(tf);
        bRef.setTypeface(tf);
        bAlcTypes.setTypeface(tf);
        bLegLim.setTypeface(tf);
        bAbout.setTypeface(tf);
        bInformation.setTypeface(tf);
        bMoreApps.setTypeface(tf);

        moreButton = findViewById(R.id.more_button);
        rateUsButton = findViewById(R.id.rate_us_button);

        // resetAds is looked up and shown only when ConstRodo.isIsInEea() is true; otherwise the
        // field stays null, so its listener below is set under the same test.
        if (ConstRodo.isIsInEea()) {
            resetAds = findViewById(R.id.resetAds);
            resetAds.setVisibility(View.VISIBLE);
            resetAds.setTypeface(tf);
        }
    }

    private void onClickListeners() {
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openMarketLink(MainActivity.this, MainActivity.this.getPackageName());
            }
        });

        final Context context = this;
        bCalc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent act = new Intent(context, Calculate.class);
                startActivity(act);
            }
        });

        bRef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent act = new Intent(context, ReflexActivity.class);
                startActivity(act);
            }
        });

        bAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAbout();
            }
        });

        bInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRating();
            }
        });
        bMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMoreApps();
            }
        });

        bAlcTypes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inten = new Intent(getBaseContext(), AlcTypesActivity.class);
                // Unlike the calculator and reflex buttons, these two screens are opened through
                // the ad manager and not through startActivity.
                getAdmobManager().showFullScreenIfAvailable(inten, false);
            }
        });

        bLegLim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inten = new Intent(getBaseContext(), LegLimitsActivity.class);
                getAdmobManager().showFullScreenIfAvailable(inten, false);
            }
        });

        moreButton.setOnClickListener(view -> openMoreApps());

        if (ConstRodo.isIsInEea()) {
            resetAds.setOnClickListener(view -> {
                // SplashActivity is the screen whose getIntentToLaunch leads back to this menu.
                ConstRodo.resetRodoSetings(MainActivity.this, SplashActivity.class);
            });
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Worked case: with no pager open and no earlier back press, the first press shows
                // page 0 and returns true, so the activity stays, and the second press reaches
                // super. If a button opened the pager first, that press only closes it and the
                // flag stays false.
                if (shouldBeClosed) {
                    return super.onKeyDown(keyCode, event);
                } else if (isViewPagerOpened()) {
                    closeViewPagerFragment();
                    return true;
                } else {
                    openRating();
                    shouldBeClosed = true;
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private boolean isViewPagerOpened() {
        return viewPagerFragment != null;
    }

    private void openRating() {

        // The page is set before openViewPager builds the fragment; openMoreApps does the same
        // with page 1.
        ViewPagerFragment.setCurrentItem(0);
        openViewPager();
    }

    private void closeViewPagerFragment() {
        // When commits are not allowed, the pager stays and the field keeps its value, so
        // isViewPagerOpened still reports it open.
        if (viewPagerFragment != null && canCommitFragments) {
            fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(viewPagerFragment);
            fragmentTransaction.commit();
            viewPagerFragment = null;
        }
    }


    private void openRateUs() {
        Utils.openMarketLink(activity, activity.getPackageName());
    }

    public void openMoreApps() {


        ViewPagerFragment.setCurrentItem(1);
        openViewPager();
    }
    private void openViewPager() {
        try {
            if (canCommitFragments) {
                fragmentTransaction = getFragmentManager().beginTransaction();
                viewPagerFragment = new ViewPagerFragment();
                // replace puts the new pager in fragments_placeholder in place of whatever is
                // there. When commits are not allowed, nothing is created and viewPagerFragment
                // keeps its old value.
                fragmentTransaction.replace(R.id.fragments_placeholder, viewPagerFragment).commit();
            }
        } catch (
                Exception e) {
        }
    }

    public void openAbout() {
        Utils.showDialog(Const.ABOUT_DIALOG, activity);
    }

    private void getData() {
        // firstLoad defaults to true, so this branch runs whenever the key has never been written:
        // both lists are seeded and written, then the flag is stored with commit, which writes
        // synchronously.
        if (appPrefs.getBoolean("firstLoad", true)) {
            //TUTAJ PROGRAM WYKONA KOD, KTORY SIE NIE POWTORZY CZYLI
            // TO TUTAJ NALEZY WPISAC TWOJE WARTOSCI POCZATKOWE DANYCH I ICH PRZYPISANIE, GDY NIE MA JESZCZE PLIKU DANYCH
            setupLimitsData();
            setupAlcoholData();
            // The flag is written only after both setup methods have filled and written their
            // lists.
            editor.putBoolean("firstLoad", false);
            editor.commit();
        } else {
            //TUTAJ PROGRAM ODCZYTA JUZ GOTOWE DANE
            if (alc.data.size() != 0)
                alc.data.clear();
            if (lims.data.size() != 0)
                lims.data.clear();
            // The results are kept so that a failed read can be told apart from a successful one
            // below.
            boolean alcRead = alc.readData();
            boolean limsRead = lims.readData();

            // Each list is checked on its own. A failed read or an empty result reseeds that list
            // with defaults and writes it, while the other keeps what was read; for example,
            // alcRead true with zero rows still runs setupAlcoholData.
            if (alcRead && alc.data.size() != 0) {
            } else {
                setupAlcoholData();
            }

            if (limsRead && lims.data.size() != 0) {
            } else {
                setupLimitsData();
            }
        }
    }

    /**
     * Appends 18 default drinks, each a name, an amount and a percentage, then persists the list
     * with writeData. getData calls it on first load, or when the stored list can't be read or is
     * empty.
     */
    private void setupAlcoholData() {
        //tuyej zuwe wypelniamy jakims wartosciami poczatkowymi wpisuky nazw i procentow dla typow alkoholi
        alc.data.add(new AlcoholController.AlcoholRow("Glass of beer", 300, 5.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Glass of beer", 500, 5.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Glass of wine", 100, 12.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Glass of wine", 150, 12.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Bottle of wine", 750, 12.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Shot of vodka", 25, 40.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Shot of vodka", 50, 40.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Big shot of vodka", 100, 40.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Bottle of vodka", 250, 40.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Bottle of vodka", 500, 40.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Bottle of vodka", 700, 40.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Glass of whisky", 80, 40.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Bottle of whisky", 500, 40.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Bottle of whisky", 700, 40.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Glass of martini", 100, 16.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Bottle of martini", 700, 16.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Glass of champagne", 100, 12.0f));
        alc.data.add(new AlcoholController.AlcoholRow("Bottle of champagne", 700, 12.0f));
        alc.writeData();


    }

    /**
     * Appends 37 default rows, each a country name and a limit value, then writes them with
     * writeData. It is called in the same cases as setupAlcoholData.
     */
    private void setupLimitsData() {

        lims.data.add(new LegLimitsController.LimitRow("Albania", 0.1f));
        lims.data.add(new LegLimitsController.LimitRow("Andorra", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Austria", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Belgium", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Belarus", 0.0f));
        lims.data.add(new LegLimitsController.LimitRow("Bulgaria", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Croatia", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Czech Republic", 0.0f));
        lims.data.add(new LegLimitsController.LimitRow("Denmark", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Estonia", 0.0f));
        lims.data.add(new LegLimitsController.LimitRow("Finland", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("France", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Greece", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Spain", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("The Netherlands", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Ireland", 0.8f));
        lims.data.add(new LegLimitsController.LimitRow("Iceland", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Lithuania", 0.4f));
        lims.data.add(new LegLimitsController.LimitRow("Luxembourg", 0.8f));
        lims.data.add(new LegLimitsController.LimitRow("Latvia", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Macedonia", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Malta", 0.8f));
        lims.data.add(new LegLimitsController.LimitRow("Germany", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Norway", 0.2f));
        lims.data.add(new LegLimitsController.LimitRow("Poland", 0.2f));
        lims.data.add(new LegLimitsController.LimitRow("Portugal", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Russia", 0.3f));
        lims.data.add(new LegLimitsController.LimitRow("Romania", 0.0f));
        lims.data.add(new LegLimitsController.LimitRow("Slovakia", 0.0f));
        lims.data.add(new LegLimitsController.LimitRow("Slovenia", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Switzerland", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Sweden", 0.2f));
        lims.data.add(new LegLimitsController.LimitRow("Turkey", 0.5f));
        lims.data.add(new LegLimitsController.LimitRow("Ukraine", 0.0f));
        lims.data.add(new LegLimitsController.LimitRow("Hungary", 0.0f));
        lims.data.add(new LegLimitsController.LimitRow("United Kingdom", 0.8f));
        lims.data.add(new LegLimitsController.LimitRow("Italy", 0.5f));

        lims.writeData();
    }

    @Override
    public int getContentViewID() {
        // The views looked up in initButtons and getBannerRelativeLayout come from this layout.
        return R.layout.activity_main;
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
