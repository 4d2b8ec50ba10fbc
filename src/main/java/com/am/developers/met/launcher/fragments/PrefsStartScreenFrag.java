/*
 * Shows and edits the start-screen settings of the current theme. onCreateView reads the active
 * theme file name, loads each setting with a theme-specific resource default, binds the row views
 * and displays the values. Tapping a row either opens a list or seek-bar dialog that saves the
 * lowercased choice at once, or opens FragmentContainer with a color picker whose result returns
 * through onActivityResult under request code 0, 1 or 2. Every SharedPrefs read and write passes
 * themeNameAsFileName as its last argument, so that field must be set before anything else runs.
 * Some choices also raise update flags in SharedPrefs or static flags on MainActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.am.developers.met.launcher.activities.FragmentContainer;
import com.am.developers.met.launcher.activities.MainActivity;
import com.am.developers.met.launcher.activities.PreferencesContainer;
import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Acts as the click listener for every row in prefsItemIds, and onClick dispatches on the tapped
 * view's id.
 */
public class PrefsStartScreenFrag extends Fragment implements OnClickListener {

	View v;
	/**
	 * Request code for the tile color picker. The background picker uses a literal 1 and the text
	 * color picker a literal 2, and onActivityResult tells the three apart only by these values.
	 */
	private final static int REQUEST_TILE_COLOR = 0;
	private static String TAG = PrefsStartScreenFrag.class.getSimpleName();
	/**
	 * Eleven row ids. xmlBridging casts each one to LinearLayout and registers this fragment as
	 * its listener, so each must exist as a LinearLayout in prefs_start_screen_frag, and each has
	 * a matching case in onClick.
	 */
	int[] prefsItemIds = new int[] { R.id.prefs_start_screen_background,
			R.id.prefs_smart_wall_trans, R.id.prefs_tile_transparency,
			R.id.prefs_tile_color, R.id.prefs_visibility_mode,
			R.id.prefs_orientation, R.id.prefs_text_alignment,
			R.id.prefs_transition, R.id.prefs_text_color,
			R.id.prefs_overScrollMode, R.id.prefs_home_transition };

	TextView txtStartScreenBackgroundType, txtTransitionType,
			txtAlignment, txtOrientation, txtVisibilityMode, txtOverScrollType,
			txtHomeTransitionType;
	ImageView imgTileColor, imgStartScreenBackColor, imgTextColor;
	LinearLayout llTitleBar, llNextPage;

	// preferences
	String startScreenBackgroundType, startScreenBackCol, tileBackColor,
			textVisibilityMode, screenOrien, tileTextAlign, swipeAnimation,
			overScrollMode, tileTextColor, homeTransition, themeNameAsFileName;
	/**
	 * Smart-wall split in percent, 0 to 100. The dialog shows it as W and the remainder as C. It
	 * is loaded per theme in loadDefValAsPerTheme and replaced only when the seek bar is released.
	 */
	int colBackTrans;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here. The theme name is read first because both loaders compare against
		// it. xmlBridging must run before getSavedPrefs and loadTitleBarColor, because those write
		// into the views it looks up.
		v = inflater.inflate(R.layout.prefs_start_screen_frag, container, false);
		// load Defvalues depending on Themes
		themeNameAsFileName = SharedPrefs
				.getThemeName(
						getActivity(),
						getString(R.string.ThemeNameKey),
						Default.class.getSimpleName() + getString(R.string.fileNameSuffix));
		loadDefValAsPerTheme();
		xmlBridging();
		// load saved Preferences
		getSavedPrefs();
		loadTitleBarColor();
		return v;
	}

	/**
	 * Reads the saved split, falling back to the integer resource default of the matching theme.
	 * For any other theme name neither branch runs and colBackTrans keeps its field default of 0.
	 */
	private void loadDefValAsPerTheme() {

		// Themes are matched by exact content against the class simple name plus the
		// fileNameSuffix resource, the same form onCreateView uses as its default.
		if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix))) {

			colBackTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.colBackTransKey),
					getResources().getInteger(
							R.integer.startScreenBackColTrans_default),
					themeNameAsFileName);

		} else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
			colBackTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.colBackTransKey),
					getResources().getInteger(
							R.integer.startScreenBackColTrans_theme1),
					themeNameAsFileName);

		}

	}

	private void loadTitleBarColor() {

		llTitleBar.setBackgroundColor(getResources().getColor(R.color.sec_col));

	}

	private void xmlBridging() {

		txtHomeTransitionType = (TextView) v
				.findViewById(R.id.txtHomeTransitionType);
		txtOverScrollType = (TextView) v.findViewById(R.id.txtOverScrollType);
		llTitleBar = (LinearLayout) v.findViewById(R.id.llTitleBar);
		llNextPage = (LinearLayout) v.findViewById(R.id.llNextPage);
		imgTextColor = (ImageView) v.findViewById(R.id.imgTextColor);
		txtTransitionType = (TextView) v.findViewById(R.id.txtTransitionType);
		txtAlignment = (TextView) v.findViewById(R.id.txtAlignment);
		txtOrientation = (TextView) v.findViewById(R.id.txtOrientation);
		txtVisibilityMode = (TextView) v.findViewById(R.id.txtVisibilityMode);
		imgTileColor = (ImageView) v.findViewById(R.id.imgTileColor);
		imgStartScreenBackColor = (ImageView) v
				.findViewById(R.id.imgStartScreenBackColor);
		txtStartScreenBackgroundType = (TextView) v
				.findViewById(R.id.txtStartScreenBackgroundType);

		// Listener
		LinearLayout view;
		// findViewById returns null for an id missing from the layout, and the setOnClickListener
		// call below would then throw, so every listed row must be present.
		ArrayList<LinearLayout> views = new ArrayList<LinearLayout>();
		for (int i = 0; i < prefsItemIds.length; i++) {

			views.add((LinearLayout) v.findViewById(prefsItemIds[i]));

		}
		for (Iterator<LinearLayout> iterator = views.iterator(); iterator
				.hasNext();) {

			view = iterator.next();
			view.setOnClickListener(this);

		}
		// The next-page row is not in prefsItemIds; it moves the static ViewPager of
		// PreferencesContainer straight to page index 1.
		llNextPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				PreferencesContainer.viewPager.setCurrentItem(1);

			}
		});

	}

	/**
	 * Reads ten string settings, each with a theme-specific string resource as its default, and
	 * then displays them. Color strings go to Color.parseColor, which throws
	 * IllegalArgumentException for text it cannot parse, so stored and default colors must be in a
	 * form such as #RRGGBB.
	 */
	private void getSavedPrefs() {
		// default preferences load
		if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
			startScreenBackgroundType = SharedPrefs.getString(getActivity(),
					getString(R.string.startScreenBackgroundTypeKey),
					getString(R.string.startScreenBackgroundType_default),
					themeNameAsFileName);
			startScreenBackCol = SharedPrefs.getString(getActivity(),
					getString(R.string.startScreenBackColKey),
					getString(R.string.startScreenBackCol_default),
					themeNameAsFileName);
			tileBackColor = SharedPrefs.getString(getActivity(),
					getString(R.string.tileColorCodeKey),
					getString(R.string.tileCol_default), themeNameAsFileName);
			textVisibilityMode = SharedPrefs.getString(getActivity(),
					getString(R.string.tileTextVisibilityKey),
					getString(R.string.textVisibilityMode_default),
					themeNameAsFileName);

			screenOrien = SharedPrefs.getString(getActivity(),
					getString(R.string.screenOrientationKey),
					getString(R.string.screenOrien_default),
					themeNameAsFileName);
			tileTextAlign = SharedPrefs.getString(getActivity(),
					getString(R.string.textAlignmentKey),
					getString(R.string.tileTextAlign_default),
					themeNameAsFileName);
			swipeAnimation = SharedPrefs.getString(getActivity(),
					getString(R.string.transitionKey),
					getString(R.string.swipeAnimation_default),
					themeNameAsFileName);
			overScrollMode = SharedPrefs.getString(getActivity(),
					getString(R.string.overScrollModeKey),
					getString(R.string.overScrollMode_default),
					themeNameAsFileName);
			tileTextColor = SharedPrefs.getString(getActivity(),
					getString(R.string.tileTextColorCodeKey),
					getString(R.string.tileTextCol_default), themeNameAsFileName);
			homeTransition = SharedPrefs.getString(getActivity(),
					getString(R.string.homeTransitionKey),
					getString(R.string.homeTransition_default),
					themeNameAsFileName);

		} else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
			startScreenBackgroundType = SharedPrefs.getString(getActivity(),
					getString(R.string.startScreenBackgroundTypeKey),
					getString(R.string.startScreenBackgroundType_theme1),
					themeNameAsFileName);
			startScreenBackCol = SharedPrefs.getString(getActivity(),
					getString(R.string.startScreenBackColKey),
					getString(R.string.startScreenBackCol_theme1),
					themeNameAsFileName);
			tileBackColor = SharedPrefs.getString(getActivity(),
					getString(R.string.tileColorCodeKey),
					getString(R.string.tileCol_theme1), themeNameAsFileName);
			textVisibilityMode = SharedPrefs.getString(getActivity(),
					getString(R.string.tileTextVisibilityKey),
					getString(R.string.textVisibilityMode_theme1),
					themeNameAsFileName);

			screenOrien = SharedPrefs.getString(getActivity(),
					getString(R.string.screenOrientationKey),
					getString(R.string.screenOrien_theme1), themeNameAsFileName);
			tileTextAlign = SharedPrefs.getString(getActivity(),
					getString(R.string.textAlignmentKey),
					getString(R.string.tileTextAlign_theme1), themeNameAsFileName);
			swipeAnimation = SharedPrefs.getString(getActivity(),
					getString(R.string.transitionKey),
					getString(R.string.swipeAnimation_theme1), themeNameAsFileName);
			overScrollMode = SharedPrefs.getString(getActivity(),
					getString(R.string.overScrollModeKey),
					getString(R.string.overScrollMode_theme1), themeNameAsFileName);
			tileTextColor = SharedPrefs.getString(getActivity(),
					getString(R.string.tileTextColorCodeKey),
					getString(R.string.tileTextCol_theme1), themeNameAsFileName);

			homeTransition = SharedPrefs.getString(getActivity(),
					getString(R.string.homeTransitionKey),
					getString(R.string.homeTransition_theme1), themeNameAsFileName);

		}

		// apply Textual Preferences
		if (startScreenBackgroundType.contentEquals("wallpaper")) {

			txtStartScreenBackgroundType.setText(startScreenBackgroundType);
			((ViewGroup) imgStartScreenBackColor.getParent())
					.setVisibility(View.GONE);

		} else {

			txtStartScreenBackgroundType.setText(startScreenBackgroundType);
			((ViewGroup) imgStartScreenBackColor.getParent())
					.setVisibility(View.VISIBLE);
			imgStartScreenBackColor.setBackgroundColor(Color
					.parseColor(startScreenBackCol));

		}

		imgTileColor.setBackgroundColor(Color.parseColor(tileBackColor));
		txtVisibilityMode.setText(textVisibilityMode);
		txtOrientation.setText(screenOrien);
		txtAlignment.setText(tileTextAlign);
		txtTransitionType.setText(swipeAnimation);
		txtOverScrollType.setText(overScrollMode);
		imgTextColor.setBackgroundColor(Color.parseColor(tileTextColor));
		txtHomeTransitionType.setText(homeTransition);

	}

	@Override
	public void onClick(View v) {
		// The parameter v is the tapped row and hides the root-view field. Tile color and text
		// color open the same picker fragment and differ only by request code, REQUEST_TILE_COLOR
		// versus 2.
		switch (v.getId()) {

		case R.id.prefs_start_screen_background:

			showBackgroundTypeDg(v);
			break;
		case R.id.prefs_smart_wall_trans:

			showSmartWallDg();

			break;
		case R.id.prefs_tile_transparency:

			// The target fragment is named by its fully qualified class name in the FRAGMENT_NAME
			// extra. This is started without a result, so nothing comes back to onActivityResult.
			String pack = TileTransparencyFrag.class.getPackage().getName() + "." + TileTransparencyFrag.class.getSimpleName();
			Intent i = new Intent(getActivity(),FragmentContainer.class);
			i.putExtra("FRAGMENT_NAME", pack);
			startActivity(i);

			break;
		case R.id.prefs_tile_color:

			String colFragPack = ColorPickerFragment.class.getPackage().getName() + "." + ColorPickerFragment.class.getSimpleName();
			Intent fragCont = new Intent(getActivity(), FragmentContainer.class);
			fragCont.putExtra("FRAGMENT_NAME", colFragPack);
			// The chosen color returns to onActivityResult under REQUEST_TILE_COLOR.
			startActivityForResult(fragCont, REQUEST_TILE_COLOR);

			break;
		case R.id.prefs_visibility_mode:

			showVisibilityDg();

			break;
		case R.id.prefs_text_alignment:

			showAlignmentDg();

			break;

		case R.id.prefs_text_color:

			String textColPack = ColorPickerFragment.class.getPackage().getName() + "." + ColorPickerFragment.class.getSimpleName();
			Intent textColIntent = new Intent(getActivity(),
					FragmentContainer.class);
			textColIntent.putExtra("FRAGMENT_NAME", textColPack);
			startActivityForResult(textColIntent, 2);

			break;
		case R.id.prefs_orientation:

			showOrientationDg();

			break;
		case R.id.prefs_transition:

			showSwipeTransitionDg();

			break;
		case R.id.prefs_home_transition:

			showHomeTransitionDg();

			break;
		case R.id.prefs_overScrollMode:

			showOverScrollDg();

			break;
		default:
			break;
		}

	}

	/**
	 * Builds a new dialog on every tap from the current colBackTrans. The seek bar's maximum of
	 * 100 matches the percent split; for example, progress 30 shows "W 30 %" and "C 70 %".
	 */
	private void showSmartWallDg() {

		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.custom_smart_wall_dg);
		dialog.setTitle("Smart wall");
		final TextView txtWallValue = (TextView) dialog
				.findViewById(R.id.txtWallValue);
		final TextView txtColorValue = (TextView) dialog
				.findViewById(R.id.txtColorValue);
		final SeekBar sbSmartWall = (SeekBar) dialog
				.findViewById(R.id.sbColorBackTrans);
		sbSmartWall.setMax(100);
		sbSmartWall.setProgress(colBackTrans);
		txtWallValue.setText("W " + colBackTrans + " %");
		txtColorValue.setText("C " + (100 - colBackTrans) + " %");

		sbSmartWall
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
				{

					@Override
					public void onStopTrackingTouch(SeekBar seekBar)
					{

						// Releasing the bar is gated on whether the version resource contains the
						// check resource. When it does not, the upgrade toast shows and the bar
						// snaps back to 0 without saving, and colBackTrans is left as it was.
						if (!getString(R.string.version).contains(
								getString(R.string.check)))
						{
							Toast.makeText(getActivity(),
									getString(R.string.upgradeMsg),
									Toast.LENGTH_SHORT).show();
							sbSmartWall.setProgress(0);

						}

						else
						{

							// Only the value at release is saved and copied into colBackTrans, so
							// the next dialog opens at that position.
							SharedPrefs
									.saveInt(getActivity(),
											getString(R.string.colBackTransKey),
											seekBar.getProgress(),themeNameAsFileName);
							colBackTrans = seekBar.getProgress();

						}

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// The labels follow every change, including the snap back to 0, and
						// MainActivity.updateBackground is set on each change.
						txtWallValue.setText("W " + progress + " %");
						txtColorValue
								.setText("C " + (100 - progress) + " %");
						MainActivity.updateBackground = true;

					}
				});
		dialog.show();

	}

	/**
	 * Offers six transitions. An accepted choice is saved lowercased, for example Slide up becomes
	 * "slide up", and is shown in txtHomeTransitionType.
	 */
	private void showHomeTransitionDg() {

		final CharSequence[] items = { "Disable", "Fade", "Slide up",
				"Slide down", "Scale", "Zoom out" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Home transition");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {

				// Disable (index 0) and Slide up (index 2) are always accepted. The other four
				// need the version resource to contain the check resource; otherwise only the
				// upgrade toast shows and nothing is saved.
				if (pos == 0 || pos == 2 || getString(R.string.version).contains(getString(R.string.check)))
				{

					// Written under the literal key "homeTransitionKey", while getSavedPrefs reads
					// with the R.string.homeTransitionKey resource. The two must hold the same
					// text for a saved choice to show on the next load.
					SharedPrefs.saveString(
							getActivity(),
							"homeTransitionKey",
							items[pos].toString()
							.toLowerCase(Locale.getDefault()),themeNameAsFileName);
					txtHomeTransitionType
					.setText(items[pos].toString().toLowerCase(
							Locale.getDefault()));

				}

				else
				{

					Toast.makeText(getActivity(),
							getString(R.string.upgradeMsg), Toast.LENGTH_SHORT)
							.show();

				}

			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	private void showOverScrollDg() {

		final CharSequence[] items = { "Enable", "Disable" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Over scroll");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {

				// No gating here; either label is saved lowercased, as "enable" or "disable".
				SharedPrefs.saveString(
						getActivity(),
						"overScrollModeKey",
						items[pos].toString()
						.toLowerCase(Locale.getDefault()),themeNameAsFileName);
				txtOverScrollType.setText(items[pos].toString().toLowerCase(
						Locale.getDefault()));
				// Besides the mode itself, a true flag under updateOverScrollKey is stored with
				// the same theme file name.
				SharedPrefs.saveBool(getActivity(),
						getString(R.string.updateOverScrollKey), true,themeNameAsFileName);

			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	private void showSwipeTransitionDg() {

		final CharSequence[] items = { "Flip over", "Rotate",
				"Scale", "Slide",
				"Tablet", "Zoom out" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Swipe Effect");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {
				// Only Slide (index 3) is accepted without the version check. An accepted choice
				// also sets the host activity's result to RESULT_OK and raises the static
				// MainActivity.updateTransition flag.
				if (pos == 3 || getString(R.string.version).contains(getString(R.string.check)))
				{
					SharedPrefs.saveString(
							getActivity(),
							"transitionKey",
							items[pos].toString()
							.toLowerCase(Locale.getDefault()),themeNameAsFileName);
					txtTransitionType
					.setText(items[pos].toString().toLowerCase(
							Locale.getDefault()));
					getActivity().setResult(Activity.RESULT_OK);
					MainActivity.updateTransition = true;

				}

				else
				{

					Toast.makeText(getActivity(),
							getString(R.string.upgradeMsg), Toast.LENGTH_SHORT)
							.show();

				}

			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}

	private void showAlignmentDg() {

		final CharSequence[] items = { "Default", "Left", "Right",
				"Center" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Text alignment");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {
				// Saves the lowercased label, such as "center", without gating. A true
				// updateTileTextAlignmentKey flag follows in the same theme file.
				SharedPrefs
						.saveString(
								getActivity(),
								"textAlignmentKey",
								items[pos].toString().toLowerCase(
										Locale.getDefault()),themeNameAsFileName);
				txtAlignment.setText(items[pos].toString().toLowerCase(
						Locale.getDefault()));
				SharedPrefs.saveBool(getActivity(),
						getString(R.string.updateTileTextAlignmentKey), true,themeNameAsFileName);

			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	private void showOrientationDg() {

		final CharSequence[] items = {
				"Follow system",
				"Portrait", "Landscape" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Screen orientation");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {

				// Unlike the other list dialogs, this one saves only the orientation string. It
				// raises no update flag and sets no host result.
				SharedPrefs.saveString(
						getActivity(),
						"screenOrientationKey",
						items[pos].toString()
								.toLowerCase(Locale.getDefault()),themeNameAsFileName);

				txtOrientation.setText(items[pos].toString().toLowerCase(
						Locale.getDefault()));

			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	private void showVisibilityDg() {

		final CharSequence[] items = { "Default",
				"Show on all tile",
				"Hide on all tile" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Text visibility mode");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {

				// Labels are stored lowercased, for example "show on all tile". A true
				// updateTileTextVisibilityKey flag is stored alongside.
				SharedPrefs
						.saveString(
								getActivity(),
								"tileTextVisibilityKey",
								items[pos].toString().toLowerCase(
										Locale.getDefault()),themeNameAsFileName);
				txtVisibilityMode.setText(items[pos].toString().toLowerCase(
						Locale.getDefault()));
				SharedPrefs
						.saveBool(
								getActivity(),
								getString(R.string.updateTileTextVisibilityKey),
								true,themeNameAsFileName);

			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Wallpaper is saved at once. Smart wall saves nothing here and opens the color picker
	 * instead; its result under request code 1 saves both the type and the color.
	 */
	private void showBackgroundTypeDg(View v) {
		final CharSequence[] items = { "Wallpaper", "Smart wall" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Background type");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {
				switch (pos) {
				case 0:

					SharedPrefs.saveString(getActivity(),
							getString(R.string.startScreenBackgroundTypeKey),
							items[pos].toString().toLowerCase(Locale.getDefault()),themeNameAsFileName);

					txtStartScreenBackgroundType.setText(items[pos].toString()
							.toLowerCase(Locale.getDefault()));
					// The text was just set from the lowercased "Wallpaper" label, so with these
					// labels this test takes the hiding branch.
					if (txtStartScreenBackgroundType.getText().toString()
							.contentEquals("wallpaper")) {

						((ViewGroup) imgStartScreenBackColor.getParent())
								.setVisibility(View.GONE);

					} 
				else {

						((ViewGroup) imgStartScreenBackColor.getParent())
								.setVisibility(View.VISIBLE);

					}

					break;
				case 1:

					String pack = ColorPickerFragment.class.getPackage().getName() + "." + ColorPickerFragment.class.getSimpleName();
					Intent i = new Intent(getActivity(), FragmentContainer.class);
					i.putExtra("FRAGMENT_NAME", pack);
					startActivityForResult(i, 1);

					break;

				default:
					break;
				}

				// Runs after the switch for either choice. The host result is therefore OK and
				// MainActivity.updateBackground is set even before a smart-wall color is picked.
				getActivity().setResult(Activity.RESULT_OK);
				MainActivity.updateBackground = true;

			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Three independent checks by request code; a result with any code other than 0, 1 or 2
		// has no effect.
		if (requestCode == 1) {

			// When the result is OK, data is expected to carry the COLOR_CODE extra.
			if (resultCode == Activity.RESULT_OK) {

				// The color string goes straight to Color.parseColor below, so the picker must
				// return a code it can parse.
				String customColor = data.getStringExtra("COLOR_CODE");
				// A picked color switches the type to "smart wall". getSavedPrefs treats that as
				// non-wallpaper, so the swatch row shows again on the next load.
				txtStartScreenBackgroundType.setText("smart wall");
				SharedPrefs.saveString(getActivity(),
						getString(R.string.startScreenBackgroundTypeKey),
						"smart wall",themeNameAsFileName);
				SharedPrefs.saveString(getActivity(),
						getString(R.string.startScreenBackColKey),
						customColor,themeNameAsFileName);
				imgStartScreenBackColor.setBackgroundColor(Color
						.parseColor(customColor));
				((ViewGroup) imgStartScreenBackColor.getParent())
						.setVisibility(View.VISIBLE);

				// Reads tileBorderTransKey with 0 as the default. A value above 50, for example
				// 60, triggers a long warning toast, while 50 or less stays silent. The new color
				// is saved in both cases.
				int tileBorderTrans = SharedPrefs.getInt(getActivity(),
						"tileBorderTransKey", 0,themeNameAsFileName);
				if (tileBorderTrans > 50)
					Toast.makeText(getActivity(),
							"Warning: Tile border trasparency is " + tileBorderTrans
									+ " %. Please reduce border transparency.",
							Toast.LENGTH_LONG).show();

			}

		}
		if (requestCode == REQUEST_TILE_COLOR) {

			if (resultCode == Activity.RESULT_OK) {

				// Saves the tile color, shows it on the swatch and stores a true updateTileColKey
				// flag in the theme file.
				String colorCode = data.getStringExtra("COLOR_CODE");
				SharedPrefs.saveString(getActivity(),
						getString(R.string.tileColorCodeKey), colorCode,themeNameAsFileName);
				imgTileColor.setBackgroundColor(Color.parseColor(colorCode));
				SharedPrefs.saveBool(getActivity(),
						getString(R.string.updateTileColKey), true,themeNameAsFileName);

			}

		}

		if (requestCode == 2) {

			if (resultCode == Activity.RESULT_OK) {

				// Same steps for the text color under request code 2, storing a true
				// updateTileTextColKey flag.
				String colorCode = data.getStringExtra("COLOR_CODE");
				SharedPrefs.saveString(getActivity(),
						getString(R.string.tileTextColorCodeKey), colorCode,themeNameAsFileName);
				imgTextColor.setBackgroundColor(Color.parseColor(colorCode));
				SharedPrefs.saveBool(getActivity(),
						getString(R.string.updateTileTextColKey), true,themeNameAsFileName);

			}
		}
	}

}
