/*
 * Lets the user choose up to four drinks, each with a quantity, and copies each choice into the
 * preferences of the hosting Calculate activity. onCreateView reads the screen size, decodes and
 * scales the drink icons, clears the stored drink and quantity keys, then builds the spinners,
 * attaches their listeners and fills the slot maps. Choosing in a drink spinner stores its
 * position under alc1 to alc4 and calls initImages, which uses the slot maps to show a matching
 * icon beside that slot and to adjust its quantity spinner. The quantity spinners only store their
 * positions, under q1 to q4.
 */
package pl.weldevo.new_alcohol_test.CalculateFragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.weldevo.new_alcohol_test.Calculate;
import pl.weldevo.new_alcohol_test.R;
import pl.weldevo.new_alcohol_test.Support.AlcoholController;

public class AlcFragment extends Fragment {


    /**
     * Drink spinners for slots 1 to 4; position 0 is the blank entry and position n shows
     * AlcoholController.data entry n-1.
     */
    Spinner sp1, sp2, sp3, sp4;
    TextView alcoholString;
    /**
     * Quantity spinners for the same four slots; each position equals the quantity it shows, 0 to
     * 19.
     */
    Spinner q1, q2, q3, q4;
    /**
     * The icons are also kept in the bitmaps list in a fixed order; scaleBitmaps replaces the list
     * entries, not these fields, so initImages shows only what the list holds.
     */
    Bitmap beer, wine, vodka, champagne, whisky, martini;
    Bitmap bWine, bVodka, bChampagne, bWhisky, bMartini;
    ImageView imgSp1, imgSp2, imgSp3, imgSp4;
    /**
     * Slot number 1 to 4 maps to that slot's icon view and quantity spinner, so one initImages
     * method serves every slot.
     */
    Map<Integer, ImageView> map = new HashMap<>();
    Map<Integer, Spinner> mapQ = new HashMap<>();
    /**
     * Index 0 to 5 are glass icons (beer, wine, vodka, champagne, whisky, martini) and 6 to 10 are
     * bottle icons (wine, vodka, champagne, whisky, martini).
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Screen size in pixels, read when the view is created; icon heights and spinner text sizes
     * are fractions of the height.
     */
    private int screenWidth;
    private int screenHeight;
    View view;

    public AlcFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_alc, container, false);



        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Order matters: the icons must be decoded before they are scaled, the spinner fields must
        // be assigned before listeners are attached to them, and initMaps must come after
        // initSpinners, which assigns the views it stores.
        initTextViewFont();
        initBitmaps();
        scaleBitmaps();
        clearAlcPrefs();
        initSpinners();
        onClickListeners();
        initMaps();
        return view;
    }


    private void initTextViewFont() {
        alcoholString = view.findViewById(R.id.alcohol_string);
        String fontPath = "telegrafico.ttf";
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        alcoholString.setTypeface(tf);
    }

    private void scaleBitmaps() {

        // Fits every icon into a box as wide as the screen and a fixed fraction of the screen
        // high, keeping the icon's aspect ratio.
        for (int i = 0; i < bitmaps.size(); i++) {
            int origWidth = bitmaps.get(i).getWidth();
            int origHeight = bitmaps.get(i).getHeight();
            float resizedWidth = screenWidth;
            float resizedHeight = 0;
            // bottle icons (index 6 and up) are drawn taller than glass icons
            if (i < 6) {
                // Integer division: on a 1920 px high screen a glass icon is 96 px high and a
                // bottle icon 96 + 48 = 144 px.
                resizedHeight = screenHeight / 20;
            } else {
                resizedHeight = screenHeight / 20 + screenHeight / 40;

            }
            float oW = origWidth;
            float oH = origHeight;
            float oA = oW / oH;
            float tA = resizedWidth / resizedHeight;
            // tA is above 1 whenever the screen width exceeds a twentieth of the screen height, so
            // normally the width is refit from the height; for example, a 200 by 400 icon at a
            // height of 96 becomes 48 by 96. The else branch keeps the width and derives the
            // height instead.
            if (tA > 1) {
                resizedWidth = resizedHeight * oA;
            } else {
                resizedHeight = resizedWidth / oA;
            }
            bitmaps.set(i, Bitmap.createScaledBitmap(bitmaps.get(i), (int) resizedWidth, (int) resizedHeight, true));

        }
    }

    private void initBitmaps() {
        // A recreated view decodes the icons again, so the old ones are dropped first.
        bitmaps.clear();
        beer = BitmapFactory.decodeResource(getResources(), R.drawable.icon_beer);
        wine = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wine);
        vodka = BitmapFactory.decodeResource(getResources(), R.drawable.icon_vodka);
        champagne = BitmapFactory.decodeResource(getResources(), R.drawable.icon_champain);
        whisky = BitmapFactory.decodeResource(getResources(), R.drawable.icon_whiskey);
        martini = BitmapFactory.decodeResource(getResources(), R.drawable.icon_martini);

        bWine = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bottle_wine);
        bVodka = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bottle_vodka);
        bChampagne = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bottle_champagne);
        bWhisky = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bottle_whisky);
        bMartini = BitmapFactory.decodeResource(getResources(), R.drawable.icon_bottle_martini);


        // The order of these adds fixes the indexes that initImages uses and the i < 6 test in
        // scaleBitmaps; inserting an icon shifts both.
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


    /**
     * Keys are slot numbers matching the second argument that the drink listeners pass to
     * initImages.
     */
    private void initMaps() {

        map.put(1, imgSp1);
        map.put(2, imgSp2);
        map.put(3, imgSp3);
        map.put(4, imgSp4);
        mapQ.put(1, q1);
        mapQ.put(2, q2);
        mapQ.put(3, q3);
        mapQ.put(4, q4);
    }

    /**
     * Resets the four drink keys and four quantity keys each time the view is created, so the
     * stored picks start over rather than carrying earlier choices.
     */
    private void clearAlcPrefs() {
        ((Calculate) getActivity()).clearPrefs("alc1", "alc2", "alc3", "alc4",
                "q1", "q2", "q3", "q4");

    }

    /**
     * alc is the label of the drink spinner's selected item and i the slot number; a blank pick,
     * stored as "", clears the icon and sets the quantity back to the blank position 0.
     */
    private void initImages(String alc, int i) {
        if (alc.equals("") || alc.equals("<empty>")) {

            map.get(i).setImageDrawable(null);
            mapQ.get(i).setSelection(0);
        } else {
            // a drink picked with no quantity defaults to a quantity of 1
            if (((Calculate) getActivity()).getPrefs("q" + Integer.toString(i))
                    .equals("0")) {
                // The quantity spinner's own listener then records position 1 under q plus the
                // slot number.
                mapQ.get(i).setSelection(1);
            }
            // Labels that name a bottle use the bottle icons, except beer, which falls back to the
            // glass icon at index 0. The checks are separate ifs, so when a label matches several
            // keywords, the last matching check decides the icon.
            if (alc.contains("Bottle") || alc.contains("bottle")) {

                if (alc.contains("beer")) {
                    map.get(i).setImageBitmap(bitmaps.get(0));
                }
                if (alc.contains("wine")) {
                    map.get(i).setImageBitmap(bitmaps.get(6));
                }
                if (alc.contains("vodka")) {
                    map.get(i).setImageBitmap(bitmaps.get(7));
                }
                if (alc.contains("champagne")) {
                    map.get(i).setImageBitmap(bitmaps.get(8));
                }
                if (alc.contains("whisky")) {
                    map.get(i).setImageBitmap(bitmaps.get(9));
                }
                if (alc.contains("martini")) {
                    map.get(i).setImageBitmap(bitmaps.get(10));
                }
            } else {
                if (alc.contains("beer")) {
                    map.get(i).setImageBitmap(bitmaps.get(0));
                }
                if (alc.contains("wine")) {
                    map.get(i).setImageBitmap(bitmaps.get(1));
                }
                if (alc.contains("vodka")) {
                    map.get(i).setImageBitmap(bitmaps.get(2));
                }
                if (alc.contains("champagne")) {
                    map.get(i).setImageBitmap(bitmaps.get(3));
                }
                if (alc.contains("whisky")) {
                    map.get(i).setImageBitmap(bitmaps.get(4));
                }
                if (alc.contains("martini")) {
                    map.get(i).setImageBitmap(bitmaps.get(5));
                }
                // A label containing "shot" reuses the vodka glass icon; being checked last, it
                // overrides any earlier keyword match.
                if (alc.contains("shot")) {
                    map.get(i).setImageBitmap(bitmaps.get(2));
                }
            }
        }
    }

    private void onClickListeners() {

        // Each drink listener stores the spinner position rather than the label, so the stored
        // value is an AlcoholController.data index plus one, with 0 for the blank entry. It then
        // passes the label text to initImages to refresh that slot.
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                ((Calculate) getActivity()).setPrefs("alc1", String.valueOf(sp1.getSelectedItemPosition()));
                initImages(String.valueOf(sp1.getSelectedItem()), 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((Calculate) getActivity()).setPrefs("alc2", String.valueOf(sp2.getSelectedItemPosition()));

                initImages(String.valueOf(sp2.getSelectedItem()), 2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((Calculate) getActivity()).setPrefs("alc3", String.valueOf(sp3.getSelectedItemPosition()));
                initImages(String.valueOf(sp3.getSelectedItem()), 3);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
        sp4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((Calculate) getActivity()).setPrefs("alc4", String.valueOf(sp4.getSelectedItemPosition()));
                initImages(String.valueOf(sp4.getSelectedItem()), 4);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The quantity listeners only persist the position, which is also the chosen quantity; 0
        // means the blank entry.
        q1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((Calculate) getActivity()).setPrefs("q1", String.valueOf(q1.getSelectedItemPosition()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
        q2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                ((Calculate) getActivity()).setPrefs("q2", String.valueOf(q2.getSelectedItemPosition()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
        q3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((Calculate) getActivity()).setPrefs("q3", String.valueOf(q3.getSelectedItemPosition()));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
        q4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                ((Calculate) getActivity()).setPrefs("q4", String.valueOf(q4.getSelectedItemPosition()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
    }

    private void initSpinners() {


        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "Lato-Semibold.ttf");
        imgSp1 = view.findViewById(R.id.img_sp1);
        imgSp2 = view.findViewById(R.id.img_sp2);
        imgSp3 = view.findViewById(R.id.img_sp3);
        imgSp4 = view.findViewById(R.id.img_sp4);

        // Labels take the form "Beer (500ml, 5%)" built from each entry's name, ml and vol; slot 0
        // stays blank so a spinner can start with no drink.
        String[] arraySpinner = new String[AlcoholController.data.size() + 1];
        arraySpinner[0] = "";
        for (int i = 1; i <= AlcoholController.data.size(); i++) {
            arraySpinner[i] = AlcoholController.data.get(i - 1).name
                    + " (" + AlcoholController.data.get(i - 1).ml + "ml, "
                    + AlcoholController.data.get(i - 1).vol + "%)";
        }

        // Twenty entries: a blank one followed by "1" to "19", so a position equals its quantity.
        String[] arraySpinnerQ = new String[20];
        arraySpinnerQ[0] = "";
        for (int i = 1; i < 20; i++) {
            arraySpinnerQ[i] = Integer.toString(i);
        }


        sp1 = view.findViewById(R.id.m_sp1);
        sp2 = view.findViewById(R.id.m_sp2);
        sp3 = view.findViewById(R.id.m_sp3);
        sp4 = view.findViewById(R.id.m_sp4);

        q1 = view.findViewById(R.id.q1);
        q2 = view.findViewById(R.id.q2);
        q3 = view.findViewById(R.id.q3);
        q4 = view.findViewById(R.id.q4);

        // Text sizes are raw pixels derived from the screen height; on a 1920 px screen the closed
        // spinner uses 53.76 px and the open list 62.4 px.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.alc_spinner_item, arraySpinner) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.2f * 0.14f);
                ((TextView) v).setTypeface(tf);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextColor(Color.parseColor("#FFb3b3b3"));

                ((TextView) v).setBackgroundColor(Color.parseColor("#FF000000"));
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.13f * 0.25f);
                ((TextView) v).setTypeface(tf);

                // The blank first entry reads "<empty>" in the open list, while the adapter's
                // array still holds "", which is what initImages receives.
                if (((TextView) v).getText().equals("")) {
                    ((TextView) v).setText("<empty>");
                }
                return v;
            }
        };

        // On a 1920 px screen the closed quantity spinner uses 69.888 px text and the open list
        // 79.872 px.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(),
                R.layout.alc_q_spinner_item, arraySpinnerQ) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextColor(Color.parseColor("#FFb3b3b3"));
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.28f * 0.13f);
                ((TextView) v).setTypeface(tf);

                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v).setTextColor(Color.parseColor("#FFb3b3b3"));

                ((TextView) v).setBackgroundColor(Color.parseColor("#FF000000"));
                ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.13f * 0.32f);
                ((TextView) v).setTypeface(tf);

                // In the open list the blank first quantity entry reads "0".
                if (((TextView) v).getText().equals("")) {
                    ((TextView) v).setText("0");
                }
                return v;
            }
        };


        // All four drink spinners share one adapter and all four quantity spinners share the
        // other, so any change to either array affects every slot.
        sp1.setAdapter(adapter);
        sp2.setAdapter(adapter);
        sp3.setAdapter(adapter);
        sp4.setAdapter(adapter);

        q1.setAdapter(adapter1);
        q2.setAdapter(adapter1);
        q3.setAdapter(adapter1);
        q4.setAdapter(adapter1);
    }

}
