/*
 * Two-page adapter (RootFragment, then AppDrawerFrag) whose transformer tilts each page about its
 * vertical axis in proportion to its offset from the centre.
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

public class Tablet extends FragmentPagerAdapter implements
		ViewPager.PageTransformer {

	public Tablet(FragmentManager fm) {
		super(fm);
	}

	@Override
	@SuppressLint("NewApi")
	public void transformPage(View page, float position) {

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// Rotation is position × −70, so position 0.5 tilts −35° and ±1 reaches ∓70°.
			// ViewHelper covers API 10 and below, where View.setRotationY does not exist.
			ViewHelper.setRotationY(page, position * -70);
		} else {
			page.setRotationY(position * -70);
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
