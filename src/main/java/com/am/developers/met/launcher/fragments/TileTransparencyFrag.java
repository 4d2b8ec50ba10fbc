/*
 * Lets the user set four tile transparency values (tile background, icon, text and border), each
 * as a 0–100 percentage on a seek bar. onCreateView reads the current theme name, and xmlBridging
 * uses it to load each starting value from SharedPrefs, falling back to the theme's integer
 * resource. It also wires every bar to this fragment as listener. While a bar moves,
 * onProgressChanged only refreshes its percent label. When the bar is released,
 * onStopTrackingTouch checks a version string, then saves the value and an update flag for that
 * property under the same theme name.
 */
package com.am.developers.met.launcher.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class TileTransparencyFrag extends Fragment implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Inflated in onCreateView; xmlBridging and loadTitleBarColor look up their views through it,
	 * so both must run after inflation.
	 */
	View rootView;

	/**
	 * Filled by xmlBridging and used only to seed the bars and labels. If the theme name matches
	 * neither Default nor Theme1, they stay at 0.
	 */
	int tileBackTrans, tileIconTrans, tileTextTrans, tileBorderTrans;

	/**
	 * The order here is only the lookup order. Each id must exist in the tile_transparency layout,
	 * or findViewById returns null and the setMax call in xmlBridging throws.
	 */
	int[] seekIds = { R.id.sbTileTrans, R.id.sbIconTrans, R.id.sbTextTrans,
			R.id.sbBorderTrans };
	TextView txtBackSeek, txtIconSeek, txtTextSeek, txtBorderSeek;
	/**
	 * Theme simple name plus the file-name suffix. It selects the Default or Theme1 branch and is
	 * passed to every SharedPrefs read and write here.
	 */
	String themeNameAsFileName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tile_transparency, container,
				false);

		// The third argument is built the same way as the Default comparison in xmlBridging
		// (Default's simple name plus the suffix).
		themeNameAsFileName = SharedPrefs.getThemeName(getActivity(),
				getString(R.string.ThemeNameKey), Default.class.getSimpleName()
						+ getString(R.string.fileNameSuffix));

		// Has to follow the theme-name lookup, because every branch inside compares against
		// themeNameAsFileName.
		xmlBridging();

		loadTitleBarColor();
		return rootView;
	}

	private void loadTitleBarColor() {
		LinearLayout llTitleBar = (LinearLayout) rootView
				.findViewById(R.id.llTitleBar);
		llTitleBar.setBackgroundColor(getResources().getColor(R.color.sec_col));
	}

	private void xmlBridging() {
		txtBackSeek = (TextView) rootView.findViewById(R.id.txtBackSeek);
		txtIconSeek = (TextView) rootView.findViewById(R.id.txtIconSeek);
		txtTextSeek = (TextView) rootView.findViewById(R.id.txtTextSeek);
		txtBorderSeek = (TextView) rootView.findViewById(R.id.txtBorderSeek);

		// Both branches read the same preference keys and differ only in which integer resources
		// give the defaults.
		if (themeNameAsFileName.contentEquals(Default.class.getSimpleName()
				+ getString(R.string.fileNameSuffix))) {
			// Load transparency values for Default
			tileBackTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.tileBackTransKey), getResources()
							.getInteger(R.integer.tileBackTrans_default),
					themeNameAsFileName);
			tileIconTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.tileIconTransKey), getResources()
							.getInteger(R.integer.tileIconTrans_default),
					themeNameAsFileName);
			tileTextTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.tileTextTransKey), getResources()
							.getInteger(R.integer.tileTextTrans_default),
					themeNameAsFileName);
			tileBorderTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.tileBorderTransKey), getResources()
							.getInteger(R.integer.tileBorderTrans_default),
					themeNameAsFileName);

		} else if (themeNameAsFileName.contentEquals(Theme1.class
				.getSimpleName()
				+ getString(R.string.fileNameSuffix))) {
			// Load transparency values for Theme1
			tileBackTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.tileBackTransKey), getResources()
							.getInteger(R.integer.tileBackTrans_theme1),
					themeNameAsFileName);
			tileIconTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.tileIconTransKey), getResources()
							.getInteger(R.integer.tileIconTrans_theme1),
					themeNameAsFileName);
			tileTextTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.tileTextTransKey), getResources()
							.getInteger(R.integer.tileTextTrans_theme1),
					themeNameAsFileName);
			tileBorderTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.tileBorderTransKey), getResources()
							.getInteger(R.integer.tileBorderTrans_theme1),
					themeNameAsFileName);
		}

		// Bars are collected in seekIds order. The switch below picks each bar's value by id, not
		// by position in the list.
		ArrayList<SeekBar> seeks = new ArrayList<SeekBar>();
		for (int i = 0; i < seekIds.length; i++) {
			seeks.add((SeekBar) rootView.findViewById(seekIds[i]));
		}

		for (SeekBar sb : seeks) {
			// A max of 100 makes progress a direct percentage for the " %" labels.
			// ProgressBar.setProgress clamps a stored value outside 0–100 to that range.
			sb.setMax(100);
			sb.setOnSeekBarChangeListener(this);
			switch (sb.getId()) {
			case R.id.sbTileTrans:
				sb.setProgress(tileBackTrans);
				txtBackSeek.setText(tileBackTrans + " %");
				break;
			case R.id.sbIconTrans:
				sb.setProgress(tileIconTrans);
				txtIconSeek.setText(tileIconTrans + " %");

				// For Default, each time this fragment's view is created, the icon case clears
				// Default.view_flipper_gallery and stores the updateLiveGallery flag as true. The
				// Theme1 branch does nothing.
				if (themeNameAsFileName.contentEquals(Default.class
						.getSimpleName()
						+ getString(R.string.fileNameSuffix))) {
					Default.view_flipper_gallery.removeAllViews();
					SharedPrefs.saveBool(getActivity(),
							getString(R.string.updateLiveGalleryKey), true,
							themeNameAsFileName);
				} else if (themeNameAsFileName.contentEquals(Theme1.class
						.getSimpleName()
						+ getString(R.string.fileNameSuffix))) {
				}

				break;
			case R.id.sbTextTrans:
				sb.setProgress(tileTextTrans);
				txtTextSeek.setText(tileTextTrans + " %");
				break;
			case R.id.sbBorderTrans:
				sb.setProgress(tileBorderTrans);
				txtBorderSeek.setText(tileBorderTrans + " %");
				break;
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only the label changes here; nothing is saved until the touch ends. This also runs for
		// programmatic changes, such as the resets in onStopTrackingTouch.
		switch (seekBar.getId()) {
		case R.id.sbTileTrans:
			txtBackSeek.setText(progress + " %");
			break;
		case R.id.sbIconTrans:
			txtIconSeek.setText(progress + " %");
			break;
		case R.id.sbTextTrans:
			txtTextSeek.setText(progress + " %");
			break;
		case R.id.sbBorderTrans:
			txtBorderSeek.setText(progress + " %");
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Stays null until a case below picks the preference key for the released bar.
		String key = null;

		switch (seekBar.getId()) {
		case R.id.sbIconTrans:
			// If the version string does not contain the check string, a toast is shown, the bar
			// is reset and the method returns before anything is saved. The other three cases
			// repeat this gate.
			if (!getString(R.string.version).contains(getString(R.string.check))) {
				Toast.makeText(getActivity(), getString(R.string.upgradeMsg),
						Toast.LENGTH_SHORT).show();
				seekBar.setProgress(0);
				return;
			}
			key = getString(R.string.tileIconTransKey);
			SharedPrefs.saveBool(getActivity(),
					getString(R.string.updateTileIconTransKey), true,
					themeNameAsFileName);
			break;
		case R.id.sbTextTrans:
			if (!getString(R.string.version).contains(getString(R.string.check))) {
				Toast.makeText(getActivity(), getString(R.string.upgradeMsg),
						Toast.LENGTH_SHORT).show();
				seekBar.setProgress(0);
				return;
			}
			key = getString(R.string.tileTextTransKey);
			SharedPrefs.saveBool(getActivity(),
					getString(R.string.updateTileTextTransKey), true,
					themeNameAsFileName);
			break;
		case R.id.sbBorderTrans:
			if (!getString(R.string.version).contains(getString(R.string.check))) {
				Toast.makeText(getActivity(), getString(R.string.upgradeMsg),
						Toast.LENGTH_SHORT).show();
				// Unlike the other three bars, the border bar resets to 100 rather than 0.
				seekBar.setProgress(100);
				return;
			}
			key = getString(R.string.tileBorderTransKey);
			SharedPrefs.saveBool(getActivity(),
					getString(R.string.updateTileBorderTransKey), true,
					themeNameAsFileName);
			break;
		case R.id.sbTileTrans:
			if (!getString(R.string.version).contains(getString(R.string.check))) {
				Toast.makeText(getActivity(), getString(R.string.upgradeMsg),
						Toast.LENGTH_SHORT).show();
				seekBar.setProgress(0);
				return;
			}
			key = getString(R.string.tileBackTransKey);
			SharedPrefs.saveBool(getActivity(),
					getString(R.string.updateTileBackTransKey), true,
					themeNameAsFileName);
			break;
		}

		// Runs only after a case passed the version gate. The matching update flag has already
		// been stored, and this persists the released progress.
		SharedPrefs.saveInt(getActivity(), key, seekBar.getProgress(),
				themeNameAsFileName);

	}

}
