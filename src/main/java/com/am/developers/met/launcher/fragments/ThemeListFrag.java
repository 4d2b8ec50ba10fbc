/*
 * Shows the available themes in a grid and returns the tapped one to the hosting activity. A tap
 * puts that theme's class simple name in the THEME_NAME extra, sets RESULT_OK and finishes the
 * activity, so the caller gets the choice as its result. themeThumb, themeName and themeLabel are
 * parallel arrays indexed by grid position, so they must keep the same length and order.
 */
package com.am.developers.met.launcher.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.am.developers.met.launcher.adapters.ThemeAdapter;
import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

public class ThemeListFrag extends Fragment {

	View v;
	int[] themeThumb = { R.drawable.theme_thumb_default,
			R.drawable.theme_thumb_theme1 };
	String themeNameAsFileName;
	String[] themeName = { Default.class.getSimpleName(),
			Theme1.class.getSimpleName() };
	String[] themeLabel = { "Avergreen", "Redstract" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.frag_themes, container, false);

		// Falls back to the Default theme's file name when no theme has been saved.
		themeNameAsFileName = SharedPrefs
				.getThemeName(
						getActivity(),
						getString(R.string.ThemeNameKey),
						Default.class.getSimpleName()
								+ getString(R.string.fileNameSuffix));

		GridView grid = (GridView) v.findViewById(R.id.grid);
		ThemeAdapter adapter = new ThemeAdapter(this, themeThumb, themeLabel);
		grid.setAdapter(adapter);

		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				// Returns only the class simple name, without the file name suffix.
				intent.putExtra("THEME_NAME", themeName[position]);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

		loadTitleBarColor();
		return v;
	}

	private void loadTitleBarColor() {
		LinearLayout llTitleBar = (LinearLayout) v
				.findViewById(R.id.llTitleBar);
		llTitleBar.setBackgroundColor(getResources().getColor(R.color.sec_col));
	}

}
