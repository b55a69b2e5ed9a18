/*
 * Builds a scrollable list with one row per drink in the static AlcoholController.data, showing
 * the name, capacity in ml, percentage and a matching icon. onCreateView reads the screen size,
 * loads eleven icons into the bitmaps list, scales them to the screen and then inflates and fills
 * the rows. The icons are picked by their position in that list, so the order of the add calls and
 * the in-place scaling must stay as they are. Text size and icon size both come from the screen
 * height.
 */
package pl.weldevo.new_alcohol_test.AlcTypesFragments;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import pl.weldevo.new_alcohol_test.R;
import pl.weldevo.new_alcohol_test.Support.AlcoholController;

public class AlcTypesListFragment extends Fragment {

    Context context;
    View view;
    private int screenWidth;
    private int screenHeight;
    DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();
    Bitmap beer, wine, vodka, champagne, whisky, martini;
    Bitmap bWine, bVodka, bChampagne, bWhisky, bMartini;

    /**
     * Holds the eleven icons in the order initImages depends on: indexes 0 to 5 are the beer,
     * wine, vodka, champagne, whisky and martini glasses, and 6 to 10 are the wine, vodka,
     * champagne, whisky and martini bottles.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_alc_types_list, container, false);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        context = container.getContext();

        // Loading must come before scaling, and both must come before appendList, which picks
        // icons by index and sizes its text from screenHeight.
        initBitmaps();
        scaleBitmaps();

        appendList();

        return view;
    }

    private void appendList()
    {
        LayoutInflater mInflater = (LayoutInflater)getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout list = view.findViewById(R.id.list_alk);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "telegrafico.ttf");
        Typeface font2 = Typeface.createFromAsset(getActivity().getAssets(), "Lato-Semibold.ttf");

        int i = 0;

        while( i < AlcoholController.data.size())
        {
            View v = mInflater.inflate(R.layout.alcohol_item, null);

            ImageView img = v.findViewById(R.id.i_alc_img);

            TextView title = v.findViewById(R.id.i_title);
            TextView cap = v.findViewById(R.id.i_cap);
            TextView vol = v.findViewById(R.id.i_vol);

            String name = AlcoholController.data.get(i).name;

            title.setText(name);
            cap.setText(AlcoholController.data.get(i).ml + " ml");
            vol.setText(AlcoholController.data.get(i).vol+ " %");

            initImages(name, img);

            // Text size is 2.4% of the screen height in pixels; on a 1920 px high screen, 1920 *
            // 0.15 * 0.16 = 46.08 px.
            float space = (screenHeight * 0.15f) * 0.16f;

            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, space);
            cap.setTextSize(TypedValue.COMPLEX_UNIT_PX, space);
            vol.setTextSize(TypedValue.COMPLEX_UNIT_PX, space);

            title.setTypeface(font);
            cap.setTypeface(font2);
            vol.setTypeface(font2);

            list.addView(v);

            i++;

            // The index is incremented before this check, so the second, fourth and later
            // even-numbered rows get the darker background and the first row keeps the layout's
            // default.
            if(i%2 == 0)
                v.setBackgroundColor(getActivity().getResources().getColor(R.color.listSecondBrown));
        }
    }

    /**
     * Matching is case-sensitive except for the "Bottle"/"bottle" check, so "Beer" matches
     * nothing. Each later match overwrites an earlier one, so a name containing two keywords shows
     * the last one checked. A name with no keyword keeps whatever image the row layout sets. A
     * beer bottle uses the beer glass at index 0, because there is no beer bottle icon.
     */
    private void initImages(String title, ImageView img)
    {
        if(title.contains("Bottle") || title.contains("bottle"))
        {
            if(title.contains("beer"))
                img.setImageBitmap(bitmaps.get(0));

            if(title.contains("wine"))
                img.setImageBitmap(bitmaps.get(6));

            if(title.contains("vodka"))
                img.setImageBitmap(bitmaps.get(7));

            if(title.contains("champagne"))
                img.setImageBitmap(bitmaps.get(8));

            if(title.contains("whisky"))
                img.setImageBitmap(bitmaps.get(9));

            if(title.contains("martini"))
                img.setImageBitmap(bitmaps.get(10));
        }
        else
        {
            if(title.contains("beer"))
                img.setImageBitmap(bitmaps.get(0));

            if(title.contains("wine"))
                img.setImageBitmap(bitmaps.get(1));

            if(title.contains("vodka"))
                img.setImageBitmap(bitmaps.get(2));

            if(title.contains("champagne"))
                img.setImageBitmap(bitmaps.get(3));

            if(title.contains("whisky"))
                img.setImageBitmap(bitmaps.get(4));

            if(title.contains("martini"))
                img.setImageBitmap(bitmaps.get(5));

            // A shot uses the vodka glass, and it overrides any earlier match because it is
            // checked last.
            if(title.contains("shot"))
                img.setImageBitmap(bitmaps.get(2));
        }
    }

    private void initBitmaps()
    {
        Resources r = getResources();

        beer = BitmapFactory.decodeResource(r, R.drawable.icon_beer);
        wine = BitmapFactory.decodeResource(r, R.drawable.icon_wine);
        vodka = BitmapFactory.decodeResource(r, R.drawable.icon_vodka);
        champagne = BitmapFactory.decodeResource(r, R.drawable.icon_champain);
        whisky = BitmapFactory.decodeResource(r, R.drawable.icon_whiskey);
        martini = BitmapFactory.decodeResource(r, R.drawable.icon_martini);

        bWine = BitmapFactory.decodeResource(r, R.drawable.icon_bottle_wine);
        bVodka = BitmapFactory.decodeResource(r, R.drawable.icon_bottle_vodka);
        bChampagne = BitmapFactory.decodeResource(r, R.drawable.icon_bottle_champagne);
        bWhisky = BitmapFactory.decodeResource(r, R.drawable.icon_bottle_whisky);
        bMartini = BitmapFactory.decodeResource(r, R.drawable.icon_bottle_martini);

        bitmaps.add(beer);
        bitmaps.add(wine);
        bitmaps.add(vodka);
        bitmaps.add(champagne);
        bitmaps.add(whisky);
        bitmaps.add(martini);

        bitmaps.add(bWine);
        bitmaps.add(bVodka);
        bitmaps.add(bChampagne);
        bitmaps.add(bWhisky);
        bitmaps.add(bMartini);
    }

    private void scaleBitmaps()
    {
        for(int i=0; i < bitmaps.size(); i++)
        {
            float w = bitmaps.get(i).getWidth();
            float h = bitmaps.get(i).getHeight();

            float vw = screenWidth;
            // Both divisions are integer divisions. On a 1920 px high screen the base is 96,
            // glasses get 96 - 19 = 77 and bottles get 96 + 32 = 128, so bottles are drawn taller
            // than glasses.
            float vh = screenHeight / 20;

            if(i < 6)
                vh -= screenHeight/100;
            else
                vh += (screenHeight/60);

            float ratio = w / h;

            // Check what is smaller - view width or view height
            if(vw / vh > 1.0f)
                vw = vh * ratio;
            else
                vh = vw / ratio;

            // Scale bitmap
            bitmaps.set(i, Bitmap.createScaledBitmap(bitmaps.get(i), (int) vw, (int) vh, true));
        }
    }
}
