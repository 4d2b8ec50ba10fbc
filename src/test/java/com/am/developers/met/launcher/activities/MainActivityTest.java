/*
 * Starts the launcher's home activity and checks its first state: a two-page pager with a Slide
 * adapter, holding the start screen fragment and then the app drawer, opened on the start screen.
 * The start screen must be the Default theme with 23 tiles and a transparent pager background.
 */
package com.am.developers.met.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentPagerAdapter;

import com.am.developers.met.launcher.Device;
import com.am.developers.met.launcher.fragments.RootFragment;
import com.am.developers.met.launcher.page.transformer.Slide;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher.themes.Theme1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeShowsTheStartScreenBesideTheAppDrawer() {
		Device.contacts(Device.PHOTOS);
		MainActivity home = Device.startHome().get();
		// mPager is a static field of MainActivity, so it is read from the class rather than from
		// the started instance.
		FragmentPagerAdapter pages = (FragmentPagerAdapter) MainActivity.mPager.getAdapter();
		assertTrue(pages instanceof Slide);
		assertEquals(2, pages.getCount());
		assertTrue(pages.getItem(0) instanceof RootFragment);
		assertTrue(pages.getItem(1) instanceof AppDrawerFrag);
		assertEquals(0, MainActivity.mPager.getCurrentItem());

		Theme1 startScreen = Device.startScreen(home);
		assertTrue(startScreen instanceof Default);
		assertEquals(23, startScreen.totalTiles());
		// Default's background is the wallpaper.
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) MainActivity.mPager.getBackground()).getColor());
	}
}
