package pl.weldevo.netigenapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the maker's splash base activity, which can't be had here. It runs onInit(), starts
 * getIntentToLaunch() and finishes. It loads no ad and offers no payment, so the app stays unpaid.
 */
public abstract class BaseSplashActivity extends Activity {

    protected abstract void onInit();

    public abstract void clickPay();

    public abstract Intent getIntentToLaunch();

    public abstract String getAdmobAppID();

    public abstract String getBannerId();

    public abstract String getFullScreenId();

    public abstract boolean isMultiFullScreenApp();

    public abstract boolean setUpLoaderClass();

    public abstract boolean isNoAdsPaymentAvailable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit();
        startActivity(getIntentToLaunch());
        finish();
    }
}
