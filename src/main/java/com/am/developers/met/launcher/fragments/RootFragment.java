package com.am.developers.met.launcher.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

/**
 * Page 0 of the home pager. It holds the start screen of the saved theme, Theme1 or Default, as a
 * child fragment, so the theme's own activity results come back to it.
 */
public class RootFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.root_fragment, container, false);
	}

	/**
	 * Puts the saved theme's start screen in place when none, or another theme's, is shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String themeNameAsFileName = SharedPrefs.getThemeName(getActivity(), getString(R.string.ThemeNameKey),
				getString(R.string.defThemeFileName));
		Class<? extends Fragment> theme = themeNameAsFileName.contentEquals(
				Theme1.class.getSimpleName() + getString(R.string.fileNameSuffix)) ? Theme1.class : Default.class;
		Fragment shown = getChildFragmentManager().findFragmentById(R.id.root_frame);
		if (shown == null || shown.getClass() != theme) {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.root_frame, Fragment.instantiate(getActivity(), theme.getName())).commit();
		}
	}
}
