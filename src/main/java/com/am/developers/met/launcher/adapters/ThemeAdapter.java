package com.am.developers.met.launcher.adapters;

import android.support.v4.app.Fragment;

/**
 * Grid adapter showing each theme's thumbnail above its label, as IconAdapter shows icons.
 * themeThumb and themeLabel are parallel arrays.
 */
public class ThemeAdapter extends IconAdapter
{
	/**
	 * Takes the context from the fragment's activity, so the fragment must already be attached.
	 */
	public ThemeAdapter(Fragment fragment, int[] themeThumb, String[] themeLabel)
	{
		super(fragment.getActivity(), themeThumb, themeLabel);
	}
}
