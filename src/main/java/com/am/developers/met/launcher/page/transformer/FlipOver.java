/*
 * Pager adapter with exactly two pages: RootFragment at position 0 and AppDrawerFrag for any other
 * position. It is also the page transformer, spinning each page about its vertical axis in
 * proportion to how far it sits from the centre.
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

public class FlipOver extends FragmentPagerAdapter implements
		ViewPager.PageTransformer {

	public FlipOver(FragmentManager fm) {
		super(fm);
	}

	@Override
	@SuppressLint("NewApi")
	public void transformPage(View page, float position) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Rotation is position × 270. The centred page (0) is flat, position 0.5 gives 135°,
			// and ±1 gives ±270°. Below Honeycomb, View.setRotationY is unavailable, so the
			// nineoldandroids ViewHelper is used instead.
			page.setRotationY(position * 270);
		} else {
			ViewHelper.setRotationY(page, position * 270);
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
