/*
 * Shows and edits the app-list look for the active theme, storing every value through SharedPrefs
 * in that theme's preference file. onCreateView finds the theme file name, binds views and row
 * listeners, then reads the saved values to paint color swatches and labels. A row tap toggles a
 * value in place, opens a chooser dialog, or starts a font or color picker for a result. When the
 * chooser's custom option starts the picker, the chosen index goes into dialogPosition, and
 * onActivityResult reads items[dialogPosition] for the label, so items and dialogPosition are
 * saved across recreation.
 */
package com.am.developers.met.launcher.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.am.developers.met.launcher.activities.FontStyle;
import com.am.developers.met.launcher.activities.FragmentContainer;
import com.am.developers.met.launcher.activities.PreferencesContainer;
import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

import java.util.ArrayList;
import java.util.Locale;

public class PrefsAppListFrag extends Fragment implements OnClickListener {
	View v;
	String title;
	CharSequence[] items;
	/**
	 * Index into items of the chooser option that started a color picker; it must be set before
	 * startActivityForResult because onActivityResult labels the result with
	 * items[dialogPosition].
	 */
	int dialogPosition;
	/**
	 * Tile color read by getSavedPrefs and used as the swatch color for smart match choices; it
	 * goes through Color.parseColor, so it must be in a form that method accepts, such as
	 * "#rrggbb".
	 */
	String tileCol;
	/**
	 * Tile background transparency; a value of 60 or more makes the smart-match font swatch white
	 * instead of the tile color.
	 */
	int tileBackTrans;
	String appListFontCol;
	ImageView imgFontColor;
	ImageView imgCustomIconBack;
	ImageView imgCustomAppListBack;
	TextView txtFontColorType;
	ImageView imgExitOnLaunch;
	TextView txtIconBackType;
	TextView txtAppListBackType;
	TextView txtListStyle;
	TextView txtSearchBackIconColType;
	ImageView imgIconColor;
	TextView txtSectionHeading;
	/**
	 * Name of the active theme's preference file: the theme class's simple name plus the
	 * fileNameSuffix string, used for every read and write here.
	 */
	String themeNameAsFileName;
	LinearLayout llTitleBar;
	LinearLayout llAppListRight;
	/**
	 * Request codes matched in onActivityResult: 1 font color, 2 font style, 3 icon background, 4
	 * list background, and this one for icon color.
	 */
	private static final int REQUEST_ICON_COLOR = 5;
	String customColor = "custom color";
	/**
	 * getSavedPrefs compares this with the saved background type, and onActivityResult saves the
	 * lowercased "Custom color background" chooser item, so the two texts must stay equal.
	 */
	String customColorBackground = "custom color background";
	String customWallpaper = "custom wallpaper";

	/**
	 * A fragment needs a public no-argument constructor so the framework can re-create it.
	 */
	public PrefsAppListFrag() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A picker's result may reach a fragment recreated while the picker was in front.
		if (savedInstanceState != null) {
			items = savedInstanceState.getCharSequenceArray("items");
			dialogPosition = savedInstanceState.getInt("dialogPosition");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without these, a color result arriving after recreation would index an empty items
		// field.
		outState.putCharSequenceArray("items", items);
		outState.putInt("dialogPosition", dialogPosition);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.prefs_app_list_frag, container, false);

		// With no saved theme, the Default theme's file is used, so a fresh install reads and
		// writes Default's settings.
		themeNameAsFileName = SharedPrefs.getThemeName(getActivity(),
				getString(R.string.ThemeNameKey),
				Default.class.getSimpleName() + getString(R.string.fileNameSuffix));

		// Order matters: views must be bound before getSavedPrefs paints them, and
		// loadTitleBarColor needs the llTitleBar found in xmlBridging.
		xmlBridging();
		getSavedPrefs();
		loadTitleBarColor();
		return v;
	}

	private void loadTitleBarColor() {
		llTitleBar.setBackgroundColor(getResources().getColor(R.color.sec_col));
	}

	private void xmlBridging() {
		txtSearchBackIconColType = (TextView) v
				.findViewById(R.id.txtSearchBackIconColType);
		txtSectionHeading = (TextView) v.findViewById(R.id.txtSectionHeading);
		imgIconColor = (ImageView) v.findViewById(R.id.imgIconColor);
		llAppListRight = (LinearLayout) v.findViewById(R.id.llAppListRight);
		llTitleBar = (LinearLayout) v.findViewById(R.id.llTitleBar);
		txtListStyle = (TextView) v.findViewById(R.id.txtListStyle);
		imgCustomAppListBack = (ImageView) v
				.findViewById(R.id.imgCustomAppListBack);
		txtAppListBackType = (TextView) v.findViewById(R.id.txtAppListBackType);
		txtFontColorType = (TextView) v.findViewById(R.id.txtFontColorType);
		imgExitOnLaunch = (ImageView) v.findViewById(R.id.imgExitOnLaunch);
		txtIconBackType = (TextView) v.findViewById(R.id.txtIconBackType);
		imgCustomIconBack = (ImageView) v.findViewById(R.id.imgCustomIconBack);
		imgFontColor = (ImageView) v.findViewById(R.id.imgFontColor);

		ArrayList<LinearLayout> views = new ArrayList<LinearLayout>();

		// Each id in prefsItemIds must exist in the layout as a LinearLayout, or
		// setOnClickListener below runs on null.
		for (int i = 0; i < prefsItemIds.length; i++) {
			views.add((LinearLayout) v.findViewById(prefsItemIds[i]));
		}

		for (View newV : views) {
			newV.setOnClickListener(this);
		}

		llTitleBar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title bar moves the shared pager to its first page, and the right-side area
				// moves it to page 2.
				PreferencesContainer.viewPager.setCurrentItem(0);
			}
		});

		llAppListRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferencesContainer.viewPager.setCurrentItem(2);
			}
		});
	}

	/**
	 * Defaults depend on the theme: Default and Theme1 each have their own default resources for
	 * font color, transparency and tile color. The rest of the method turns the stored values into
	 * swatch colors, labels and row visibility.
	 */
	private void getSavedPrefs() {

		if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix))) {

			appListFontCol = SharedPrefs.getString(getActivity(),
					getString(R.string.appListFontColorKey),
					getString(R.string.appListFontCol_default),
					themeNameAsFileName);

			tileBackTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.tileBackTransKey),
					getResources().getInteger(R.integer.tileBackTrans_default),
					themeNameAsFileName);
			tileCol = SharedPrefs.getString(getActivity(),
					getString(R.string.tileColorCodeKey),
					getString(R.string.tileCol_default), themeNameAsFileName);

		} else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
			appListFontCol = SharedPrefs.getString(getActivity(),
					getString(R.string.appListFontColorKey),
					getString(R.string.appListFontCol_theme1),
					themeNameAsFileName);

			tileBackTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.tileBackTransKey),
					getResources().getInteger(R.integer.tileBackTrans_theme1),
					themeNameAsFileName);

			tileCol = SharedPrefs
					.getString(getActivity(), getString(R.string.tileColorCodeKey),
							getString(R.string.tileCol_theme1),
							themeNameAsFileName);
		}

		// Smart match font color follows transparency, e.g. tileBackTrans 75 gives a white swatch
		// and 40 gives tileCol. Any other stored value is a picker color code and is labeled as a
		// custom color.
		if (appListFontCol.contentEquals(getString(R.string.smartMatch))) {
			if (tileBackTrans >= 60)
				imgFontColor.setBackgroundColor(Color.parseColor("#ffffff"));
			else
				imgFontColor.setBackgroundColor(Color.parseColor(tileCol));
			txtFontColorType.setText(getString(R.string.smartMatch));
		} else {
			imgFontColor.setBackgroundColor(Color.parseColor(appListFontCol));
			txtFontColorType.setText(customColor);
		}

		// Icon background defaults to smart match, which is shown with the tile color.
		String appListIconBackCol = SharedPrefs.getString(
				getActivity(), getString(R.string.appListIconBackColorKey),
				getString(R.string.smartMatch), themeNameAsFileName);

		if (appListIconBackCol.contentEquals(getString(R.string.smartMatch))) {
			imgCustomIconBack.setBackgroundColor(Color.parseColor(tileCol));
			txtIconBackType.setText(getString(R.string.smartMatch));
		} else {
			imgCustomIconBack.setBackgroundColor(Color
					.parseColor(appListIconBackCol));
			txtIconBackType.setText(customColor);
		}

		// Exit on launch defaults to true; a green swatch means on and red means off.
		boolean exitOnLaunch = SharedPrefs.getBool(getActivity(),
				getString(R.string.exitOnLaunchKey), true, themeNameAsFileName);

		if (exitOnLaunch) {
			imgExitOnLaunch.setBackgroundColor(Color.GREEN);
		} else {
			imgExitOnLaunch.setBackgroundColor(Color.RED);

		}

		String appListBackType = SharedPrefs
				.getString(getActivity(),
						getString(R.string.appListBackTypeKey),
						getString(R.string.smartMatch), themeNameAsFileName);

		// Only the custom color background type shows the swatch row, painted with the saved
		// background color.
		if (appListBackType.contentEquals(getString(R.string.smartMatch))) {
			txtAppListBackType.setText(getString(R.string.smartMatch));
			((ViewGroup) imgCustomAppListBack.getParent())
					.setVisibility(View.GONE);

		} else if (appListBackType.contentEquals(customColorBackground)) {
			txtAppListBackType.setText(customColorBackground);
			((ViewGroup) imgCustomAppListBack.getParent())
					.setVisibility(View.VISIBLE);

			// "#0099ff" is shown until a background color has been saved.
			String colorCode = SharedPrefs.getString(getActivity(),
					"appListBackColorKey", "#0099ff", themeNameAsFileName);
			imgCustomAppListBack.setBackgroundColor(Color
					.parseColor(colorCode));

		} else if (appListBackType.contentEquals(customWallpaper)) {
			txtAppListBackType.setText(customWallpaper);
			((ViewGroup) imgCustomAppListBack.getParent())
					.setVisibility(View.GONE);
		}

		// Stored as the lowercased chooser item, "enable" or "disable", and shown as stored.
		String appListSecHead = SharedPrefs.getString(getActivity(),
				"appListSecHeadingKey", "enable", themeNameAsFileName);
		txtSectionHeading.setText(appListSecHead);

	}

	@Override
	public void onClick(View v) {
		// Font color, icon background and background open showDialog with a two-item chooser. Its
		// items and title stay in fields so onActivityResult can read them after the picker
		// returns.
		switch (v.getId()) {
		case R.id.prefs_fontColor:

			items = new CharSequence[] { "Smart match", "Custom color" };
			title = "Font color";
			showDialog(v, items, title);

			break;

		case R.id.prefs_fontStyle:

			// The picked font comes back as FONT_NAME and is saved in onActivityResult under
			// request code 2.
			startActivityForResult(new Intent(getActivity(), FontStyle.class),
					2);

			break;

		case R.id.prefs_fontSize:
			fontSizeDg();
			break;

		case R.id.prefs_iconBack:
			items = new CharSequence[] { "Smart match", "Custom color" };
			title = "Icon background";
			showDialog(v, items, title);
			break;

		case R.id.prefs_exit_on_launch:
			// Reads the stored flag (default true), writes its opposite and recolors the swatch to
			// match.
			boolean exitOnLaunch = SharedPrefs.getBool(getActivity(),
					getString(R.string.exitOnLaunchKey), true,
					themeNameAsFileName);
			if (exitOnLaunch) {
				SharedPrefs.saveBool(getActivity(),
						getString(R.string.exitOnLaunchKey), false,
						themeNameAsFileName);
				imgExitOnLaunch.setBackgroundColor(Color.RED);

			} else {
				SharedPrefs.saveBool(getActivity(),
						getString(R.string.exitOnLaunchKey), true,
						themeNameAsFileName);
				imgExitOnLaunch.setBackgroundColor(Color.GREEN);
			}
			break;

		case R.id.prefs_appListBack:

			items = new CharSequence[] { "Smart match", "Custom color background" };
			title = "Background";
			showDialog(v, items, title);

			break;

		case R.id.prefs_icon_color:
			showSearchIconColDg();
			break;

		case R.id.prefs_section_heading:
			showSecHeadDg();
			break;
		}

	}

	/**
	 * Saves the lowercased choice, "smart match" or "black/white", and shows it. It uses its own
	 * local items, so the field items and dialogPosition stay unchanged.
	 */
	private void showSearchIconColDg() {
		final CharSequence[] items = { "Smart match", "Black/White" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Icon color");

		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int pos) {

				SharedPrefs.saveString(
						getActivity(),
						getString(R.string.appListIconColorTypeKey),
						items[pos].toString().toLowerCase(Locale.getDefault()),
						themeNameAsFileName);
				txtSearchBackIconColType.setText(items[pos].toString()
						.toLowerCase(Locale.getDefault()));
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Saves "enable" or "disable", the value getSavedPrefs reads back under the same key.
	 */
	private void showSecHeadDg() {
		final CharSequence[] items = { "Enable", "Disable" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Section heading");

		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int pos) {

				SharedPrefs.saveString(
						getActivity(),
						"appListSecHeadingKey",
						items[pos].toString().toLowerCase(Locale.getDefault()),
						themeNameAsFileName);
				txtSectionHeading.setText(items[pos].toString().toLowerCase(
						Locale.getDefault()));
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Font size is kept per font, because the key is the saved font name. The 0 to 20 seek bar
	 * maps to sizes 10 to 30 by adding 10.
	 */
	private void fontSizeDg() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.custom_font_size_dg);
		dialog.setTitle("Adjust font size");

		final TextView txtFontSize = (TextView) dialog
				.findViewById(R.id.txtFontSize);

		final SeekBar sbFontSize = (SeekBar) dialog
				.findViewById(R.id.sbFontSize);
		sbFontSize.setMax(20);

		final String fontName = SharedPrefs.getString(getActivity(),
				getString(R.string.fontNameKey), "Roboto-Regular.ttf",
				themeNameAsFileName);

		// With nothing stored for this font, 18 is used.
		int fontSize = SharedPrefs.getInt(getActivity(), fontName, 18,
				themeNameAsFileName);
		// Example: a stored size of 18 sets progress 8, and dragging to 12 shows and saves 22.
		sbFontSize.setProgress(fontSize - 10);
		txtFontSize.setText("" + fontSize);

		sbFontSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// The size is written only when the finger lifts; onProgressChanged updates only
				// the label.
				SharedPrefs.saveInt(getActivity(), fontName,
						seekBar.getProgress() + 10, themeNameAsFileName);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				txtFontSize.setText("" + (progress + 10));
			}
		});

		Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size is already written when tracking stops, so Save only closes the dialog.
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * v is the tapped row and selects the setting. Choice 0 saves the lowercased item at once and
	 * repaints the swatch. Choice 1 opens ColorPickerFragment inside FragmentContainer with
	 * request code 1, 3 or 4 for that row, so the stored value changes only if the picker returns
	 * RESULT_OK.
	 */
	private void showDialog(final View v, final CharSequence[] items, String title) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int pos) {
				switch (pos) {
				case 0:
					switch (v.getId()) {
					case R.id.prefs_fontColor:
						// getSavedPrefs treats this value as smart match only if it equals the
						// smartMatch string resource.
						SharedPrefs.saveString(getActivity(),
								getString(R.string.appListFontColorKey), items[pos]
										.toString()
										.toLowerCase(Locale.getDefault()),
								themeNameAsFileName);
						
						// Transparency is read again, defaulting to 100 if unset, so the swatch
						// follows the same 60 threshold as getSavedPrefs.
						int tileBackTran = SharedPrefs.getInt(
								getActivity(), getString(R.string.tileBackTransKey), 100,
								themeNameAsFileName);
						if (tileBackTran >= 60)
							imgFontColor.setBackgroundColor(Color
									.parseColor("#ffffff"));
						else
							imgFontColor.setBackgroundColor(Color
									.parseColor(tileCol));
						txtFontColorType.setText(items[pos].toString()
								.toLowerCase(Locale.getDefault()));

						break;

					case R.id.prefs_iconBack:
						SharedPrefs.saveString(
								getActivity(),
								getString(R.string.appListIconBackColorKey),
								items[pos].toString().toLowerCase(
										Locale.getDefault()),
								themeNameAsFileName);
						imgCustomIconBack.setBackgroundColor(Color
								.parseColor(tileCol));
						txtIconBackType.setText(items[pos].toString()
								.toLowerCase(Locale.getDefault()));
						break;

					case R.id.prefs_appListBack:

						txtAppListBackType.setText(items[pos].toString()
								.toLowerCase(Locale.getDefault()));
						SharedPrefs.saveString(
								getActivity(),
								getString(R.string.appListBackTypeKey),
								items[pos].toString().toLowerCase(
										Locale.getDefault()),
								themeNameAsFileName);
						((ViewGroup) imgCustomAppListBack.getParent())
								.setVisibility(View.GONE);

						break;
					}

					break;

				case 1:

					switch (v.getId()) {
					case R.id.prefs_fontColor:

						// Recorded before the picker starts so onActivityResult labels the result
						// with items[1].
						dialogPosition = pos;
						// FragmentContainer receives the fully qualified class name of the
						// fragment to host as FRAGMENT_NAME.
						String pack = ColorPickerFragment.class.getPackage()
								.getName()
								+ "."
								+ ColorPickerFragment.class.getSimpleName();

						Intent i = new Intent(getActivity(),
								FragmentContainer.class);
						i.putExtra("FRAGMENT_NAME", pack);
						startActivityForResult(i, 1);

						break;

					case R.id.prefs_iconBack:

						dialogPosition = pos;
						String pack2 = ColorPickerFragment.class.getPackage()
								.getName()
								+ "."
								+ ColorPickerFragment.class.getSimpleName();

						Intent i2 = new Intent(getActivity(),
								FragmentContainer.class);
						i2.putExtra("FRAGMENT_NAME", pack2);
						startActivityForResult(i2, 3);

						break;

					case R.id.prefs_appListBack:

						dialogPosition = pos;
						String BackPack = ColorPickerFragment.class
								.getPackage().getName()
								+ "."
								+ ColorPickerFragment.class.getSimpleName();

						Intent fram = new Intent(getActivity(),
								FragmentContainer.class);
						fram.putExtra("FRAGMENT_NAME", BackPack);
						startActivityForResult(fram,
								4);

						break;
					}

					break;

				case 2:
					// A third item is saved without lowercasing, while its label is lowercased.
					dialogPosition = pos;
					txtAppListBackType.setText(items[pos].toString()
							.toLowerCase(Locale.getDefault()));
					SharedPrefs.saveString(getActivity(),
							getString(R.string.appListBackTypeKey),
							items[pos].toString(), themeNameAsFileName);
					((ViewGroup) imgCustomAppListBack.getParent())
							.setVisibility(View.GONE);

					break;
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each block acts only for its own request code with RESULT_OK. A canceled picker leaves
		// the stored value and labels unchanged.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {

				// The picker returns the color code as COLOR_CODE. It is stored directly, and
				// getSavedPrefs later treats any value other than smart match as a custom color.
				String colorCode = data.getStringExtra("COLOR_CODE");

				imgFontColor.setBackgroundColor(Color.parseColor(colorCode));
				SharedPrefs.saveString(getActivity(),
						getString(R.string.appListFontColorKey), colorCode,
						themeNameAsFileName);
				txtFontColorType.setText(items[dialogPosition].toString()
						.toLowerCase(Locale.getDefault()));
			}

		}

		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				String fontName = data.getStringExtra("FONT_NAME");
				SharedPrefs.saveString(getActivity(),
						getString(R.string.fontNameKey), fontName,
						themeNameAsFileName);
			}

		}

		if (requestCode == 3) {
			if (resultCode == Activity.RESULT_OK) {

				String colorCode = data.getStringExtra("COLOR_CODE");

				imgCustomIconBack.setBackgroundColor(Color
						.parseColor(colorCode));
				SharedPrefs.saveString(getActivity(),
						getString(R.string.appListIconBackColorKey),
						colorCode, themeNameAsFileName);
				txtIconBackType.setText(items[dialogPosition].toString()
						.toLowerCase(Locale.getDefault()));
			}

		}

		// Two values are stored: the type "custom color background", which getSavedPrefs matches
		// with customColorBackground, and the color under appListBackColorKey, read back there
		// with its default.
		if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK) {

				String colorCode = data.getStringExtra("COLOR_CODE");
				txtAppListBackType.setText(items[dialogPosition].toString()
						.toLowerCase(Locale.getDefault()));

				SharedPrefs.saveString(
						getActivity(),
						getString(R.string.appListBackTypeKey),
						items[dialogPosition].toString().toLowerCase(
								Locale.getDefault()), themeNameAsFileName);
				SharedPrefs.saveString(getActivity(), "appListBackColorKey",
						colorCode, themeNameAsFileName);

				((ViewGroup) imgCustomAppListBack.getParent())
						.setVisibility(View.VISIBLE);

				imgCustomAppListBack.setBackgroundColor(Color
						.parseColor(colorCode));
			}

		}

		if (requestCode == REQUEST_ICON_COLOR) {
			if (resultCode == Activity.RESULT_OK) {

				String iconColor = data.getStringExtra("COLOR_CODE");
				imgIconColor.setBackgroundColor(Color.parseColor(iconColor));
				// Stores the color code under the same key where showSearchIconColDg stores type
				// names.
				SharedPrefs.saveString(getActivity(),
						getString(R.string.appListIconColorTypeKey), iconColor,
						themeNameAsFileName);
			}
		}
	}

	/**
	 * Rows that get this fragment as their click listener. The field initializer runs at
	 * construction, before xmlBridging reads it.
	 */
	int[] prefsItemIds = { R.id.prefs_fontColor, R.id.prefs_fontStyle,
			R.id.prefs_iconBack, R.id.prefs_exit_on_launch,
			R.id.prefs_appListBack, R.id.prefs_ListStyle, R.id.prefs_fontSize,
			R.id.prefs_icon_color, R.id.prefs_section_heading };

}
