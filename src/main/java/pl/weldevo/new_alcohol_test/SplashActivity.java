/*
 * Provides the launch screen on top of BaseSplashActivity. It only supplies what the base class
 * asks for: MainActivity as the screen to open next, and the ad identifiers. onInit and clickPay
 * do nothing, and setUpLoaderClass and isNoAdsPaymentAvailable both return false.
 */
package pl.weldevo.new_alcohol_test;

import android.content.Intent;

import pl.weldevo.netigenapi.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity
{
    @Override
    protected void onInit()
    {

    }

    @Override
    public void clickPay()
    {

    }

    @Override
    public Intent getIntentToLaunch()
    {
        // MainActivity's reset-ads button passes this class to ConstRodo, so the menu is reached
        // again through this intent.
        return new Intent(this, MainActivity.class);
    }

    @Override
    public String getAdmobAppID()
    {
        return "YOUR_ADMOB_APP_ID";
    }

    @Override
    public String getBannerId()
    {
        return "YOUR_BANNER_AD_UNIT_ID";
    }

    @Override
    public String getFullScreenId()
    {
        return "YOUR_FULLSCREEN_AD_UNIT_ID";
    }
    @Override
    public boolean isMultiFullScreenApp()
    {
        return true;
    }

    @Override
    public boolean setUpLoaderClass()
    {
        return false;
    }
    @Override
    public boolean isNoAdsPaymentAvailable()
    {
        return false;
    }
}
