/*
 * Edits one launcher tile. The activity reads the tile's position, type, name, icon bytes, icon
 * tint and bound app from the launching intent. It then fills the form from per-tile values stored
 * in the current theme's preference file, and lets the user change each setting through dialogs
 * and child activities. onCreate must run xmlBridging before onClickListener and getSavedPrefs,
 * because both use the view fields it assigns. Choices stay in fields until Save packs them all
 * into a RESULT_OK intent; only the live-time picker positions are written to preferences here.
 * Cancel finishes with no result set.
 */
package com.am.developers.met.launcher.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.fragments.AppPickerFrag;
import com.am.developers.met.launcher.fragments.ColorPickerFragment;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One onClick handles every row and button by switching on the view id, and one onActivityResult
 * handles every child screen by switching on the request code.
 */
public class EditTile extends Activity implements View.OnClickListener {

    private static final String TAG = EditTile.class.getSimpleName();

    /**
     * Request code for the tile color picker. onActivityResult also handles the literal codes 2
     * (transparency), 3 (text color), 4 (icon) and 6 (time/date format), so a new code must not
     * reuse any of these.
     */
    private static final int REQUEST_TILE_COLOR = 0;
    /**
     * Request code for the app picker opened from the bind dialog; its result replaces the icon,
     * title, package and class of the tile.
     */
    private static final int REQUEST_APP_DETAILS = 5;

    /**
     * Position of the tile being edited, or -1 if the extra is missing. It is appended to every
     * per-tile preference key: for tile 3, appTitleKey + 3 reads that tile's saved name.
     */
    int tilePos;
    String tileType;
    /**
     * The lowercase type strings that are stored and sent back. The dialog labels lowercased give
     * the same text ("Smart match" becomes "smart match"), so a type chosen in a dialog compares
     * equal to these constants.
     */
    String smartMatch = "smart match";
    String customColor = "custom color";
    /**
     * Either smartMatch or customColor; sent on Save as SMART_OR_CUSTOM_COLOR.
     */
    String smartOrCustomColorTile;
    /**
     * Custom tile color string sent as COLOR_CODE. When the saved type is smart match it is not
     * set by getSavedPrefs, and is only filled once a tile color dialog choice or picker result
     * arrives.
     */
    String tileColor;

    // IDs
    EditText etTileName;
    TextView txtTileName;
    ImageView imgTileIcon;
    Button btnCancel, btnSave;
    ImageView imgTileColor;
    TextView txtTileTextColorType;
    LinearLayout llTitleBar;
    ImageView imgTextColor;
    TextView txtAlignmentType, txtVisibilityMode;
    ImageView imgStartScreenBackColor;
    String appTitle, appPkgName, appClsName;
    TextView tile_color_type;
    /**
     * Separator lines paired with the setting rows below; onCreate hides or shows each line
     * together with its row according to the tile type.
     */
    View line_visibility_mode, line_text_alignment, line_tile_icon, line_tile_name, line_text_col, line_live_time, line_live_gallery;
    /**
     * Clickable setting rows; each is wired to onClick by onClickListener.
     */
    LinearLayout edt_tile_name, edt_tile_bindApp, edt_tile_icon, edt_tile_color, edt_tile_transparency, edt_visibility_mode, edt_text_alignment, edt_text_color, edt_live_time, edt_live_gallery;
    /**
     * Transparency choices from EditTileTrans. The type strings stay null until that screen
     * returns or Save reads the stored values, and Save uses tempTransTypeBack == null to decide
     * which of the two has happened.
     */
    String tempTransTypeBack, tempTransTypeIcon, tempTransTypeText, tempTransTypeBorder;
    int tempCustomTransBack, tempCustomTransIcon, tempCustomTransText, tempCustomTransBorder;
    /**
     * Text color type, custom text color, visibility mode and alignment as lowercase strings, sent
     * back unchanged on Save unless a dialog replaced them.
     */
    String tileTextColorType, tileTextColor, tileTextVisibilityType, tileTextAlignmentType;
    /**
     * Tint applied to the icon with setColorFilter. Icons for apps, the menu and the flashlight
     * use the fully transparent "#00000000", with the filter cleared.
     */
    String iconColorCode;

    // Hold values coming from Theme
    String themeNameAsFileName;
    /**
     * The theme's smart-match tile color, loaded by loadDefValAsPerTheme and shown or sent
     * whenever the tile color type is smart match.
     */
    String tileColorCode;

    // Time and Date formats
    String timeFormat;
    /**
     * Time and date patterns for a live-time tile; they are loaded in getSavedPrefs and replaced
     * by the ChangeDateTimeFormat result.
     */
    String dateFormat0;
    String dateFormat1, dateFormat2, dateFormat3;
    /**
     * Picker positions matching the formats. Their defaults 0, 1, 4, 6 and 11 are the same in
     * getSavedPrefs and onActivityResult.
     */
    int timePickerValue, datePickerValue0, datePickerValue1, datePickerValue2, datePickerValue3;
    TextView txtTimeFormat, txtAppName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_tile);

        // Capture the position of the clicked tile so the saved changes can be applied to it
        tilePos = getIntent().getIntExtra("TILE_POSITION", -1);
        // Must be present: the tile type is compared with contentEquals in onCreate, getSavedPrefs
        // and on Save, so a missing extra would fail on the first comparison.
        tileType = getIntent().getStringExtra("TILE_TYPE");

        // Name of the preference file for the current theme, defaulting to the Default theme's
        // file. Every read and write in this activity goes through this name.
        themeNameAsFileName = SharedPrefs.getThemeName(EditTile.this,
                getString(R.string.ThemeNameKey), (Default.class.getSimpleName() + getString
                        (R.string.fileNameSuffix)));

        // Must run before getSavedPrefs, whose smart-match branch parses tileColorCode.
        loadDefValAsPerTheme();

        xmlBridging();
        onClickListener();

        loadTitleBarColor();

        // Fills the form; it relies on the views bound above and on tileType already being read.
        getSavedPrefs();

        // Making all live layouts gone at first
        edt_live_time.setVisibility(View.GONE);
        edt_live_gallery.setVisibility(View.GONE);
        line_live_time.setVisibility(View.GONE);
        line_live_gallery.setVisibility(View.GONE);

        // A livePeople tile hides only the icon row. A liveTime tile hides the icon, name, text
        // color, visibility and alignment rows and shows the time format row. A liveGallery tile
        // hides the icon row and shows the gallery row. Any other type keeps every standard row
        // and neither live row.
        if (tileType.contentEquals(getString(R.string.livePeople))) {
            edt_tile_icon.setVisibility(View.GONE);
            line_tile_icon.setVisibility(View.GONE);
        } else if (tileType.contentEquals(getString(R.string.liveTime))) {
            edt_tile_icon.setVisibility(View.GONE);
            edt_live_time.setVisibility(View.VISIBLE);
            edt_tile_name.setVisibility(View.GONE);
            edt_text_color.setVisibility(View.GONE);
            edt_visibility_mode.setVisibility(View.GONE);
            edt_text_alignment.setVisibility(View.GONE);

            line_tile_name.setVisibility(View.GONE);
            line_tile_icon.setVisibility(View.GONE);
            line_text_col.setVisibility(View.GONE);
            line_visibility_mode.setVisibility(View.GONE);
            line_text_alignment.setVisibility(View.GONE);

            line_live_time.setVisibility(View.VISIBLE);
        } else if (tileType.contentEquals(getString(R.string.liveGallery))) {
            edt_tile_icon.setVisibility(View.GONE);
            edt_live_gallery.setVisibility(View.VISIBLE);

            line_tile_icon.setVisibility(View.GONE);
            line_live_gallery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the smart-match tile color for the two known theme files, each with its own resource
     * default. For any other theme name neither branch runs and tileColorCode keeps its earlier
     * value.
     */
    private void loadDefValAsPerTheme() {
        if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
            tileColorCode = SharedPrefs.getString(EditTile.this, getString(R.string
                    .tileColorCodeKey), getString(R.string.tileCol_default),
                    themeNameAsFileName);
        } else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName()
                + getString(R.string.fileNameSuffix))) {
            tileColorCode = SharedPrefs.getString(EditTile.this, getString(R.string
                    .tileColorCodeKey), getString(R.string.tileCol_theme1),
                    themeNameAsFileName);
        }
    }

    /**
     * Live rows are registered even when onCreate hides them, so the same handler serves every
     * tile type.
     */
    private void onClickListener() {
        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        edt_tile_bindApp.setOnClickListener(this);
        edt_tile_icon.setOnClickListener(this);
        edt_tile_color.setOnClickListener(this);
        edt_tile_transparency.setOnClickListener(this);
        edt_visibility_mode.setOnClickListener(this);
        edt_text_alignment.setOnClickListener(this);
        edt_text_color.setOnClickListener(this);

        edt_live_gallery.setOnClickListener(this);
        edt_live_time.setOnClickListener(this);
        edt_tile_name.setOnClickListener(this);
    }

    private void loadTitleBarColor() {
        llTitleBar.setBackgroundColor(getResources().getColor(R.color.sec_col));
    }

    /**
     * Binds every view field to the edit_tile layout; it must run before any method that touches a
     * view.
     */
    private void xmlBridging() {
        etTileName = (EditText) findViewById(R.id.etTileName);
        txtTileName = (TextView) findViewById(R.id.txtTileName);

        line_live_gallery = findViewById(R.id.line_live_gallery);
        line_live_time = findViewById(R.id.line_live_time);
        line_tile_icon = findViewById(R.id.line_tile_icon);

        line_tile_name = findViewById(R.id.line_tile_name);
        line_text_col = findViewById(R.id.line_text_col);
        line_visibility_mode = findViewById(R.id.line_visibility_mode);
        line_text_alignment = findViewById(R.id.line_text_alignment);

        txtTimeFormat = (TextView) findViewById(R.id.txtTimeFormat);
        txtAppName = (TextView) findViewById(R.id.txtAppName);
        imgTileIcon = (ImageView) findViewById(R.id.imgTileIcon);

        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSave = (Button) findViewById(R.id.btnSave);

        imgTileColor = (ImageView) findViewById(R.id.imgTileColor);
        txtTileTextColorType = (TextView) findViewById(R.id.txtTileTextColorType);

        llTitleBar = (LinearLayout) findViewById(R.id.llTitleBar);

        imgTextColor = (ImageView) findViewById(R.id.imgTextColor);
        txtAlignmentType = (TextView) findViewById(R.id.txtAlignmentType);
        txtVisibilityMode = (TextView) findViewById(R.id.txtVisibilityMode);
        imgStartScreenBackColor = (ImageView) findViewById(R.id.imgStartScreenBackColor);

        tile_color_type = (TextView) findViewById(R.id.tile_color_type);

        edt_tile_name = (LinearLayout) findViewById(R.id.edt_tile_name);
        edt_tile_bindApp = (LinearLayout) findViewById(R.id.edt_tile_bindApp);
        edt_tile_icon = (LinearLayout) findViewById(R.id.edt_tile_icon);
        edt_tile_color = (LinearLayout) findViewById(R.id.edt_tile_color);
        edt_tile_transparency = (LinearLayout) findViewById(R.id.edt_tile_transparency);
        edt_visibility_mode = (LinearLayout) findViewById(R.id.edt_visibility_mode);
        edt_text_alignment = (LinearLayout) findViewById(R.id.edt_text_alignment);
        edt_text_color = (LinearLayout) findViewById(R.id.edt_text_color);

        edt_live_gallery = (LinearLayout) findViewById(R.id.edt_live_gallery);
        edt_live_time = (LinearLayout) findViewById(R.id.edt_live_time);
    }

    /**
     * Loads each setting from the theme's preference file and shows it. Per-tile keys end with
     * tilePos. The time formats, picker values and smart-match text color use keys without a
     * position, so they are shared by all tiles of the theme.
     */
    private void getSavedPrefs() {
        //---------------------------------------------
        // Live Time ----------------------------------
        //---------------------------------------------

        if (tileType.contentEquals(getString(R.string.liveTime))) {
            // Builds the ordinal suffix pattern used as the Default theme's fallback for
            // dateFormat1. Day 21 ends in "1" but not "11", giving d'st'. Day 11 falls through to
            // d'th'. Day 22 gives d'nd' and day 13 gives d'th'. The quoted letters are literal
            // text in a SimpleDateFormat pattern.
            SimpleDateFormat date = new SimpleDateFormat("d", Locale
                    .getDefault());
            String formatDate = date.format(new Date());
            if (formatDate.endsWith("1") && !formatDate.endsWith("11")) {
                formatDate = "d'st'";
            } else if (formatDate.endsWith("2") && !formatDate.endsWith("12")) {
                formatDate = "d'nd'";
            } else if (formatDate.endsWith("3") && !formatDate.endsWith("13")) {
                formatDate = "d'rd'";
            } else {
                formatDate = "d'th'";
            }

            // Default theme: each format falls back to that theme's resource default, except
            // dateFormat1, which uses the suffix pattern computed above.
            if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
                timeFormat = SharedPrefs.getString(EditTile.this,
                        getString(R.string.timeFormatKey),
                        getString(R.string.timeFormat_default), themeNameAsFileName);

                dateFormat0 = SharedPrefs.getString(EditTile.this,
                        getString(R.string.dateFormatKey0),
                        getString(R.string.dateFormat0_default), themeNameAsFileName);

                dateFormat1 = SharedPrefs.getString(EditTile.this,
                        getString(R.string.dateFormatKey1),
                        formatDate, themeNameAsFileName);

                dateFormat2 = SharedPrefs.getString(EditTile.this,
                        getString(R.string.dateFormatKey2),
                        getString(R.string.dateFormat2_default), themeNameAsFileName);

                dateFormat3 = SharedPrefs.getString(EditTile.this,
                        getString(R.string.dateFormatKey3),
                        getString(R.string.dateFormat3_default), themeNameAsFileName);

            } else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName()
                    + getString(R.string.fileNameSuffix))) {
                timeFormat = SharedPrefs.getString(EditTile.this,
                        getString(R.string.timeFormatKey),
                        getString(R.string.timeFormat_theme1), themeNameAsFileName);

                dateFormat0 = SharedPrefs.getString(EditTile.this,
                        getString(R.string.dateFormatKey0),
                        getString(R.string.dateFormat0_theme1), themeNameAsFileName);

                dateFormat1 = SharedPrefs.getString(EditTile.this,
                        getString(R.string.dateFormatKey1),
                        getString(R.string.dateFormat1_theme1), themeNameAsFileName);

                dateFormat2 = SharedPrefs.getString(EditTile.this,
                        getString(R.string.dateFormatKey2),
                        getString(R.string.dateFormat2_theme1), themeNameAsFileName);

                dateFormat3 = SharedPrefs.getString(EditTile.this,
                        getString(R.string.dateFormatKey3),
                        getString(R.string.dateFormat3_theme1), themeNameAsFileName);

            }

            // Picker positions are read for either theme, with the same defaults that
            // onActivityResult uses.
            timePickerValue = SharedPrefs.getInt(EditTile.this,
                    getString(R.string.timePickerValueKey), 0, themeNameAsFileName);
            datePickerValue0 = SharedPrefs.getInt(EditTile.this,
                    getString(R.string.datePickerValue0Key), 1, themeNameAsFileName);
            datePickerValue1 = SharedPrefs.getInt(EditTile.this,
                    getString(R.string.datePickerValue1Key), 4, themeNameAsFileName);
            datePickerValue2 = SharedPrefs.getInt(EditTile.this,
                    getString(R.string.datePickerValue2Key), 6, themeNameAsFileName);
            datePickerValue3 = SharedPrefs.getInt(EditTile.this,
                    getString(R.string.datePickerValue3Key), 11, themeNameAsFileName);
        }

        //================================================================

        //---------------------------------------------
        // Tile Name ----------------------------------
        //---------------------------------------------

        String tileNameDefVal = getIntent().getStringExtra("TILE_NAME");
        // A name saved for this position wins; the TILE_NAME extra is only the fallback.
        String tileName = SharedPrefs.getString(EditTile.this, getString(R.string.appTitleKey)
                + tilePos, tileNameDefVal, themeNameAsFileName);
        etTileName.setText(tileName);

        //================================================================

        //---------------------------------------------
        // Icon ---------------------------------------
        //---------------------------------------------

        appPkgName = getIntent().getStringExtra("APP_PKG_NAME");
        appClsName = getIntent().getStringExtra("APP_CLASS_NAME");

        byte[] iconByte = getIntent().getByteArrayExtra("TILE_ICON");
        // The caller must send TILE_ICON, because reading the length of a missing array would
        // throw before anything is shown.
        Bitmap icon = BitmapFactory.decodeByteArray(iconByte, 0, iconByte.length);
        imgTileIcon.setImageBitmap(icon);

        String iconColorCode = getIntent().getStringExtra("ICON_COLOR_CODE");
        // The tint must be a color string Color.parseColor accepts, such as #RRGGBB or #AARRGGBB;
        // otherwise it throws IllegalArgumentException.
        imgTileIcon.setColorFilter(Color.parseColor(iconColorCode));
        this.iconColorCode = iconColorCode;

        //================================================================

        //---------------------------------------------
        // Tile color ---------------------------------
        //---------------------------------------------

        String backType = SharedPrefs.getString(EditTile.this, getString(R.string
                .smartOrCustomColorKey) + tilePos, smartMatch, themeNameAsFileName);
        // Kept so Save sends back the stored type when the tile color dialog is never used.
        smartOrCustomColorTile = backType;

        // Smart match shows the theme color from loadDefValAsPerTheme. Otherwise the custom color
        // saved for this position is shown and stored in tileColor, so Save sends it back
        // unchanged.
        if (backType.contentEquals(smartMatch)) {
            tile_color_type.setText(smartMatch);
            imgTileColor.setBackgroundColor(Color.parseColor(tileColorCode));
        } else {
            String customTileCol = SharedPrefs.getString(EditTile.this, getString(R.string
                            .tileColorKey) + tilePos, null,
                    themeNameAsFileName);
            tileColor = customTileCol;
            tile_color_type.setText(customColor);
            imgTileColor.setBackgroundColor(Color.parseColor(customTileCol));
        }

        //================================================================

        //---------------------------------------------
        // Tile text color ----------------------------
        //---------------------------------------------

        tileTextColorType = SharedPrefs.getString(EditTile.this,
                getString(R.string.tileTextColorTypeKey)
                        + tilePos, smartMatch, themeNameAsFileName);
        // Smart match shows the theme-wide text color, falling back to white "#ffffff", but does
        // not set tileTextColor. Only the custom branch and the dialog fill that field.
        if (tileTextColorType.contentEquals(smartMatch)) {
            txtTileTextColorType.setText(smartMatch);
            String colorCode = SharedPrefs.getString(EditTile.this,
                    getString(R.string.tileTextColorCodeKey),
                    "#ffffff", themeNameAsFileName);
            imgTextColor.setBackgroundColor(Color.parseColor(colorCode));

        } else {
            String customTileTextColor = SharedPrefs.getString(EditTile.this,
                    getString(R.string.tileTextColorKey)
                            + tilePos, null, themeNameAsFileName);
            tileTextColor = customTileTextColor;
            txtTileTextColorType.setText(customColor);
            imgTextColor.setBackgroundColor(Color.parseColor(customTileTextColor));
        }

        //================================================================

        //---------------------------------------------
        // Text visibility mode  ----------------------
        //---------------------------------------------

        tileTextVisibilityType = SharedPrefs
                .getString(EditTile.this,
                        getString(R.string.tileTextVisibilityTypeKey) + tilePos,
                        smartMatch, themeNameAsFileName);
        // The stored lowercase type is shown as it is; the same string is sent back on Save unless
        // showVisibilityDg replaces it.
        txtVisibilityMode.setText(tileTextVisibilityType);

        //================================================================

        //---------------------------------------------
        // Text alignment -----------------------------
        //---------------------------------------------

        tileTextAlignmentType = SharedPrefs
                .getString(EditTile.this,
                        getString(R.string.tileTextAlignmentTypeKey)
                                + tilePos, smartMatch, themeNameAsFileName);
        // Same pattern as visibility: the stored alignment, defaulting to smart match, is shown
        // and kept for Save.
        txtAlignmentType.setText(tileTextAlignmentType);

        //================================================================
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //-------------------
            case R.id.btnSave:
                // Settings not changed during this visit are sent as getSavedPrefs read them.
                // EditTileTrans returns all four transparencies together; if it was not opened,
                // the saved ones are sent back.
                if (tempTransTypeBack == null) {
                    // The stored values for this position are read with defaults null and 0, so an
                    // unset transparency goes back as a null type with value 0.
                    tempTransTypeBack = SharedPrefs.getString(EditTile.this,
                            getString(R.string.transTypeBackKey) + tilePos, null, themeNameAsFileName);
                    tempCustomTransBack = SharedPrefs.getInt(EditTile.this,
                            getString(R.string.customTransBackKey) + tilePos, 0, themeNameAsFileName);
                    tempTransTypeIcon = SharedPrefs.getString(EditTile.this,
                            getString(R.string.transTypeIconKey) + tilePos, null, themeNameAsFileName);
                    tempCustomTransIcon = SharedPrefs.getInt(EditTile.this,
                            getString(R.string.customTransIconKey) + tilePos, 0, themeNameAsFileName);
                    tempTransTypeText = SharedPrefs.getString(EditTile.this,
                            getString(R.string.transTypeTextKey) + tilePos, null, themeNameAsFileName);
                    tempCustomTransText = SharedPrefs.getInt(EditTile.this,
                            getString(R.string.customTransTextKey) + tilePos, 0, themeNameAsFileName);
                    tempTransTypeBorder = SharedPrefs.getString(EditTile.this,
                            getString(R.string.transTypeBorderKey) + tilePos, null, themeNameAsFileName);
                    tempCustomTransBorder = SharedPrefs.getInt(EditTile.this,
                            getString(R.string.customTransBorderKey) + tilePos, 0, themeNameAsFileName);
                }
                // The result carries every setting, changed or not, so the caller can apply the
                // whole tile in one step.
                Intent intent = new Intent();
                intent.putExtra("COLOR_CODE", tileColor);
                intent.putExtra("SMART_OR_CUSTOM_COLOR", smartOrCustomColorTile);
                // The position is echoed back so the caller knows which tile the result belongs
                // to.
                intent.putExtra("TILE_POSITION", tilePos);

                intent.putExtra("TEMP_TRANS_TYPE_BACK", tempTransTypeBack);
                intent.putExtra("TEMP_CUSTOM_TRANS_BACK", tempCustomTransBack);
                intent.putExtra("TEMP_TRANS_TYPE_ICON", tempTransTypeIcon);
                intent.putExtra("TEMP_CUSTOM_TRANS_ICON", tempCustomTransIcon);
                intent.putExtra("TEMP_TRANS_TYPE_TEXT", tempTransTypeText);
                intent.putExtra("TEMP_CUSTOM_TRANS_TEXT", tempCustomTransText);
                intent.putExtra("TEMP_TRANS_TYPE_BORDER", tempTransTypeBorder);
                intent.putExtra("TEMP_CUSTOM_TRANS_BORDER", tempCustomTransBorder);

                intent.putExtra("TILE_TEXT_COLOR_TYPE", tileTextColorType);
                intent.putExtra("TILE_TEXT_COLOR_CODE", tileTextColor);
                intent.putExtra("TILE_TEXT_VISIBILITY_TYPE", tileTextVisibilityType);
                intent.putExtra("TILE_TEXT_ALIGNMENT_TYPE", tileTextAlignmentType);

                // Bitmap in byte_array
                Bitmap bmp = ((BitmapDrawable) imgTileIcon.getDrawable()).getBitmap();
                // PNG is lossless, so the quality value 100 has no effect. The bytes become the
                // APP_ICON extra, matching how icons arrive as byte arrays.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] iconBytes = baos.toByteArray();

                intent.putExtra("APP_ICON", iconBytes);
                intent.putExtra("ICON_COLOR_CODE", iconColorCode);

                // The name is taken from the edit field at Save time, so typed edits and names set
                // by the bind dialog are both included.
                intent.putExtra("APP_TITLE", etTileName.getText().toString());
                intent.putExtra("APP_PKG_NAME", appPkgName);
                intent.putExtra("APP_CLASS_NAME", appClsName);

                // Only a live-time tile carries formats. Its picker positions are saved here
                // directly, because the returned intent has no extras for them.
                if (tileType.contentEquals(getString(R.string.liveTime))) {
                    intent.putExtra("TIME_FORMAT", timeFormat);
                    intent.putExtra("DATE_FORMAT_0", dateFormat0);
                    intent.putExtra("DATE_FORMAT_1", dateFormat1);
                    intent.putExtra("DATE_FORMAT_2", dateFormat2);
                    intent.putExtra("DATE_FORMAT_3", dateFormat3);

                    SharedPrefs.saveInt(EditTile.this,
                            getString(R.string.timePickerValueKey),
                            timePickerValue, themeNameAsFileName);
                    SharedPrefs.saveInt(EditTile.this,
                            getString(R.string.datePickerValue0Key),
                            datePickerValue0, themeNameAsFileName);
                    SharedPrefs.saveInt(EditTile.this,
                            getString(R.string.datePickerValue1Key),
                            datePickerValue1, themeNameAsFileName);
                    SharedPrefs.saveInt(EditTile.this,
                            getString(R.string.datePickerValue2Key),
                            datePickerValue2, themeNameAsFileName);
                    SharedPrefs.saveInt(EditTile.this,
                            getString(R.string.datePickerValue3Key),
                            datePickerValue3, themeNameAsFileName);
                }

                setResult(RESULT_OK, intent);

                // After returning the result, close this activity
                finish();

                break;
            //-------------------
            case R.id.edt_live_gallery:
                // Started without a request code, so nothing from this screen reaches
                // onActivityResult.
                startActivity(new Intent(EditTile.this, LiveGalleryAddPic.class));
                break;
            case R.id.edt_live_time:
                // Request code 6; the result sets the five formats and five picker positions.
                startActivityForResult(new Intent(EditTile.this, ChangeDateTimeFormat.class), 6);
                break;
            //-------------------
            case R.id.edt_tile_name:
                // The name field gets focus, and the soft keyboard is requested for it, only when
                // its row is tapped.
                etTileName.setFocusableInTouchMode(true);
                etTileName.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.showSoftInput(etTileName, InputMethodManager.SHOW_IMPLICIT);
                etTileName.setSelection(etTileName.getText().length()); // moves the cursor to the end

                break;
            //-------------------
            case R.id.edt_tile_icon:
                // Request code 4; the result gives a drawable resource id in ICON and a tint in
                // COLOR_CODE.
                startActivityForResult(new Intent(EditTile.this, Icons.class), 4);
                break;

            //-------------------
            case R.id.edt_tile_bindApp:
                showBindTileDg();
                break;
            //-------------------
            case R.id.edt_tile_color:
                showTileColorDg();
                break;
            //-------------------
            case R.id.edt_tile_transparency:
                // Each transparency pair is forwarded only after a previous visit returned it, so
                // the first visit sends just the position and type.
                Intent i = new Intent(EditTile.this, EditTileTrans.class);
                if (tempTransTypeBack != null) {
                    i.putExtra("TEMP_TRANS_TYPE_BACK", tempTransTypeBack);
                    i.putExtra("TEMP_CUSTOM_TRANS_BACK", tempCustomTransBack);
                }
                if (tempTransTypeIcon != null) {
                    i.putExtra("TEMP_TRANS_TYPE_ICON", tempTransTypeIcon);
                    i.putExtra("TEMP_CUSTOM_TRANS_ICON", tempCustomTransIcon);
                }
                if (tempTransTypeText != null) {
                    i.putExtra("TEMP_TRANS_TYPE_TEXT", tempTransTypeText);
                    i.putExtra("TEMP_CUSTOM_TRANS_TEXT", tempCustomTransText);
                }
                if (tempTransTypeBorder != null) {
                    i.putExtra("TEMP_TRANS_TYPE_BORDER", tempTransTypeBorder);
                    i.putExtra("TEMP_CUSTOM_TRANS_BORDER", tempCustomTransBorder);
                }
                i.putExtra("TILE_POSITION", tilePos);
                i.putExtra("TILE_TYPE", tileType);
                // Request code 2; the result replaces all four transparency pairs at once.
                startActivityForResult(i, 2);
                break;
            //-------------------
            case R.id.edt_visibility_mode:
                showVisibilityDg();
                break;
            //-------------------
            case R.id.edt_text_alignment:
                showAlignmentDg();
                break;
            //-------------------
            case R.id.edt_text_color:
                showTileTextColorDg();
                break;
            //-------------------
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    /**
     * The item index chooses the binding: 0 opens the app picker, while 1 and 2 bind the menu or
     * flashlight at once, with fixed package and class strings.
     */
    private void showBindTileDg() {
        final CharSequence[] items = {"App", "Menu", "Flashlight"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditTile.this);
        builder.setTitle("Bind this tile with");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {
                switch (pos) {
                    case 0:
                        Intent i = new Intent(EditTile.this, FragmentContainer.class);
                        // FragmentContainer receives the fragment's fully qualified class name,
                        // built from its package and simple name.
                        String pack = (AppPickerFrag.class.getPackage().getName() + "." + AppPickerFrag.class.getSimpleName());
                        i.putExtra("FRAGMENT_NAME", pack);
                        startActivityForResult(i, REQUEST_APP_DETAILS);
                        break;
                    case 1:
                        appTitle = "Menu";
                        appPkgName = "Menu Tile";
                        appClsName = "Menu Tile";

                        // The filter is cleared before the built-in icon is set, so the old tint
                        // is not applied to it; the transparent tint code is then stored to match.
                        imgTileIcon.clearColorFilter();
                        imgTileIcon.setImageResource(R.drawable.menu);
                        etTileName.setText("Menu");
                        iconColorCode = "#00000000";

                        break;
                    case 2:
                        appTitle = "Flashlight";
                        appPkgName = "Flashlight Tile";
                        appClsName = "Flashlight Tile";

                        imgTileIcon.clearColorFilter();
                        imgTileIcon.setImageResource(R.drawable.flashlight);
                        etTileName.setText("Flashlight");
                        iconColorCode = "#00000000";

                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Index 0 returns to the theme-wide text color at once; index 1 opens the color picker under
     * request code 3, and the type changes only when that picker returns.
     */
    private void showTileTextColorDg() {
        final CharSequence[] items = {"Smart match", "Custom color"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditTile.this);
        builder.setTitle("Tile text color");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {
                switch (pos) {
                    case 0:
                        // Stores "smart match", which equals smartMatch, and also copies the
                        // shared color into tileTextColor, so Save sends a color for this type.
                        tileTextColorType = items[pos].toString().toLowerCase(Locale.getDefault());
                        txtTileTextColorType.setText(items[0].toString().toLowerCase(Locale.getDefault()));

                        String colorCode = SharedPrefs.getString(EditTile.this,
                                getString(R.string.tileTextColorCodeKey),
                                "#ffffff", themeNameAsFileName);
                        imgTextColor.setBackgroundColor(Color.parseColor(colorCode));
                        tileTextColor = colorCode;
                        break;
                    case 1:
                        ColorPickerFragment colorPicker = new ColorPickerFragment();

                        Intent intent = new Intent(EditTile.this, FragmentContainer.class);
                        String packName = colorPicker.getClass().getPackage().getName() + "." +
                                colorPicker.getClass().getSimpleName();
                        intent.putExtra("FRAGMENT_NAME", packName);
                        startActivityForResult(intent, 3);
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The chosen label lowercased becomes both the stored type and the shown text, for example
     * "Center" becomes "center".
     */
    private void showAlignmentDg() {
        final CharSequence[] items = {"Smart match", "Left", "Right", "Center"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditTile.this);
        builder.setTitle("Text alignment");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {
                tileTextAlignmentType = items[pos].toString().toLowerCase(Locale.getDefault());
                txtAlignmentType.setText(items[pos].toString().toLowerCase(Locale.getDefault()));
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same scheme as alignment: "Show" is stored as "show", and "Smart match" as "smart match".
     */
    private void showVisibilityDg() {
        final CharSequence[] items = {"Smart match", "Show", "Hide"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditTile.this);
        builder.setTitle("Text visibility mode");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {
                tileTextVisibilityType = items[pos].toString().toLowerCase(Locale.getDefault());
                txtVisibilityMode.setText(items[pos].toString().toLowerCase(Locale.getDefault()));
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Index 0 returns to the theme's color and sets tileColor to it. Index 1 opens the color
     * picker, and the type changes to custom only when the picker returns RESULT_OK.
     */
    private void showTileColorDg() {
        final CharSequence[] items = {"Smart match", "Custom color"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditTile.this);
        builder.setTitle("Tile color");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int pos) {
                switch (pos) {
                    case 0:
                        smartOrCustomColorTile = items[pos].toString().toLowerCase(Locale.getDefault());
                        tile_color_type.setText(items[0].toString().toLowerCase(Locale.getDefault()));
                        imgTileColor.setBackgroundColor(Color.parseColor(tileColorCode));

                        tileColor = tileColorCode;
                        break;
                    case 1:
                        ColorPickerFragment colorPicker = new ColorPickerFragment();

                        Intent i = new Intent(EditTile.this, FragmentContainer.class);
                        String packName = colorPicker.getClass().getPackage().getName() + "." +
                                colorPicker.getClass().getSimpleName();
                        i.putExtra("FRAGMENT_NAME", packName);
                        startActivityForResult(i, REQUEST_TILE_COLOR);
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Every branch requires RESULT_OK, so a cancelled child screen leaves all fields as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked tile color also switches the type to custom color, so Save sends both together.
        if (requestCode == REQUEST_TILE_COLOR && resultCode == RESULT_OK) {
            String colorCode = data.getStringExtra("COLOR_CODE");

            tile_color_type.setText("custom color");
            imgTileColor.setBackgroundColor(Color.parseColor(colorCode));

            tileColor = colorCode;
            smartOrCustomColorTile = "custom color";
        }

        // All four pairs are replaced together. A missing int extra becomes -1 and a missing type
        // becomes null.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            tempTransTypeBack = data.getStringExtra("TEMP_TRANS_TYPE_BACK");
            tempCustomTransBack = data.getIntExtra("TEMP_CUSTOM_TRANS_BACK", -1);

            tempTransTypeIcon = data.getStringExtra("TEMP_TRANS_TYPE_ICON");
            tempCustomTransIcon = data.getIntExtra("TEMP_CUSTOM_TRANS_ICON", -1);

            tempTransTypeText = data.getStringExtra("TEMP_TRANS_TYPE_TEXT");
            tempCustomTransText = data.getIntExtra("TEMP_CUSTOM_TRANS_TEXT", -1);

            tempTransTypeBorder = data.getStringExtra("TEMP_TRANS_TYPE_BORDER");
            tempCustomTransBorder = data.getIntExtra("TEMP_CUSTOM_TRANS_BORDER", -1);
        }

        // A picked text color sets both the code and the custom type, in the same way as the tile
        // color above.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            String colorCode = data.getStringExtra("COLOR_CODE");
            txtTileTextColorType.setText("custom color");
            imgTextColor.setBackgroundColor(Color.parseColor(colorCode));

            tileTextColor = colorCode;
            tileTextColorType = "custom color";
        }

        // The icon is a drawable resource id, defaulting to 0, and it is tinted with the returned
        // color code.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            int icon = data.getIntExtra("ICON", 0);
            iconColorCode = data.getStringExtra("COLOR_CODE");

            imgTileIcon.setImageResource(icon);
            imgTileIcon.setColorFilter(Color.parseColor(iconColorCode));
        }

        // An app-picker result replaces the icon, title and bound package and class. The tint is
        // cleared, because app icons keep their own colors.
        if (requestCode == REQUEST_APP_DETAILS && resultCode == RESULT_OK) {
            byte[] appIconBytes = data.getByteArrayExtra("APP_ICON");
            Bitmap icon = BitmapFactory.decodeByteArray(appIconBytes, 0, appIconBytes.length);

            appTitle = data.getStringExtra("APP_TITLE");
            appPkgName = data.getStringExtra("PACKAGE_NAME");
            appClsName = data.getStringExtra("CLASS_NAME");

            imgTileIcon.clearColorFilter();
            imgTileIcon.setImageBitmap(icon);
            etTileName.setText(appTitle);
            iconColorCode = "#00000000";
        }

        // The returned formats replace the loaded ones; the picker positions fall back to the same
        // defaults that getSavedPrefs uses.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            timeFormat = data.getStringExtra("TIME_FORMAT");
            dateFormat0 = data.getStringExtra("DATE_FORMAT_0");
            dateFormat1 = data.getStringExtra("DATE_FORMAT_1");
            dateFormat2 = data.getStringExtra("DATE_FORMAT_2");
            dateFormat3 = data.getStringExtra("DATE_FORMAT_3");

            timePickerValue = data.getIntExtra("TIME_PICKER_VALUE", 0);
            datePickerValue0 = data.getIntExtra("DATE_PICKER_VALUE_0", 1);
            datePickerValue1 = data.getIntExtra("DATE_PICKER_VALUE_1", 4);
            datePickerValue2 = data.getIntExtra("DATE_PICKER_VALUE_2", 6);
            datePickerValue3 = data.getIntExtra("DATE_PICKER_VALUE_3", 11);
        }
    }
}
