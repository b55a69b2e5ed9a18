package pl.weldevo.viewpager;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the maker's promo pager, which can't be had here: a plain page with its title,
 * page 0 the rating page and page 1 the more-apps page.
 */
public class ViewPagerFragment extends Fragment {

    private static int currentItem;

    public static void setCurrentItem(int item) {
        currentItem = item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(getActivity());
        page.setText(currentItem == 0 ? "Rate us" : "More apps");
        page.setGravity(Gravity.CENTER);
        page.setTextSize(32);
        page.setTextColor(Color.WHITE);
        page.setBackgroundColor(Color.DKGRAY);
        page.setClickable(true);
        return page;
    }
}
