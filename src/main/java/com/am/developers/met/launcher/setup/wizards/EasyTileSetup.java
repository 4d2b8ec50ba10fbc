/*
 * Runs a three-page tile setup wizard. Page one picks the app to bind, page two picks its icon,
 * and page three picks the tile name and returns the result. Pages one and two never call each
 * other directly. Each calls back into this activity through AppDetails or AppIcon, and the
 * activity looks up the fragment in the pager's container and hands the value on. The activity
 * also exposes the pager, the theme name and the tile position; the fragments use these to change
 * page, load the saved icon colour and tag the final result.
 */
package com.am.developers.met.launcher.setup.wizards;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.custom.views.NonSwipeableViewPager;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher2.free.R;

public class EasyTileSetup extends FragmentActivity implements EasyTileSetupFrag1.AppDetails, EasyTileSetupFrag2.AppIcon {

	/**
	 * Page two uses this name as the preferences file when it reads this tile's saved icon colour
	 * code.
	 */
	String themeNameAsFileName;
	/**
	 * Comes from the TILE_POS extra, or 0 when the extra is absent. Page two builds its colour key
	 * from it, and page three returns it in the result intent.
	 */
	int tilePos;
	private NonSwipeableViewPager viewPager;
	private EasyTileSetupAdapter easyTileSetupAdapter;
	
	public ViewPager getViewPager(){
		return this.viewPager;
	}
	
	public String getThemeName(){
		return this.themeNameAsFileName;
	}
	
	public int getTilePos(){
		return this.tilePos;
	}
	
	/***
	 * ON CREATE ---------------------------------------------------------------------------------------
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls for the pager and the title bar, or
		// those lookups find nothing.
		setContentView(R.layout.easy_tile_setup);
		
		/* Theme Name as a Key for Prefs. */
		themeNameAsFileName = SharedPrefs.getThemeName(this, getString(R.string.ThemeNameKey), Default.class.getSimpleName() + getString(R.string.fileNameSuffix));

		/* Current Tile Position. */
		tilePos = getIntent().getIntExtra("TILE_POS", 0);
		
		/* Init ViewPager and its adapter. */
		viewPager = (NonSwipeableViewPager) findViewById(R.id.viewPager);
		easyTileSetupAdapter = new EasyTileSetupAdapter(getSupportFragmentManager());
		
		/* Set Adapter for ViewPager. */
		viewPager.setAdapter(easyTileSetupAdapter);
		
		/* Apply Theme's TitleBarColor on TitleBar Color. */
		loadTitleBarColor();
	}
	
	// Themes. 
	//----------------------------------------------------------------
	/**
	 * This method will apply the secondary color resource to the title bar.
	 */
	private void loadTitleBarColor(){
		LinearLayout llTitleBar = (LinearLayout)findViewById(R.id.llTitleBar);
		
		// The colour comes from the sec_col resource, not from the theme name loaded in onCreate.
		llTitleBar.setBackgroundColor(getResources().getColor(R.color.sec_col));
	}

	
	/***
	 * ADAPTER ---------------------------------------------------------------------------------------
	 */
	public class EasyTileSetupAdapter extends FragmentPagerAdapter {

		public EasyTileSetupAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Any index outside 0 to 2 leaves this null; getCount keeps the pager from asking for
			// such an index.
			Fragment fragment = null;
			switch (index) {
			case 0:
				fragment = new EasyTileSetupFrag1();
				break;
			case 1:
				fragment = new EasyTileSetupFrag2();
				break;
			case 2:
				fragment = new EasyTileSetupFrag3();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must equal the number of cases handled in getItem.
			return 3;
		}
	}

	
	
	/***
	 * CALL BACKS ---------------------------------------------------------------------------------------
	 */
	@Override
	public void sendAppIcon(Bitmap appIcon) {
		// Called by page one once an app is picked. Fetches the fragment attached to the pager
		// container and casts it to page two, which shows the bitmap as its default icon.
		EasyTileSetupFrag2 easyTileSetupFrag2 = (EasyTileSetupFrag2) getSupportFragmentManager().findFragmentById(R.id.viewPager);
		easyTileSetupFrag2.setAppIcon(appIcon);
	}

	@Override
	public void sendAppIconFrag3(Bitmap appIcon) {
		// Called by page two, so the target here is cast to page three.
		EasyTileSetupFrag3 easyTileSetupFrag3 = (EasyTileSetupFrag3) getSupportFragmentManager().findFragmentById(R.id.viewPager);
		easyTileSetupFrag3.sendAppIconFrag3(appIcon);	
	}

	@Override
	public void sendIconColorCode(String iconColorCode) {
		EasyTileSetupFrag3 easyTileSetupFrag3 = (EasyTileSetupFrag3) getSupportFragmentManager().findFragmentById(R.id.viewPager);
		easyTileSetupFrag3.sendIconColorCode(iconColorCode);
	}

	@Override
	public void sendCurrentAppName(String currentAppName) {
		// Called by page one from its onCreateView with the tile name from the launching intent.
		// Page two stores it until it moves on to page three.
		EasyTileSetupFrag2 easyTileSetupFrag2 = (EasyTileSetupFrag2) getSupportFragmentManager().findFragmentById(R.id.viewPager);
		easyTileSetupFrag2.sendCurrentAppName(currentAppName);
	}

	@Override
	public void sendDefaultAppName(String defaultAppName) {
		// Carries the picked app's title, which page two later passes on as the default name
		// choice.
		EasyTileSetupFrag2 easyTileSetupFrag2 = (EasyTileSetupFrag2) getSupportFragmentManager().findFragmentById(R.id.viewPager);
		easyTileSetupFrag2.sendDefaultAppName(defaultAppName);
	}

	@Override
	public void sendCurrentAppNameFrag3(String currentAppName) {
		// Page three writes this name into both its current-name and title views.
		EasyTileSetupFrag3 easyTileSetupFrag3 = (EasyTileSetupFrag3) getSupportFragmentManager().findFragmentById(R.id.viewPager);
		easyTileSetupFrag3.sendCurrentAppName(currentAppName);
	}

	@Override
	public void sendDefaultAppNameFrag3(String defaultAppName) {
		EasyTileSetupFrag3 easyTileSetupFrag3 = (EasyTileSetupFrag3) getSupportFragmentManager().findFragmentById(R.id.viewPager);
		easyTileSetupFrag3.sendDefaultAppName(defaultAppName);	
	}

	@Override
	public void sendPkgName(String appPkgName) {
		// Page two only stores the package and class names; it forwards them in moveToNextScreen.
		EasyTileSetupFrag2 easyTileSetupFrag2 = (EasyTileSetupFrag2) getSupportFragmentManager().findFragmentById(R.id.viewPager);
		easyTileSetupFrag2.sendPkgName(appPkgName);
	}

	@Override
	public void sendClsName(String appClsName) {
		EasyTileSetupFrag2 easyTileSetupFrag2 = (EasyTileSetupFrag2) getSupportFragmentManager().findFragmentById(R.id.viewPager);
		easyTileSetupFrag2.sendClsName(appClsName);
	}
	
	@Override
	public void sendPkgNameFrag3(String pkgName) {
		EasyTileSetupFrag3 easyTileSetupFrag3 = (EasyTileSetupFrag3) getSupportFragmentManager().findFragmentById(R.id.viewPager);
		easyTileSetupFrag3.sendPkgName(pkgName);
	}

	@Override
	public void sendClsNameFrag3(String clsName) {
		// Completes the set of values that page three puts in the result intent when the wizard
		// finishes.
		EasyTileSetupFrag3 easyTileSetupFrag3 = (EasyTileSetupFrag3) getSupportFragmentManager().findFragmentById(R.id.viewPager);
		easyTileSetupFrag3.sendClsName(clsName);
	}


}
