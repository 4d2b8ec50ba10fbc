/*
 * Two-page adapter (RootFragment, then AppDrawerFrag) whose transformer shrinks pages as they move
 * away from the centre. The centred page is full size, and a page one position away is half size.
 */
package com.am.developers.met.launcher.page.transformer;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.am.developers.met.launcher.activities.AppDrawerFrag;
import com.am.developers.met.launcher.fragments.RootFragment;
import com.nineoldandroids.view.ViewHelper;

public class Scale extends FragmentPagerAdapter implements
		ViewPager.PageTransformer {

	public Scale(FragmentManager fm) {
		super(fm);
	}

	@Override
	@SuppressLint("NewApi")
	public void transformPage(View page, float position) {

		// Gives 1 at position 0 and 0 at ±1. Scale is then normalizedposition/2 + 0.5, so position
		// 0.5 gives 0.75. Past ±1 the value climbs again: position 2 gives scale 1.
		float normalizedposition = Math.abs(Math.abs(position) - 1);

		// API 10 and below use ViewHelper, because View.setScaleX and setScaleY arrive in
		// Honeycomb.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			ViewHelper.setScaleX(page, normalizedposition / 2 + 0.5f);
			ViewHelper.setScaleY(page, normalizedposition / 2 + 0.5f);
		} else {
			page.setScaleX(normalizedposition / 2 + 0.5f);
			page.setScaleY(normalizedposition / 2 + 0.5f);
		}
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? new RootFragment() : new AppDrawerFrag();
	}

	@Override
	public int getCount() {
		return 2;
	}

}
