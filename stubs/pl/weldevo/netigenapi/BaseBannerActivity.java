package pl.weldevo.netigenapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * Stand-in for the maker's banner-ad base activity, which can't be had here. It sets the content
 * view from getContentViewID() and loads no ad into the banner slot.
 */
public abstract class BaseBannerActivity extends Activity {

    private AdmobManager admobManager;

    public abstract RelativeLayout getBannerRelativeLayout();

    public abstract int getContentViewID();

    public abstract String getAdmobAppID();

    public abstract String getBannerId();

    public abstract String getFullScreenId();

    public abstract boolean isMultiFullScreenApp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
        admobManager = new AdmobManager(this);
    }

    public AdmobManager getAdmobManager() {
        return admobManager;
    }
}
