/*
 * Shows a grid of index letters for the app drawer and returns the tapped letter to the calling
 * activity. onCreate reads the active theme name, loads that theme's start-screen colours, then
 * takes the letters that are present from the launching intent. It builds per-cell background
 * colour, text colour and transparency lists, passes them to the grid adapter, and sets the screen
 * background last. The theme fields must be loaded before the cell colours are worked out, because
 * the dimmed cells are derived from the start-screen colour.
 */
package com.am.developers.met.launcher.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.am.developers.met.launcher.adapters.AppDrawerAlphabetAdapter;
import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

import java.util.ArrayList;

public class AppDrawerAlphabet extends Activity {

    String TAG = getClass().getSimpleName();

    LinearLayout llBackground;
    /**
     * Set by loadDefValAsPerTheme only when the theme name equals one of the two known theme file
     * names; otherwise they stay null.
     */
    String startScreenBackgroundType, themeNameAsFileName;
    String startScreenBackCol;
    int startScreenBackColTrans;

    GridView gridAlphabets;
    ArrayList<String> presentLetters = new ArrayList<>();
    /**
     * Grid labels in cell order; the click handler uses the grid position as an index here, so the
     * adapter gets this same array and order.
     */
    String[] alphabetArray = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", ""};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_drawer_alphabet);

        // Binds the views first, since the adapter and background steps below write to these
        // fields.
        xmlBridging();

        themeNameAsFileName = SharedPrefs.getThemeName(this, getString(R.string.ThemeNameKey),
                Default.class.getSimpleName() + getString(R.string.fileNameSuffix));
        loadDefValAsPerTheme();

        // Replaces the field's initial empty list with the caller's list of letters that have
        // apps.
        presentLetters = getIntent().getStringArrayListExtra("PRESENT_ALBHABETS_ARRAY");

        ArrayList<Integer> presentPositions = new ArrayList<Integer>();
        ArrayList<Integer> backColorList = new ArrayList<Integer>();
        ArrayList<String> textColorList = new ArrayList<String>();
        ArrayList<Integer> backTransList = new ArrayList<Integer>();
        presentPositions.clear();
        backColorList.clear();
        textColorList.clear();
        backTransList.clear();

        // A stored value equal to the smart-match string means "follow the tile colour", which the
        // branches below swap for the theme's tile colour.
        String appListIconBackColor = SharedPrefs.getString(this, getString(R.string.appListIconBackColorKey),
                getString(R.string.smartMatch), themeNameAsFileName);
        int smartMatchTileBackTrans = 0;

        if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
            smartMatchTileBackTrans = SharedPrefs.getInt(this, getString(R.string.tileBackTransKey),
                    getResources().getInteger(R.integer.tileBackTrans_default), themeNameAsFileName);
            if (appListIconBackColor.contentEquals(getString(R.string.smartMatch))) {
                appListIconBackColor = SharedPrefs.getString(this, getString(R.string.tileColorCodeKey),
                        getString(R.string.tileCol_default), themeNameAsFileName);
            }
        } else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
            smartMatchTileBackTrans = SharedPrefs.getInt(this, getString(R.string.tileBackTransKey),
                    getResources().getInteger(R.integer.tileBackTrans_theme1), themeNameAsFileName);
            if (appListIconBackColor.contentEquals(getString(R.string.smartMatch))) {
                appListIconBackColor = SharedPrefs.getString(this, getString(R.string.tileColorCodeKey),
                        getString(R.string.tileCol_theme1), themeNameAsFileName);
            }
        }

        // Read with a default of 0, unlike smartMatchTileBackTrans, so with no stored value the
        // dark-mode threshold below is never reached.
        int checkBackTrans = SharedPrefs.getInt(this, getString(R.string.tileBackTransKey),
                0, themeNameAsFileName);

        // First pass gives every cell the dimmed style, so all three lists get exactly one entry
        // per label and the second pass can set entries by index.
        for (int k = 0; k < alphabetArray.length; k++) {

            if (checkBackTrans >= 80) { //BACKGROUND BECOMES DARKMOST
                backColorList.add(Color.parseColor("#000000"));
                backTransList.add(90);
                textColorList.add("#25ffffff");
            } else {
                float[] hsv = new float[3];

                int color = Color.parseColor(startScreenBackCol);
                Color.colorToHSV(color, hsv);
                if (isColorDark(startScreenBackCol)) {
                    textColorList.add("#15ffffff");
                    // Moves brightness toward 1 on dark backgrounds; for example a value of 0.2
                    // becomes 1 - 0.8 * 0.8 = 0.36.
                    hsv[2] = 1f - (0.8f * (1f - hsv[2])); //To change value
                    int newColor = Color.HSVToColor(hsv);
                    backColorList.add(newColor);
                    backTransList.add(20);
                } else {
                    textColorList.add("#15000000");
                    // Pulls brightness down on light backgrounds; for example 0.9 becomes 1.1 -
                    // 1.8 * 0.2 = 0.74, and 1.0 becomes 0.92.
                    hsv[2] = 1.1f - (1.8f * (1.1f - hsv[2])); //To change value
                    int newColor = Color.HSVToColor(hsv);
                    backColorList.add(newColor);
                    backTransList.add(20);
                }
            }
        }

        // Second pass restyles only cells whose label equals an entry of the list. An entry
        // matching no label is ignored, and a repeated entry adds its index to presentPositions again.
        for (int i = 0; i < presentLetters.size(); i++) {
            for (int j = 0; j < alphabetArray.length; j++) {

                if (alphabetArray[j].contentEquals(presentLetters.get(i))) {
                    presentPositions.add(j);
                    if (checkBackTrans >= 80) { //BACKGROUND BECOMES DARKMOST
                        backColorList.set(j, Color.parseColor("#000000"));
                        backTransList.set(j, 70);
                        textColorList.set(j, "#BFffffff");
                    } else {
                        backColorList.set(j, Color.parseColor(appListIconBackColor));
                        backTransList.set(j, smartMatchTileBackTrans);
                        textColorList.set(j, "#ffffff");
                    }
                }
            }
        }

        // The adapter takes arrays, so each list is copied into an array of the same length and
        // order.
        Integer[] backColorsArray = new Integer[backColorList.size()];
        backColorsArray = backColorList.toArray(backColorsArray);
        String[] textColorsArray = new String[textColorList.size()];
        textColorsArray = textColorList.toArray(textColorsArray);
        Integer[] backTransArray = new Integer[backTransList.size()];
        backTransArray = backTransList.toArray(backTransArray);

        gridAlphabets.setAdapter(new AppDrawerAlphabetAdapter(this, alphabetArray, presentPositions,
                backColorsArray, textColorsArray, backTransArray));

        gridAlphabets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Intent i = new Intent();
                i.putExtra("ALPHABET", alphabetArray[pos]);
                // The letter goes back in the "ALPHABET" extra with RESULT_OK for the caller to
                // act on.
                setResult(RESULT_OK, i);
                finish();
                // Stores false under the move-to-start-screen key in the current theme's
                // preference file after the result is set.
                SharedPrefs.saveBool(AppDrawerAlphabet.this, getString(R.string.moveToStartScreenKey),
                        false, themeNameAsFileName);
            }
        });

        loadBackground();
    }

    /**
     * Picks theme-specific defaults for the background type, start-screen colour and its
     * transparency; the stored values win when present.
     */
    private void loadDefValAsPerTheme() {
        if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
            startScreenBackgroundType = SharedPrefs.getString(this, getString(R.string.startScreenBackgroundTypeKey),
                    getString(R.string.startScreenBackgroundType_default), themeNameAsFileName);
            startScreenBackCol = SharedPrefs.getString(this, getString(R.string.startScreenBackColKey),
                    getString(R.string.startScreenBackCol_default), themeNameAsFileName);
            startScreenBackColTrans = SharedPrefs.getInt(this, getString(R.string.colBackTransKey),
                    getResources().getInteger(R.integer.startScreenBackColTrans_default), themeNameAsFileName);
        } else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
            startScreenBackgroundType = SharedPrefs.getString(this, getString(R.string.startScreenBackgroundTypeKey),
                    getString(R.string.startScreenBackgroundType_theme1), themeNameAsFileName);
            startScreenBackCol = SharedPrefs.getString(this, getString(R.string.startScreenBackColKey),
                    getString(R.string.startScreenBackCol_theme1), themeNameAsFileName);
            startScreenBackColTrans = SharedPrefs.getInt(this, getString(R.string.colBackTransKey),
                    getResources().getInteger(R.integer.startScreenBackColTrans_theme1), themeNameAsFileName);
        }
    }

    /**
     * Computes weighted luminance (0.299 R + 0.587 G + 0.114 B) and returns true when 1 -
     * luminance / 255 is at least 0.5, that is luminance of about 127.5 or less. Grey #7F7F7F
     * gives 127, so 1 - 0.498 = 0.502 and the colour counts as dark; #808080 gives 128, so 0.498
     * and it counts as light. The string is parsed three times, once per channel.
     */
    public boolean isColorDark(String color) {
        return !(1 - (0.299 * Color.red(Color.parseColor(color)) + 0.587 * Color.green(Color.parseColor(color)) +
                0.114 * Color.blue(Color.parseColor(color))) / 255 < 0.5);
    }

    /**
     * A type of wallpaper leaves the layout transparent, smart wall paints the start-screen
     * colour, and any other type keeps the layout's own background.
     */
    private void loadBackground() {
        if (startScreenBackgroundType.contentEquals("wallpaper")) {
            llBackground.setBackgroundColor(Color.TRANSPARENT);
        } else if (startScreenBackgroundType.contentEquals("smart wall")) {
            llBackground.setBackgroundColor(Color.parseColor(startScreenBackCol));
            // Turns a transparency percentage into an alpha byte with integer division; for
            // example 30 gives 70 * 255 / 100 = 178, and 0 gives fully opaque 255.
            int curBackTrans = (100 - startScreenBackColTrans) * 255 / 100;
            // Works on the drawable that setBackgroundColor just installed, so this must stay
            // after the colour is set.
            llBackground.getBackground().setAlpha(curBackTrans);
        }
    }

    private void xmlBridging() {
        gridAlphabets = (GridView) findViewById(R.id.gridAlphabets);
        llBackground = (LinearLayout) findViewById(R.id.llBackground);
    }

}
