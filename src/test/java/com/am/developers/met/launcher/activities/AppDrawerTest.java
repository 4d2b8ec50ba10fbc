/*
 * Drives the launcher's app drawer under Robolectric. Before each test, openDrawer installs the
 * fourteen APPS labels, starts the home screen, turns its pager to page 1 and waits for the
 * drawer's adapter. The tests read rows and headers straight from the adapter, tap or long press
 * rows and check the intents that the shadow application records. They also jump by letter through
 * AppDrawerAlphabet, uninstall apps and search in SearchAppList. The helpers position, jumpTo and
 * uninstall all work on the shared drawer, home and device fields, so they hold only after
 * openDrawer has run.
 */
package com.am.developers.met.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.developers.met.launcher.Device;
import com.am.developers.met.launcher2.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/**
 * The app drawer, page 1 of the home pager, with its letter jump and app search.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {
	/**
	 * Sorted, with one label starting with a digit: 7-Zip becomes row 0 under "#" and Camera row
	 * 1, which the long-press test relies on.
	 */
	static final String[] APPS = {"7-Zip", "Camera", "Clock", "Contacts", "Drive", "Files", "Gmail", "Keep", "Maps",
			"Music", "Notes", "Photos", "Radio", "Zoom"};
	ActivityController<MainActivity> home;
	StickyListHeadersListView drawer;
	ShadowApplication device;

	@Before
	public void openDrawer() {
		for (String app : APPS) {
			// Every app shares the activity class name, so only the package, built from the
			// lowercased label, tells them apart in launch and delete intents.
			Device.installApp("org.example." + app.toLowerCase(), "org.example.Main", app);
		}
		Device.contacts(Device.PHOTOS);
		home = Device.startHome();
		MainActivity.mPager.setCurrentItem(1, false);
		drawer = (StickyListHeadersListView) home.get().findViewById(R.id.all_apps);
		// Tests read rows from the adapter, so setup blocks until one is set and then idles to run
		// whatever is still posted.
		assertTrue(Device.waitFor(() -> drawer.getAdapter() != null));
		Device.idle();
		device = shadowOf(RuntimeEnvironment.getApplication());
	}

	/**
	 * Scans from the top, inflating each row through the adapter rather than reading on-screen
	 * children, so rows scrolled out of view count too. An unknown label fails the test with the
	 * label as its message.
	 */
	private int position(String label) {
		for (int i = 0; i < drawer.getCount(); i++) {
			if (((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.tvName)).getText().toString().equals(label)) {
				return i;
			}
		}
		throw new AssertionError(label);
	}

	@Test
	public void drawerListsAppsUnderLetterHeadersInTheThemesLook() {
		assertEquals(APPS.length + 1, drawer.getCount());
		assertEquals("#", ((TextView) drawer.getAdapter().getHeaderView(0, null, drawer).findViewById(R.id.txtHeader))
				.getText().toString());
		assertEquals("M", ((TextView) drawer.getAdapter().getHeaderView(position("Music"), null, drawer)
				.findViewById(R.id.txtHeader)).getText().toString());
		// Maps and Music share the M section, so they carry the same header id.
		assertEquals(drawer.getAdapter().getHeaderId(position("Maps")), drawer.getAdapter().getHeaderId(position("Music")));
		TextView name = (TextView) drawer.getAdapter().getView(position("Maps"), null, drawer).findViewById(R.id.tvName);
		// Default theme, font colour smart match: the tile colour, at 18 dp in the chosen font.
		assertEquals(Color.parseColor("#2E7D32"), name.getCurrentTextColor());
		assertEquals(18 * home.get().getResources().getDisplayMetrics().density, name.getTextSize(), 0.01);

		// Theme prefs are written and the activity is paused and resumed so the drawer reads them
		// again. The prefs set an explicit font colour, the font UPCLB.TTF with its size stored
		// under the font's own name (24 here), and section headings disabled, which the last check
		// sees as headers that are not sticky.
		Device.themePrefs().edit().putString("appListFontColorKey", "#FF3333").putString("fontNameKey", "UPCLB.TTF")
				.putInt("UPCLB.TTF", 24).putString("appListSecHeadingKey", "disable").commit();
		home.pause().resume();
		name = (TextView) drawer.getAdapter().getView(position("Maps"), null, drawer).findViewById(R.id.tvName);
		assertEquals(Color.parseColor("#FF3333"), name.getCurrentTextColor());
		assertEquals(24 * home.get().getResources().getDisplayMetrics().density, name.getTextSize(), 0.01);
		assertFalse(drawer.areHeadersSticky());
	}

	@Test
	public void tapLaunchesAndLongPressOffersAppInfoAndUninstall() {
		// Item clicks and long presses are dispatched on the ListView wrapped inside the sticky
		// list.
		ListView list = drawer.getWrappedList();
		list.performItemClick(null, position("Maps"), 0);
		Intent launch = device.getNextStartedActivity();
		assertEquals(new ComponentName("org.example.maps", "org.example.Main"), launch.getComponent());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Child 1 is the Camera row. The touch lands 5 px inside its bottom-left corner, inside
		// the row itself.
		View first = list.getChildAt(1);
		Device.longPressByTouch(list, first.getLeft() + 5, first.getTop() + first.getHeight() - 5);
		assertNull("the long press launches nothing", device.getNextStartedActivity());
		// Item 0 of the long-press dialog opens the system app details for the package; item 1
		// sends ACTION_DELETE for it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent info = device.getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
		assertEquals("package:org.example.camera", info.getDataString());

		Device.longPressByTouch(list, first.getLeft() + 5, first.getTop() + first.getHeight() - 5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent uninstall = device.getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:org.example.camera", uninstall.getDataString());
	}

	/** Taps the first header and picks the letter at index (0 is "#", 1 "A"...) on the letter screen. */
	private AppDrawerAlphabet jumpTo(int index) {
		WrapperView firstRow = (WrapperView) drawer.getWrappedList().getChildAt(0);
		firstRow.getHeader().performClick();
		IntentForResult request = shadowOf(home.get()).getNextStartedActivityForResult();
		// Home is paused while the letter screen is in front and resumed only after its result is
		// returned, as in a real activity-for-result round trip.
		home.pause();
		AppDrawerAlphabet letters = Device.open(AppDrawerAlphabet.class, request);
		GridView grid = (GridView) letters.findViewById(R.id.gridAlphabets);
		grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
		Device.returnResult(home.get(), request, letters);
		home.resume();
		// The idle lets the drawer's scroll run before callers read positions.
		Device.idle();
		return letters;
	}

	@Test
	public void headerTapJumpsToTheChosenLetterAndStaysOnTheDrawer() {
		// Index 13 is M: "#" is 0 and A is 1, so M is 1 + 12.
		AppDrawerAlphabet letters = jumpTo(13);
		// The drawer passes the letters it holds. L, which no APPS label begins with, comes from
		// the drawer's one extra row.
		assertEquals(Arrays.asList("#", "C", "D", "F", "G", "K", "L", "M", "N", "P", "R", "Z"),
				letters.getIntent().getStringArrayListExtra("PRESENT_ALBHABETS_ARRAY"));
		GridView grid = (GridView) letters.findViewById(R.id.gridAlphabets);
		TextView m = (TextView) grid.getAdapter().getView(13, null, grid);
		// Index 2 is B, a letter that no app starts with.
		TextView b = (TextView) grid.getAdapter().getView(2, null, grid);
		assertEquals(Color.WHITE, m.getCurrentTextColor());
		assertEquals(Typeface.BOLD, m.getTypeface().getStyle());
		// Absent letters are dimmed: faint white on the dark Default start screen colour.
		assertEquals(Color.parseColor("#15ffffff"), b.getCurrentTextColor());
		// After the jump the pager stays on the drawer page, and Maps, the first M row, heads the
		// visible list.
		assertEquals(1, MainActivity.mPager.getCurrentItem());
		assertEquals(position("Maps"), drawer.getFirstVisiblePosition());
	}

	/** Chooses Uninstall for the app by its row's long press, then the drawer comes back. */
	private void uninstall(String label, boolean confirm) {
		ListView list = drawer.getWrappedList();
		// The long-click listener is called with the row position directly, with no touch, so any
		// row can be reached.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position(label), position(label));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		String pkg = "org.example." + label.toLowerCase();
		assertEquals("package:" + pkg, device.getNextStartedActivity().getDataString());
		// The pause stands for the system uninstaller being in front. A confirmed uninstall drops
		// the package's launcher entry before resume, so the drawer sees it gone on resume; a
		// cancelled one leaves it.
		home.pause();
		if (confirm) {
			shadowOf(home.get().getPackageManager()).removeResolveInfosForIntent(
					new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), pkg);
		}
		home.resume();
		Device.idle();
	}

	/**
	 * Checks that every row, the extra one included, sits under its own letter ("#" for a leading
	 * digit). It then jumps to Z (index 26) and expects the list scrolled so that Zoom, the last
	 * row, is the last one visible.
	 */
	private void assertEachAppUnderItsLetter(int apps) {
		assertEquals(apps + 1, drawer.getCount());
		for (int i = 0; i < drawer.getCount(); i++) {
			String name = ((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.tvName)).getText().toString();
			String header = ((TextView) drawer.getAdapter().getHeaderView(i, null, drawer).findViewById(R.id.txtHeader)).getText().toString();
			assertEquals(name, Character.isDigit(name.charAt(0)) ? "#" : name.substring(0, 1).toUpperCase(), header);
		}
		jumpTo(26);
		assertEquals(position("Zoom"), drawer.getLastVisiblePosition());
	}

	@Test
	public void uninstallConfirmedOrCancelledKeepsEveryAppUnderItsLetter() {
		// Cancelling keeps all fourteen apps. Confirming the Drive removal leaves thirteen and no
		// Drive row.
		uninstall("Clock", false);
		assertEachAppUnderItsLetter(APPS.length);
		uninstall("Drive", true);
		assertEachAppUnderItsLetter(APPS.length - 1);
		for (int i = 0; i < drawer.getCount(); i++) {
			assertFalse(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.tvName)).getText().toString().equals("Drive"));
		}
	}

	@Test
	public void searchFiltersByPrefixAndLaunches() {
		// The search icon starts SearchAppList, and the recorded intent is used to build that
		// activity.
		home.get().findViewById(R.id.ivSearch).performClick();
		Intent open = device.getNextStartedActivity();
		SearchAppList search = Robolectric.buildActivity(SearchAppList.class, open).setup().get();
		ListView results = (ListView) search.findViewById(R.id.all_apps);
		assertTrue(Device.waitFor(() -> results.getAdapter() != null));
		assertEquals(APPS.length + 1, results.getAdapter().getCount());

		((EditText) search.findViewById(R.id.edtSearch)).setText("mA");
		assertEquals(1, results.getAdapter().getCount());
		((EditText) search.findViewById(R.id.edtSearch)).setText("C");
		assertEquals(3, results.getAdapter().getCount());
		results.performItemClick(null, 1, 1);
		assertEquals(new ComponentName("org.example.clock", "org.example.Main"), device.getNextStartedActivity().getComponent());
		assertTrue(search.isFinishing());

		// A second search built from the same intent checks that the back icon also finishes it.
		search = Robolectric.buildActivity(SearchAppList.class, open).setup().get();
		search.findViewById(R.id.ivBack).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void typingWhileTheSearchStillLoadsShowsOnlyTheTypedMatches() {
		List<Runnable> loads = new ArrayList<Runnable>();
		// Queued AsyncTask work is collected in loads rather than run, so the test decides when
		// the load happens.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		// A one-element array, so the anonymous label below can reach the activity that is created
		// later.
		SearchAppList[] search = new SearchAppList[1];
		// "z" is typed while the load matches Mail, between Keep and Maps.
		Device.installApp("org.example.mail", "org.example.Main", new SpannableStringBuilder("Mail") {
			@Override
			public String toString() {
				// Frame 1 is the caller of toString. Only a call from loadApplications with an
				// empty field types "z". The && keeps search[0] from being read before it is set,
				// for example during install, and the empty check makes the typing happen once.
				if (new Throwable().getStackTrace()[1].getMethodName().equals("loadApplications") && search[0].edtSearch.length() == 0) {
					search[0].edtSearch.setText("z");
				}
				return super.toString();
			}
		});

		// Building the activity queues the load, and running it afterwards types "z" mid-load. The
		// list must then hold only Zoom, the single z match, not the full list the load started
		// with.
		search[0] = Robolectric.buildActivity(SearchAppList.class).setup().get();
		for (Runnable load : loads) {
			load.run();
		}
		Device.idle();
		ListView results = (ListView) search[0].findViewById(R.id.all_apps);
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("Zoom", ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.tvName)).getText().toString());
	}

	@Test
	public void aHomeTurnedWhileTheDrawerLoadsListsEveryApp() {
		List<Runnable> loads = new ArrayList<Runnable>();
		// The load is held while the home activity is recreated, as on a rotation, so the queued
		// task finishes after its first activity is gone. The new activity must still list every
		// row.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		ActivityController<MainActivity> turned = Device.startHome();
		turned.recreate();
		for (Runnable load : loads) {
			load.run();
		}
		Device.idle();
		assertEquals(APPS.length + 1, ((StickyListHeadersListView) turned.get().findViewById(R.id.all_apps)).getCount());
	}
}
