/*
 * Lets the user pick a time format and four date formats, shows live previews, and hands the
 * choices back to the calling screen. The time format is chosen with a WheelView on API 10 and
 * with a NumberPicker on other versions. Both pickers index into timeString through
 * timePickerValue. A background thread ticks once a second and posts the current time, formatted
 * with the chosen pattern, to txtTimePreview on the UI thread. The four date formats live on pages
 * of a ViewPager, and the preview for the page on screen is highlighted. onBackPressed puts the
 * current time values and the static date fields into the result Intent.
 */
package com.am.developers.met.launcher.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.fragments.FormatPicker0Frag;
import com.am.developers.met.launcher.fragments.FormatPicker1Frag;
import com.am.developers.met.launcher.fragments.FormatPicker2Frag;
import com.am.developers.met.launcher.fragments.FormatPicker3Frag;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class ChangeDateTimeFormat extends ActionBarActivity {

    private static String TAG = ChangeDateTimeFormat.class.getSimpleName();
    public ViewPager viewPager;
    String timeFormat;
    /**
     * Indexes match displayedValues one to one, so timePickerValue picks both the label and the
     * pattern: 0 is "hh:mm aa" ("12 hour") and 3 is "HH:mm:ss" ("24 hour(with sec)").
     */
    String[] timeString = new String[]{"hh:mm aa", "hh:mm:ss aa", "HH:mm", "HH:mm:ss"};
    String[] displayedValues;
    NumberPicker timeFormatPicker;
    int timePickerValue;
    /**
     * Highlight colour for the selected date preview; it is parsed with Color.parseColor at each
     * use.
     */
    String selectedCol = "#0099ff";
    TextView txtTimePreview;
    Thread timeThread;
    String themeNameAsFileName;
    Runnable runnable;
    Handler handler;
    /**
     * These fields are static, so they belong to the class rather than to one screen and keep
     * their values after the activity is destroyed.
     */
    public static TextView txtPreview0, txtPreview1, txtPreview2, txtPreview3;
    public static int datePickerValue0, datePickerValue1, datePickerValue2, datePickerValue3;
    public static String dateFormat0, dateFormat1, dateFormat2, dateFormat3;

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_date_time_format);
        getSupportActionBar().hide();

        // Falls back to the Default theme's name plus the suffix when no theme name is stored;
        // that name is also the preferences file passed to SharedPrefs.getInt below.
        themeNameAsFileName = SharedPrefs.getThemeName(this, getString(R.string.ThemeNameKey), Default.class.getSimpleName() + getString(R.string.fileNameSuffix));

        txtPreview0 = (TextView) findViewById(R.id.txtPreview0);
        txtPreview1 = (TextView) findViewById(R.id.txtPreview1);
        txtPreview2 = (TextView) findViewById(R.id.txtPreview2);
        txtPreview3 = (TextView) findViewById(R.id.txtPreview3);


        txtTimePreview = (TextView) findViewById(R.id.txtTimePreview);

        addViewsInViewPager();
        setPageChangeListener();

        //dispalayed values
        displayedValues = new String[]{"12 hour", "12 hour(with sec)", "24 hour", "24 hour(with sec)"};

        // The default index depends on the theme: 1 (12 hour with seconds) for Default and 0 for
        // Theme1. For any other theme name both branches are skipped, and timePickerValue stays at
        // the int default of 0.
        if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
            timePickerValue = SharedPrefs.getInt(this, getString(R.string.timePickerValueKey), 1, themeNameAsFileName);
        } else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
            timePickerValue = SharedPrefs.getInt(this, getString(R.string.timePickerValueKey), 0, themeNameAsFileName);
        }
        // Set here so that pressing back without touching the picker still returns the stored
        // format.
        timeFormat = timeString[timePickerValue];

        // Only API level 10 exactly gets the wheel widget; every other level takes the
        // NumberPicker branch.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {

            //Wheel
            final WheelView timeFormatPicker_api10 = (WheelView) findViewById(R.id.timeFormatPicker_api10);
            timeFormatPicker_api10.setVisibility(View.VISIBLE);
            // Shows 3 rows at once (4 labels minus 1).
            timeFormatPicker_api10.setVisibleItems(displayedValues.length - 1);
            timeFormatPicker_api10.setViewAdapter(new timeFormatPickerAdapter(this));
            timeFormatPicker_api10.setCurrentItem(timePickerValue);

            // Starts the once-a-second preview before the user changes anything.
            setTimeFormatText();
            timeFormatPicker_api10.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // The preview runnable reads timePickerValue on every tick, so the new index
                    // must be stored here.
                    timePickerValue = newValue;
                    setTimeFormatText();
                    timeFormat = timeString[wheel.getCurrentItem()];
                }
            });

        } else {
            //Number Picker
            timeFormatPicker = (NumberPicker) findViewById(R.id.timeFormatPicker);
            timeFormatPicker.setVisibility(View.VISIBLE);
            timeFormatPicker.setMinValue(0);
            // The range 0 to 3 keeps every picker value a valid index into timeString.
            timeFormatPicker.setMaxValue(displayedValues.length - 1);
            timeFormatPicker.setDisplayedValues(displayedValues);
            timeFormatPicker.setValue(timePickerValue);

            setTimeFormatText();
            timeFormatPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    timePickerValue = newVal;
                    setTimeFormatText();
                    timeFormat = timeString[picker.getValue()];
                }
            });

        }
        // The ViewPager opens on page 0, so its preview starts highlighted.
        txtPreview0.setBackgroundColor(Color.parseColor(selectedCol));
        loadTitleBarColor();

    }

    private void loadTitleBarColor() {
        // setting Titlebar background color
        LinearLayout llTitleBar = (LinearLayout) findViewById(R.id.llTitleBar);
        llTitleBar.setBackgroundColor(getResources().getColor(R.color.sec_col));

    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("TIME_FORMAT", timeFormat);
        returnIntent.putExtra("TIME_PICKER_VALUE", timePickerValue);

        returnIntent.putExtra("DATE_FORMAT_0", dateFormat0);
        returnIntent.putExtra("DATE_FORMAT_1", dateFormat1);
        returnIntent.putExtra("DATE_FORMAT_2", dateFormat2);
        returnIntent.putExtra("DATE_FORMAT_3", dateFormat3);

        returnIntent.putExtra("DATE_PICKER_VALUE_0", datePickerValue0);
        returnIntent.putExtra("DATE_PICKER_VALUE_1", datePickerValue1);
        returnIntent.putExtra("DATE_PICKER_VALUE_2", datePickerValue2);
        returnIntent.putExtra("DATE_PICKER_VALUE_3", datePickerValue3);

        setResult(RESULT_OK, returnIntent);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // timeThread is never null here, because onCreate calls setTimeFormatText in both picker
        // branches.
        super.onDestroy();
        // ends the preview updater with the screen
        timeThread.interrupt();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setTimeFormatText() {
        // stop the previous preview updater before starting a new one
        if (timeThread != null) {
            timeThread.interrupt();
        }
        // The loop sleeps before each update, so a newly started thread first writes the preview
        // after about one second. An interrupt during the sleep throws InterruptedException, which
        // ends run. An interrupt between sleeps is caught by the isInterrupted check.
        timeThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread((new Runnable() {
                            public void run() {
                                // A new formatter is built on each tick from the current
                                // timePickerValue, so a picker change shows by the next tick at
                                // the latest.
                                java.text.DateFormat time = new SimpleDateFormat(timeString[timePickerValue], Locale.getDefault());
                                String formattedTime = time.format(new Date().getTime());
                                txtTimePreview.setText(formattedTime);
                            }
                        }));
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        timeThread.start();
    }

    private void addViewsInViewPager() {
        NumPickerPagerAdapter adapter = new NumPickerPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.myViewPager);
        viewPager.setAdapter(adapter);
        // With a limit of 3, all four date pages stay alive at once, so none are torn down while
        // swiping.
        viewPager.setOffscreenPageLimit(3);
    }

    private void setPageChangeListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the neighbours of the new page are cleared. For example, selecting page 2
                // highlights txtPreview2 and clears txtPreview1 and txtPreview3, and txtPreview0
                // is left as it was.
                switch (position) {
                    case 0:
                        txtPreview0.setBackgroundColor(Color.parseColor(selectedCol));
                        txtPreview1.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case 1:
                        txtPreview0.setBackgroundColor(Color.TRANSPARENT);
                        txtPreview1.setBackgroundColor(Color.parseColor(selectedCol));
                        txtPreview2.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case 2:
                        txtPreview1.setBackgroundColor(Color.TRANSPARENT);
                        txtPreview2.setBackgroundColor(Color.parseColor(selectedCol));
                        txtPreview3.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case 3:
                        txtPreview2.setBackgroundColor(Color.TRANSPARENT);
                        txtPreview3.setBackgroundColor(Color.parseColor(selectedCol));
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    public class NumPickerPagerAdapter extends FragmentPagerAdapter {

        public NumPickerPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            // Positions 0 to 3 each get a new instance of their own fragment class; any other
            // position returns null.
            switch (i) {
                case 0:
                    fragment = new FormatPicker0Frag();
                    break;
                case 1:
                    fragment = new FormatPicker1Frag();
                    break;
                case 2:
                    fragment = new FormatPicker2Frag();
                    break;
                case 3:
                    fragment = new FormatPicker3Frag();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Four pages, so getItem is only asked for positions 0 to 3.
            return 4;
        }

    }

    /**
     * Feeds the displayedValues labels to the API 10 wheel. Each row inflates wheel_picker_items
     * and puts its text into wheel_item_name.
     */
    private class timeFormatPickerAdapter extends AbstractWheelTextAdapter {

        protected timeFormatPickerAdapter(Context context) {
            super(context, R.layout.wheel_picker_items, NO_RESOURCE);
            setItemTextResource(R.id.wheel_item_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Only delegates; the row text comes from getItemText through the item text resource
            // set in the constructor.
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return displayedValues.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // The index matches timeString, which the wheel listener reads through getCurrentItem.
            return displayedValues[index];
        }
    }


}
