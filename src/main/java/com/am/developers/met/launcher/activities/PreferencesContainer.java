package com.am.developers.met.launcher.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.am.developers.met.launcher.fragments.PrefsAppListFrag;
import com.am.developers.met.launcher.fragments.PrefsStartScreenFrag;
import com.am.developers.met.launcher.fragments.ThemeListFrag;
import com.am.developers.met.launcher2.free.R;

/**
 * The preferences: page 0 start screen, page 1 app list, page 2 themes. The theme page returns
 * the chosen THEME_NAME as this activity's result.
 */
public class PreferencesContainer extends FragmentActivity {

	/**
	 * The pages' arrows move this pager.
	 */
	public static ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewPager = new ViewPager(this);
		viewPager.setId(R.id.viewPager);
		setContentView(viewPager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					return new PrefsStartScreenFrag();
				}
				return position == 1 ? new PrefsAppListFrag() : new ThemeListFrag();
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
	}
}
