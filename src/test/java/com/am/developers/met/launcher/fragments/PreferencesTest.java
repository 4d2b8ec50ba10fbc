/*
 * Drives the launcher's preferences end to end. Each test starts the home activity, opens the
 * preferences from the Menu tile's options menu, changes rows, and then hands the preferences'
 * result back to the paused home activity to check what home applied. The shared fields hold the
 * home controller, the request that started the preferences and the open preferences activity.
 * openPreferences must run before any row helper, and closePreferences is what resumes home. Row
 * choices go through the latest alert dialog, colour choices through a picker activity whose
 * result is returned by hand, and saved values are read back from Device.themePrefs().
 */
package com.am.developers.met.launcher.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.am.developers.met.launcher.Device;
import com.am.developers.met.launcher.activities.FontStyle;
import com.am.developers.met.launcher.activities.FragmentContainer;
import com.am.developers.met.launcher.activities.MainActivity;
import com.am.developers.met.launcher.activities.PreferencesContainer;
import com.am.developers.met.launcher.page.transformer.Slide;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The preferences, opened from the start screen's Menu tile, and what each row changes.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	/**
	 * Kept as a controller rather than an activity so the tests can pause and resume home around
	 * the preferences screen.
	 */
	ActivityController<MainActivity> home;
	/**
	 * The request home made to open preferences; it is reused every time the preferences' result
	 * is handed back to home.
	 */
	IntentForResult prefsRequest;
	/**
	 * Reassigned whenever the preferences are reopened or recreated, so the helpers always act on
	 * the current instance.
	 */
	PreferencesContainer prefs;

	@Before
	public void openPreferencesFromTheMenuTile() {
		Device.contacts(Device.PHOTOS);
		Device.installApp("org.example.maps", "org.example.Main", "Maps");
		home = Device.startHome();
		openPreferences();
	}

	private void openPreferences() {
		// The tile is tapped first and the options menu is read afterwards; the menu's first item
		// is the entry that starts the preferences for a result, and the click must be handled.
		home.get().findViewById(R.id.rlBorder19).performClick();
		Menu menu = shadowOf(home.get()).getOptionsMenu();
		assertTrue(shadowOf(home.get()).clickMenuItem(menu.getItem(0).getItemId()));
		// getNextStartedActivityForResult removes the start from the shadow's queue, so the
		// request is captured once here and kept.
		prefsRequest = shadowOf(home.get()).getNextStartedActivityForResult();
		// Home is paused while the preferences cover it, so the home.resume() in closePreferences
		// matches a real return to the start screen.
		home.pause();
		prefs = Device.open(PreferencesContainer.class, prefsRequest);
	}

	private void closePreferences() {
		// Order matters: the preferences finish, their result reaches home, and only then does
		// home resume; idle lets posted work finish before any assertion.
		prefs.finish();
		Device.returnResult(home.get(), prefsRequest, prefs);
		home.resume();
		Device.idle();
	}

	/**
	 * Taps the row, then clicks the list item at index item of the newest alert dialog; for
	 * example, item 2 on the alignment row gives right in the first test.
	 */
	private void choose(int row, int item) {
		prefs.findViewById(row).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Device.idle();
	}

	/**
	 * Taps a colour row, which starts the colour picker, then picks the grid position.
	 */
	private void pickColor(int row, int position) {
		prefs.findViewById(row).performClick();
		pickColor(position);
	}

	/**
	 * Also used on its own after a choose call whose item starts the picker, as with the smart
	 * wall background. The picker's result goes straight back to prefs, which is never paused.
	 */
	private void pickColor(int position) {
		IntentForResult request = shadowOf(prefs).getNextStartedActivityForResult();
		FragmentContainer picker = Device.open(FragmentContainer.class, request);
		((GridView) picker.findViewById(R.id.grid_theme)).performItemClick(null, position, position);
		Device.returnResult(prefs, request, picker);
	}

	private String text(int id) {
		return ((TextView) prefs.findViewById(id)).getText().toString();
	}

	@Test
	public void startScreenChoicesAreSavedShownAndAppliedAtResume() {
		// Grid positions map to saved colours: 10 on the tile row is stored as #66FF66, and 5 on
		// the text colour row later shows as #FFFF66 on tile text.
		pickColor(R.id.prefs_tile_color, 10);
		pickColor(R.id.prefs_text_color, 5);
		choose(R.id.prefs_visibility_mode, 2);
		choose(R.id.prefs_text_alignment, 2);
		choose(R.id.prefs_orientation, 2);
		choose(R.id.prefs_overScrollMode, 0);
		choose(R.id.prefs_start_screen_background, 1);
		// Background item 1, smart wall, has just started a picker, so only the grid position is
		// chosen here; position 40 is stored as #B266FF.
		pickColor(40);
		assertEquals("hide on all tile", text(R.id.txtVisibilityMode));
		assertEquals("right", text(R.id.txtAlignment));
		assertEquals("landscape", text(R.id.txtOrientation));
		assertEquals("enable", text(R.id.txtOverScrollType));
		assertEquals("smart wall", text(R.id.txtStartScreenBackgroundType));
		// Storage is checked before home resumes, so the checks after closePreferences show home
		// applied these saved values.
		SharedPreferences saved = Device.themePrefs();
		assertEquals("#66FF66", saved.getString("tileColorCodeKey", null));
		assertEquals("#B266FF", saved.getString("startScreenBackColKey", null));
		closePreferences();

		MainActivity screen = home.get();
		// Default's tile transparency is 20 %: alpha 204.
		assertEquals(Color.parseColor("#CC66FF66"), ((ColorDrawable) screen.findViewById(R.id.ivTile5).getBackground()).getColor());
		TextView tileText = (TextView) screen.findViewById(R.id.txtTile5);
		assertEquals(View.GONE, tileText.getVisibility());
		// Only the horizontal bits are compared, since the text view's gravity can also carry
		// vertical bits.
		assertEquals(Gravity.RIGHT, tileText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(Color.parseColor("#FFFF66"), tileText.getCurrentTextColor());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
		// bouncyScrollView is a static field of Theme1 and its boolValue is read by reflection;
		// the over-scroll choice "enable" must leave it true.
		assertTrue((Boolean) ReflectionHelpers.getField(Theme1.bouncyScrollView, "boolValue"));
		// Smart wall colour at Default's 30 % transparency: alpha 178.
		ColorDrawable wall = (ColorDrawable) MainActivity.mPager.getBackground();
		// OR with 0xFF000000 forces full alpha so only the RGB is compared; the alpha is then
		// checked on its own.
		assertEquals(Color.parseColor("#B266FF"), wall.getColor() | 0xFF000000);
		assertEquals(178, wall.getAlpha());
	}

	@Test
	public void paidStartScreenChoicesShowTheUpgradeMessageAndSaveNothing() {
		String upgrade = prefs.getString(R.string.upgradeMsg);
		// Each paid row is tried first with a locked item, which only shows the upgrade message
		// and writes no key, and then with an item the test expects to be allowed.
		choose(R.id.prefs_home_transition, 1);
		assertEquals(upgrade, ShadowToast.getTextOfLatestToast());
		assertFalse(Device.themePrefs().contains("homeTransitionKey"));
		choose(R.id.prefs_home_transition, 2);
		assertEquals("slide up", Device.themePrefs().getString("homeTransitionKey", null));

		// Clearing the last toast makes each upgrade check below see the toast of its own row
		// rather than a left-over one.
		ShadowToast.reset();
		choose(R.id.prefs_transition, 1);
		assertEquals(upgrade, ShadowToast.getTextOfLatestToast());
		assertFalse(Device.themePrefs().contains("transitionKey"));
		choose(R.id.prefs_transition, 3);
		assertEquals("slide", text(R.id.txtTransitionType));
		assertTrue(MainActivity.updateTransition);

		ShadowToast.reset();
		prefs.findViewById(R.id.prefs_smart_wall_trans).performClick();
		Dialog wall = ShadowDialog.getLatestDialog();
		Device.drag((SeekBar) wall.findViewById(R.id.sbColorBackTrans), 60);
		assertEquals(upgrade, ShadowToast.getTextOfLatestToast());
		// After the drag the seek bar is back at 0, so the dragged value of 60 stays neither on
		// screen nor in storage.
		assertEquals(0, ((SeekBar) wall.findViewById(R.id.sbColorBackTrans)).getProgress());
		assertFalse(Device.themePrefs().contains("colBackTransKey"));

		ShadowToast.reset();
		prefs.findViewById(R.id.prefs_tile_transparency).performClick();
		// The tile transparency row starts a FragmentContainer whose seek bar is dragged in place;
		// no result is returned from it.
		FragmentContainer trans = Device.open(FragmentContainer.class, shadowOf(prefs).getNextStartedActivityForResult());
		Device.drag((SeekBar) trans.findViewById(R.id.sbTileTrans), 50);
		assertEquals(upgrade, ShadowToast.getTextOfLatestToast());
		assertFalse(Device.themePrefs().contains("tileBackTransKey"));

		closePreferences();
		// Resuming home sets updateTransition back to false, and the pager keeps the Slide adapter
		// chosen with transition item 3.
		assertFalse(MainActivity.updateTransition);
		assertTrue(MainActivity.mPager.getAdapter() instanceof Slide);
	}

	@Test
	public void appListChoicesAreSavedAndTheDrawerShowsThem() {
		// viewPager is a static field of PreferencesContainer; page 1 holds the app list rows, and
		// idle lets that page's views attach before they are looked up.
		PreferencesContainer.viewPager.setCurrentItem(1);
		Device.idle();
		choose(R.id.prefs_fontColor, 1);
		// Font colour item 1 starts the picker; position 56 later shows as #FF3333 on the drawer's
		// app names.
		pickColor(56);
		assertEquals("custom color", text(R.id.txtFontColorType));
		choose(R.id.prefs_iconBack, 1);
		// Icon background position 0 shows as #FFB266 behind drawer icons, and app list background
		// position 25 as #55BBFF behind the drawer.
		pickColor(0);
		choose(R.id.prefs_appListBack, 1);
		pickColor(25);
		assertEquals("custom color background", text(R.id.txtAppListBackType));
		choose(R.id.prefs_section_heading, 1);
		assertEquals("disable", text(R.id.txtSectionHeading));
		// This row toggles on a single tap with no dialog; the check reads its indicator colour.
		prefs.findViewById(R.id.prefs_exit_on_launch).performClick();
		assertEquals(Color.RED, ((ColorDrawable) prefs.findViewById(R.id.imgExitOnLaunch).getBackground()).getColor());

		prefs.findViewById(R.id.prefs_fontSize).performClick();
		// The drag to 14 is stored as 24 under the key Roboto-Regular.ttf, 10 above the bar's
		// progress.
		Device.drag((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sbFontSize), 14);
		assertEquals(24, Device.themePrefs().getInt("Roboto-Regular.ttf", 0));

		prefs.findViewById(R.id.prefs_fontStyle).performClick();
		IntentForResult fontRequest = shadowOf(prefs).getNextStartedActivityForResult();
		FontStyle fonts = Device.open(FontStyle.class, fontRequest);
		((ListView) fonts.findViewById(R.id.lv)).performItemClick(null, 3, 3);
		assertEquals(prefs.getString(R.string.upgradeMsg), ShadowToast.getTextOfLatestToast());
		assertFalse(fonts.isFinishing());
		closePreferences();

		// Page 1 of home's pager is the app drawer; false skips the scroll animation.
		MainActivity.mPager.setCurrentItem(1, false);
		Device.idle();
		StickyListHeadersListView drawer = (StickyListHeadersListView) home.get().findViewById(R.id.all_apps);
		// The drawer's adapter is not there at once, so the test waits for it before building row
		// 0.
		assertTrue(Device.waitFor(() -> drawer.getAdapter() != null));
		View row = drawer.getAdapter().getView(0, null, drawer);
		TextView name = (TextView) row.findViewById(R.id.tvName);
		assertEquals(Color.parseColor("#FF3333"), name.getCurrentTextColor());
		// The saved size 24 is expected in pixels as 24 times the display density, with 0.01
		// tolerance for float rounding.
		assertEquals(24 * home.get().getResources().getDisplayMetrics().density, name.getTextSize(), 0.01);
		assertEquals(Color.parseColor("#FFB266"), ((ColorDrawable) row.findViewById(R.id.ivIcon).getBackground()).getColor() | 0xFF000000);
		assertEquals(Color.parseColor("#55BBFF"), ((ColorDrawable) home.get().findViewById(R.id.backLayout).getBackground()).getColor());
		// Section heading "disable" must leave the drawer without sticky headers.
		assertFalse(drawer.areHeadersSticky());
	}

	@Test
	public void aColourPickedWhileTheScreenTurnsIsSavedAsTheCustomChoice() {
		// A separate controller is built from the same request intent so this preferences instance
		// can be recreated; it replaces the one opened in setup.
		ActivityController<PreferencesContainer> turning = Robolectric.buildActivity(PreferencesContainer.class, prefsRequest.intent).setup();
		prefs = turning.get();
		PreferencesContainer.viewPager.setCurrentItem(1);
		Device.idle();
		choose(R.id.prefs_appListBack, 1);
		IntentForResult request = shadowOf(prefs).getNextStartedActivityForResult();
		FragmentContainer picker = Device.open(FragmentContainer.class, request);
		((GridView) picker.findViewById(R.id.grid_theme)).performItemClick(null, 25, 25);
		// recreate destroys and rebuilds the activity, so prefs is read again from the controller
		// before the picker's result is delivered to it.
		turning.recreate();
		prefs = turning.get();
		Device.returnResult(prefs, request, picker);
		assertEquals("custom color background", text(R.id.txtAppListBackType));
		assertEquals("custom color background", Device.themePrefs().getString("appListBackTypeKey", null));
	}

	@Test
	public void arrowsMoveBetweenPagesAndAThemeChoiceSwitchesTheStartScreen() {
		// llNextPage on page 0 and llAppListRight on page 1 each move the preferences pager
		// forward by one page.
		prefs.findViewById(R.id.llNextPage).performClick();
		assertEquals(1, PreferencesContainer.viewPager.getCurrentItem());
		prefs.findViewById(R.id.llAppListRight).performClick();
		assertEquals(2, PreferencesContainer.viewPager.getCurrentItem());
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// this finds the theme page at position 2.
		GridView themes = (GridView) prefs.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView().findViewById(R.id.grid);
		themes.performItemClick(null, 1, 1);
		// Grid item 1 sets the result extra THEME_NAME to Theme1; the result is then returned to
		// home and home resumed by hand.
		assertEquals("Theme1", shadowOf(prefs).getResultIntent().getStringExtra("THEME_NAME"));
		Device.returnResult(home.get(), prefsRequest, prefs);
		home.resume();
		Device.idle();

		assertTrue(Device.startScreen(home.get()) instanceof Theme1);
		assertFalse(Device.startScreen(home.get()) instanceof Default);
		// Theme1's tile 0 is the fully opaque #C62828, with no tile transparency applied.
		assertEquals(Color.parseColor("#C62828"), ((ColorDrawable) home.get().findViewById(R.id.ivTile0).getBackground()).getColor());
		// openPreferences reassigns prefsRequest and prefs, and the switch back below uses the new
		// pair.
		openPreferences();
		assertEquals("default", text(R.id.txtVisibilityMode));

		PreferencesContainer.viewPager.setCurrentItem(2);
		Device.idle();
		themes = (GridView) prefs.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView().findViewById(R.id.grid);
		// Item 0 of the theme grid switches the start screen back to Default.
		themes.performItemClick(null, 0, 0);
		Device.returnResult(home.get(), prefsRequest, prefs);
		home.resume();
		Device.idle();
		assertTrue(Device.startScreen(home.get()) instanceof Default);
	}
}
