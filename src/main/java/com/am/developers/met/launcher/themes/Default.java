package com.am.developers.met.launcher.themes;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

/**
 * Start-screen page for the Default theme ("Avergreen"). It has Theme1's tiles and behaviour and
 * reads the same settings from the current theme's file, but falls back to the *_default values
 * where Theme1 falls back to its *_theme1 ones.
 */
public class Default extends Theme1 {

	/**
	 * The Live Gallery flipper of the Default page last created.
	 */
	public static ViewFlipper view_flipper_gallery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		view_flipper_gallery = super.view_flipper_gallery;
		return v;
	}

	/**
	 * Maps a *_theme1 resource to the *_default resource of the same type.
	 */
	@Override
	protected int themeRes(int theme1ResId) {
		Resources res = getResources();
		return res.getIdentifier(res.getResourceEntryName(theme1ResId).replace("_theme1", "_default"),
				res.getResourceTypeName(theme1ResId), getActivity().getPackageName());
	}
}
