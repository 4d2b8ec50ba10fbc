/*
 * Two-page adapter: RootFragment at position 0, AppDrawerFrag otherwise, with a count of 2.
 */
package com.am.developers.met.launcher.page.transformer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.am.developers.met.launcher.activities.AppDrawerFrag;
import com.am.developers.met.launcher.fragments.RootFragment;

public class Slide extends FragmentPagerAdapter implements
		ViewPager.PageTransformer {

	public Slide(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Leaves every page property untouched, so the pager's own horizontal scroll is the only
	 * motion.
	 */
	@Override
	public void transformPage(View page, float position) {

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
