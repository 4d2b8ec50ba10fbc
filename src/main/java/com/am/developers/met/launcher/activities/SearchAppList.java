/*
 * Shows a searchable list of the device's launcher activities, styled from the current theme's
 * saved preferences, and starts the one tapped. onCreate reads the theme name and background
 * settings, then a background task loads the launcher activities whose label starts with the
 * search text and binds them to the list. onResume reloads the tile, font and colour fields that
 * the search box and the adapter's getView read. Each text change re-queries the package manager
 * and replaces the adapter with the matching entries, and a tap launches the entry's intent and
 * closes the screen.
 */
package com.am.developers.met.launcher.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SearchAppList extends Activity  implements AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener {

    private static final String TAG = SearchAppList.class.getSimpleName();

    private ListView lvAppList;
    /**
     * This list is replaced on each query. getView reads the adapter's own items, as the
     * background load and typing each build a list of their own.
     */
    private static ArrayList<AppInfo> mApplications;
    EditText edtSearch;
    String themeNameAsFileName;
    View view;
    ImageView ivBack, backLayout;
    /**
     * Transparency values are percentages where 0 is opaque and 100 is fully clear, turned into a
     * 0–255 alpha as (100 - t) * 255 / 100 with integer division; newAlpha and checkBackTrans are
     * copies of tileBackTrans taken in loadGetViewData.
     */
    int colBackTrans, checkBackTrans, tileBackTrans, appListIconTrans, newAlpha, fontSize;
    /**
     * smartMatch is the value stored in preferences meaning a colour or background is derived from
     * the tile colour, tile transparency or start screen rather than read as a fixed colour.
     */
    String appListIconBackColor, smartMatch= "smart match", startScreenBackgroundType, startScreenBackCol,
            customColorBackground="custom color background", customWallpaper="custom wallpaper",
            appListFontColor, tileColorCode, appListIconColor;
    Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView for the wallpaper theme to
        // apply to this window.
        setTheme(android.R.style.Theme_Wallpaper_NoTitleBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_app_list);

        // The theme name doubles as the preferences file name passed to the later SharedPrefs
        // calls; when none is saved it falls back to the Default theme's class name plus the file
        // suffix.
        themeNameAsFileName = SharedPrefs.getThemeName(SearchAppList.this, getString(R.string.ThemeNameKey),
                Default.class.getSimpleName() + getString(R.string.fileNameSuffix));
        // Must run before loadBackgroundType, which reads startScreenBackgroundType,
        // startScreenBackCol and colBackTrans set here.
        loadDefValAsPerTheme();

        backLayout = (ImageView) findViewById(R.id.backLayout);
        lvAppList = (ListView) findViewById(R.id.all_apps);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        loadBackgroundType();
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(this);
        // Started last so the list view and search box already exist; the task filters by whatever
        // text the box holds when it runs.
        new loadAppListInBackground().execute();
    }

    /**
     * Reads the start screen background type, colour and transparency with defaults chosen per
     * theme; for a theme name matching neither Default nor Theme1 nothing is read and the three
     * fields keep their initial values.
     */
    private void loadDefValAsPerTheme(){
        if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix))){
            startScreenBackgroundType = SharedPrefs.getString(SearchAppList.this, getString(R.string.startScreenBackgroundTypeKey),
                    getString(R.string.startScreenBackgroundType_default), themeNameAsFileName);
            startScreenBackCol = SharedPrefs.getString(SearchAppList.this, getString(R.string.startScreenBackColKey),
                    getString(R.string.startScreenBackCol_default), themeNameAsFileName);
            colBackTrans = SharedPrefs.getInt(SearchAppList.this, getString(R.string.colBackTransKey),
                    getResources().getInteger(R.integer.startScreenBackColTrans_default),themeNameAsFileName);
        }else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName() + getString(R.string.fileNameSuffix))){
            startScreenBackgroundType = SharedPrefs.getString(SearchAppList.this, getString(R.string.startScreenBackgroundTypeKey),
                    getString(R.string.startScreenBackgroundType_theme1), themeNameAsFileName);
            startScreenBackCol = SharedPrefs.getString(SearchAppList.this, getString(R.string.startScreenBackColKey),
                    getString(R.string.startScreenBackCol_theme1), themeNameAsFileName);
            colBackTrans = SharedPrefs.getInt(SearchAppList.this, getString(R.string.colBackTransKey),
                    getResources().getInteger(R.integer.startScreenBackColTrans_theme1),themeNameAsFileName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are reloaded on every resume; loadGetViewData must come first because both
        // colour loaders read tileBackTrans and tileColorCode, and the font colour loader also
        // reads appListFontColor.
        loadGetViewData();
        loadBackIconColor();
        loadEdtSearchFont();
        loadEdtSearchFontColor();
    }

    /**
     * Fills the fields that ApplicationsAdapter.getView reads for every row: tile transparency and
     * colour, font colour, icon background colour, typeface and text size.
     */
    private void loadGetViewData(){
        if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix))){
            tileBackTrans = SharedPrefs.getInt(SearchAppList.this, getString(R.string.tileBackTransKey),
                    getResources().getInteger(R.integer.tileBackTrans_default),themeNameAsFileName);
            appListFontColor = SharedPrefs.getString(SearchAppList.this, getString(R.string.appListFontColorKey),
                    getString(R.string.appListFontCol_default), themeNameAsFileName);
            tileColorCode = SharedPrefs.getString(SearchAppList.this, getString(R.string.tileColorCodeKey), getString(R.string.tileCol_default),themeNameAsFileName);
        }else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName() + getString(R.string.fileNameSuffix))){
            tileBackTrans = SharedPrefs.getInt(SearchAppList.this, getString(R.string.tileBackTransKey),
                    getResources().getInteger(R.integer.tileBackTrans_theme1),themeNameAsFileName);
            appListFontColor = SharedPrefs.getString(SearchAppList.this, getString(R.string.appListFontColorKey),
                    getString(R.string.appListFontCol_theme1), themeNameAsFileName);
            tileColorCode = SharedPrefs.getString(SearchAppList.this, getString(R.string.tileColorCodeKey), getString(R.string.tileCol_theme1),themeNameAsFileName);
        }

        // The icon background key defaults to smartMatch in every theme, which makes getView paint
        // icons with the tile colour.
        appListIconBackColor = SharedPrefs.getString(SearchAppList.this, getString(R.string.appListIconBackColorKey), smartMatch,
                themeNameAsFileName);
        newAlpha = tileBackTrans;
        String fontName = SharedPrefs.getString(this, getString(R.string.fontNameKey),
                "Roboto-Regular.ttf", themeNameAsFileName);
        // Fonts are loaded from the assets folder under fonts/, by the file name saved for the
        // theme.
        tf = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
        // The font file name itself is the key for its size, so each font keeps its own size; list
        // rows default to 18 here while the search box defaults to 21.
        fontSize = SharedPrefs.getInt(this, fontName, 18, themeNameAsFileName);
        checkBackTrans = tileBackTrans;
    }

    private void loadBackIconColor(){
        // From 80 upward the back icon turns black at transparency 70, giving alpha (100 - 70) *
        // 255 / 100 = 76; below 80 it takes the tile colour and tile transparency, e.g. 40 gives
        // 60 * 255 / 100 = 153.
        if (tileBackTrans >= 80){
            appListIconColor = "#000000";
            appListIconTrans = 70;
        }else {
            appListIconColor = tileColorCode;
            appListIconTrans = tileBackTrans;
        }

        ivBack.setColorFilter(Color.parseColor(appListIconColor));
        ivBack.getDrawable().setAlpha(((100 - appListIconTrans) * 255 / 100));
    }

    private void loadEdtSearchFontColor(){
        // Under smartMatch the text turns white once tile transparency reaches 60 and uses the
        // tile colour below that; otherwise the stored string is parsed directly, so it must be a
        // form Color.parseColor accepts such as #rrggbb.
        if (appListFontColor.contentEquals(smartMatch)){
            if (tileBackTrans >= 60 ){
                edtSearch.setTextColor(Color.parseColor("#ffffff"));
            }else {
                edtSearch.setTextColor(Color.parseColor(tileColorCode));
            }
        }else {
            edtSearch.setTextColor(Color.parseColor(appListFontColor));
        }


    }

    /**
     * Reads the same font name and per-font size key as loadGetViewData but defaults the size to
     * 21; setTextSize with one argument treats the value as scaled pixels.
     */
    private void loadEdtSearchFont(){
        String fontName = SharedPrefs.getString(this, getString(R.string.fontNameKey), "Roboto-Regular.ttf", themeNameAsFileName);

        Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/" + fontName);
        edtSearch.setTypeface(tf);
        int fontSize = SharedPrefs.getInt(this, fontName, 21, themeNameAsFileName);

        edtSearch.setTextSize(fontSize);
    }

    /**
     * Under smartMatch the layout follows the start screen: for wallpaper its background is made
     * fully transparent so the window's wallpaper shows, for smart wall it takes the start screen
     * colour and transparency. A custom colour is read under a literal key with a #0099ff default;
     * any other type leaves the layout as inflated.
     */
    private void loadBackgroundType(){
        String backType = SharedPrefs.getString(this, getString(R.string.appListBackTypeKey),
                smartMatch, themeNameAsFileName);
        if (backType.contentEquals(smartMatch)){
            if (startScreenBackgroundType.contentEquals("wallpaper")){
                backLayout.getBackground().setAlpha(0);
            }else if (startScreenBackgroundType.contentEquals("smart wall")){
                backLayout.setBackgroundColor(Color.parseColor(startScreenBackCol));
                backLayout.getBackground().setAlpha(((100 - colBackTrans) * 255 / 100));
            }
        }else if (backType.contentEquals(customColorBackground)){
            String customColBack = SharedPrefs.getString(this, "appListBackColorKey",
                    "#0099ff", themeNameAsFileName);
            backLayout.setBackgroundColor(Color.parseColor(customColBack));
        }
    }

    /**
     * Queries every activity that answers MAIN with the LAUNCHER category, sorts them by display
     * label, and keeps those whose lower-cased label starts with the lower-cased search text, so
     * an empty box keeps all of them; each kept entry gets NEW_TASK and RESET_TASK_IF_NEEDED flags
     * for launching.
     */
    private void loadApplications() {
        PackageManager manager = getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));

        if (apps != null) {

            final int count = apps.size();

            ArrayList<AppInfo> applications = new ArrayList<AppInfo>(count);

            for (int i = 0; i < count; i++) {
                AppInfo application = new AppInfo();
                ResolveInfo info = apps.get(i);

                application.title = info.loadLabel(manager);
                application.setActivity(new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name),
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                application.icon = info.activityInfo.loadIcon(manager);
                // Prefix match only, case-insensitive in the default locale: typing "ca" keeps
                // "Calendar" and "Camera" but not "My Calendar".
                if (application.title.toString().toLowerCase(Locale.getDefault()).startsWith(edtSearch.getText().toString().toLowerCase(Locale.getDefault()))) {
                    applications.add(application);
                }
            }
            // Assigned only once the list is complete, so this method never exposes a partly
            // filled list through the field.
            mApplications = applications;
        }
    }

    private void bindApplications() {
        // Wraps mApplications in a new adapter, and setSelection(0) scrolls the list to the top.
        lvAppList.setAdapter(new ApplicationsAdapter(SearchAppList.this, mApplications));
        lvAppList.setSelection(0);
    }

    private void setItemClickListener(){
        lvAppList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        // The item comes from the adapter bound at tap time, so the position matches the filtered
        // list shown on screen.
        AppInfo app = (AppInfo) parent.getItemAtPosition(position);

        startActivity(app.intent);
        // finish removes the search screen once the chosen app has been started.
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Rebuilds the filtered list from scratch on each text change, matching against the new text s
     * with the same case-insensitive prefix test as loadApplications.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        PackageManager manager = getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));

        if (apps != null) {

            final int c = apps.size();

            mApplications = new ArrayList<AppInfo>(c);

            for (int i = 0; i < c; i++) {
                AppInfo application = new AppInfo();
                ResolveInfo info = apps.get(i);

                application.title = info.loadLabel(manager);
                application.setActivity(new ComponentName(
                        info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name),
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                application.icon = info.activityInfo.loadIcon(manager);
                if (application.title.toString().toLowerCase(Locale.getDefault()).startsWith(s.toString().toLowerCase(Locale.getDefault()))) {
                    mApplications.add(application);
                }
                lvAppList.setAdapter(new ApplicationsAdapter(SearchAppList.this, mApplications));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // ivBack closes the screen; the ivSearch branch builds this class's fully qualified name,
        // com.am.developers.met.launcher.activities.SearchAppList, and starts FragmentContainer
        // with it under the FRAGMENT_NAME extra.
        switch (v.getId()){
            case R.id.ivSearch:
                SearchAppList mClass = new SearchAppList();
                String pack = mClass.getClass().getPackage().getName() + "." + mClass.getClass().getSimpleName();
                Intent i = new Intent(SearchAppList.this, FragmentContainer.class);
                i.putExtra("FRAGMENT_NAME", pack);
                startActivity(i);
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    /**
     * Adapter over one list of AppInfo; resource id 0 is passed because getView inflates its own
     * row layout.
     */
    private class ApplicationsAdapter extends ArrayAdapter<AppInfo> {

        public ApplicationsAdapter(Context context, ArrayList<AppInfo> apps) {
            super(context, 0, apps);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            final AppInfo info = getItem(position);

            // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
            // when convertView is null, otherwise the cached holder is reused, so every property
            // set below is set again on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchAppList.this).inflate(R.layout.frag_app_drawer_item, parent, false);
                viewHolder = new  ViewHolder();
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvName.setText(info.title);
            viewHolder.ivIcon.setImageDrawable(info.icon);

            // The icon background is the tile colour under smartMatch, otherwise the stored
            // colour, with alpha from tileBackTrans; e.g. 20 gives 80 * 255 / 100 = 204.
            if (appListIconBackColor.contentEquals(smartMatch)){
                viewHolder.ivIcon.setBackgroundColor(Color.parseColor(tileColorCode));
            }else {
                viewHolder.ivIcon.setBackgroundColor(Color.parseColor(appListIconBackColor));
            }

            viewHolder.ivIcon.getBackground().setAlpha(((100 - tileBackTrans) * 255 / 100));

            // Same font colour rule as the search box: white once transparency reaches 60, tile
            // colour below that, otherwise the stored colour.
            if (appListFontColor.contentEquals(smartMatch)){
                if (newAlpha >= 60 ){
                    viewHolder.tvName.setTextColor(Color.parseColor("#ffffff"));
                }else {
                    viewHolder.tvName.setTextColor(Color.parseColor(tileColorCode));
                }
            }else {
                viewHolder.tvName.setTextColor(Color.parseColor(appListFontColor));
            }

            viewHolder.tvName.setTypeface(tf);
            // The size is applied in dip here, unlike the search box which uses the one-argument
            // form.
            viewHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            int commonPad = viewHolder.ivIcon.getPaddingBottom();

            // From 80 upward the icon background set above is replaced by black at alpha 76, the
            // same shade as the back icon, and the bottom padding is copied to all four sides.
            if (checkBackTrans >= 80 ){
                viewHolder.ivIcon.setBackgroundColor(Color.BLACK);
                viewHolder.ivIcon.setPadding(commonPad, commonPad, commonPad, commonPad);
                viewHolder.ivIcon.getBackground().setAlpha(76);
            }

            viewHolder.ivIcon.setTag(position);
            viewHolder.tvName.setTag(position);

            return convertView;
        }
    }

    /**
     * Caches a row's two child views so findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }

    /**
     * Loading labels and icons for all launcher activities runs off the UI thread. The click
     * listener is attached only in onPostExecute, on the UI thread, so no taps arrive before the
     * load ends.
     */
    private class loadAppListInBackground extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fills mApplications off the UI thread; the adapter is created later in
            // onPostExecute.
            loadApplications();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Text typed during the load has already bound the apps that match it.
            if (lvAppList.getAdapter() == null)
                bindApplications();
            setItemClickListener();
        }
    }
}
