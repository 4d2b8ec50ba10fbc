/*
 * Checks the live tiles of the start screen: the clock text under Theme1 and Default, that one
 * clock thread per start screen survives repeated resumes and none after pause, the contact photo
 * cells and their reload when contacts change, removal of the contacts observer on destroy, and
 * the gallery flipper with its double-tap pause. Helpers build expected date text from the current
 * time and default locale, count clock threads by reflection, and read each photo cell's first
 * pixel as its colour. Native graphics mode gives bitmaps real pixels for those reads.
 */
package com.am.developers.met.launcher.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.am.developers.met.launcher.Device;
import com.am.developers.met.launcher.activities.MainActivity;
import com.am.developers.met.launcher2.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Live Time, Live People and Live Gallery on the start screen, run from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTilesTest {

	/**
	 * Uses the default locale so the expected text is formatted the same way as the tile's.
	 */
	private static String now(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	private static String ordinalDay() {
		String day = now("d");
		// English ordinal suffix: days ending in 1 take st, in 2 nd and in 3 rd, except 11, 12 and
		// 13, which fall through to th; for example 22 gives 22nd and 12 gives 12th.
		String suffix = day.endsWith("1") && !day.endsWith("11") ? "st" : day.endsWith("2") && !day.endsWith("12") ? "nd"
				: day.endsWith("3") && !day.endsWith("13") ? "rd" : "th";
		return day + suffix;
	}

	private static TextView text(MainActivity home, int id) {
		return (TextView) home.findViewById(id);
	}

	@Test
	public void liveTimeShowsTheme1Formats() {
		Device.useTheme("Theme1");
		Device.contacts(Device.PHOTOS);
		MainActivity home = Device.startHome().get();
		assertTrue(Device.waitFor(() -> text(home, R.id.txtTime).getText().length() > 0));

		// Theme1 shows a 12-hour hh:mm time with the AM/PM marker in its own view, and the date as
		// short weekday and day followed by two spaces.
		assertEquals(now("hh:mm"), text(home, R.id.txtTime).getText().toString());
		assertEquals(View.VISIBLE, text(home, R.id.txtAmPm).getVisibility());
		assertEquals(now("aa"), text(home, R.id.txtAmPm).getText().toString());
		assertEquals(now("EE d") + "  ", text(home, R.id.txtDate).getText().toString());
	}

	/** The live threads that run this start screen's clock. */
	private static long clocks(Theme1 startScreen) {
		// A clock thread is one whose class is nested in Theme1 and whose this$0 field, the
		// enclosing instance, is this start screen, so threads of other start screens are not
		// counted.
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getClass().getEnclosingClass() == Theme1.class
				&& ReflectionHelpers.getField(thread, "this$0") == startScreen).count();
	}

	@Test
	public void oneClockTicksHoweverOftenTheStartScreenResumes() {
		Device.contacts(Device.PHOTOS);
		ActivityController<MainActivity> controller = Device.startHome();
		Theme1 startScreen = Device.startScreen(controller.get());
		// Each resume can start a clock, so after three pause and resume cycles exactly one must
		// remain; waitFor gives stopped threads time to end.
		for (int i = 0; i < 3; i++) {
			controller.pause().resume();
		}
		assertTrue(Device.waitFor(() -> clocks(startScreen) == 1));
		controller.pause();
		assertTrue(Device.waitFor(() -> clocks(startScreen) == 0));
	}

	@Test
	public void defaultThemeShowsItsOwnDefaults() {
		Device.contacts(Device.PHOTOS);
		MainActivity home = Device.startHome().get();
		assertTrue(Device.waitFor(() -> text(home, R.id.txtTime).getText().length() > 0));

		// Default shows seconds as hh:mm:ss, checked by pattern since the second moves on.
		assertTrue(text(home, R.id.txtTime).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
		// Full weekday, ordinal day and full month, each followed by a space.
		assertEquals(now("EEEE") + " " + ordinalDay() + " " + now("MMMM") + " ", text(home, R.id.txtDate).getText().toString());
		ImageView tile = (ImageView) home.findViewById(R.id.ivTile0);
		// tileCol_default at tileBackTrans_default 20 %: alpha 80 * 255 / 100 = 204.
		assertEquals(Color.parseColor("#CC2E7D32"), ((ColorDrawable) tile.getBackground()).getColor());
	}

	/**
	 * Collects the top-left pixel of each of the nine cells that show a bitmap; other drawables
	 * are skipped, so an empty set means no photo is shown yet.
	 */
	private static Set<Integer> cellColors(MainActivity home) {
		Set<Integer> colors = new HashSet<Integer>();
		int[] cells = {R.id.ivLivePeople1, R.id.ivLivePeople2, R.id.ivLivePeople3, R.id.ivLivePeople4, R.id.ivLivePeople5,
				R.id.ivLivePeople6, R.id.ivLivePeople7, R.id.ivLivePeople8, R.id.ivLivePeople9};
		for (int id : cells) {
			ImageView cell = (ImageView) home.findViewById(id);
			if (cell.getDrawable() instanceof BitmapDrawable) {
				colors.add(((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0));
			}
		}
		return colors;
	}

	@Test
	public void livePeopleSwapsContactPhotosAndRefreshesWhenContactsChange() {
		// Contacts whose photos are solid red and green; the cells swap photos over time, so the
		// clock moves on in 3200 ms steps, at most 40 times, until red appears.
		Device.contacts(Color.RED, Color.GREEN);
		ActivityController<MainActivity> controller = Device.startHome();
		MainActivity home = controller.get();
		for (int i = 0; i < 40 && !cellColors(home).contains(Color.RED); i++) {
			Device.advance(Duration.ofMillis(3200));
		}
		assertTrue(cellColors(home).contains(Color.RED));

		// After the change to one blue contact, this folder must hold exactly one contact photo
		// and the two block images.
		File thumbs = new File(home.getFilesDir(), "liveContactThumbs");
		Device.contacts(Color.BLUE);
		// The contacts URI is notified as the provider would, then home is resumed so the start
		// screen reloads before the folder is read.
		home.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		controller.pause().resume();
		Device.idle();
		assertEquals(new HashSet<String>(Arrays.asList("contactPhoto1", "semiTransBlock", "transBlock")),
				new HashSet<String>(Arrays.asList(thumbs.list())));
		for (int i = 0; i < 40 && !cellColors(home).contains(Color.BLUE); i++) {
			Device.advance(Duration.ofMillis(3200));
		}
		assertTrue(cellColors(home).contains(Color.BLUE));
	}

	@Test
	public void aClosedStartScreenStopsWatchingContacts() {
		Device.contacts(Device.PHOTOS);
		ActivityController<MainActivity> controller = Device.startHome();
		controller.pause().stop().destroy();
		// After destroy, no observer may remain on the contacts URI to receive this notification.
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.getContentObservers(ContactsContract.Contacts.CONTENT_URI).isEmpty());
	}

	/**
	 * Sleeps 300 ms of real time, beyond the 250 ms double-tap window, and advances the looper
	 * clock as far so any delayed single-tap work runs.
	 */
	private static void pause() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		Device.advance(Duration.ofMillis(300));
	}

	@Test
	public void liveGalleryFlipsPausesOnDoubleTapAndOpensTheGallery() {
		Device.contacts(Device.PHOTOS);
		MainActivity home = Device.startHome().get();
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.view_flipper_gallery);
		// Advancing 3100 ms moves the flipper exactly one child on, wrapping from 2 back to 0.
		assertEquals(3, flipper.getChildCount());
		assertTrue(flipper.isFlipping());
		int shown = flipper.getDisplayedChild();
		Device.advance(Duration.ofMillis(3100));
		assertEquals((shown + 1) % 3, flipper.getDisplayedChild());

		View tile = home.findViewById(R.id.rlBorderLiveGallery);
		tile.performClick();
		tile.performClick();
		assertEquals("Paused", ShadowToast.getTextOfLatestToast());
		assertFalse(flipper.isFlipping());
		// The paused state is stored under flipGalleryKey.
		assertTrue(Device.themePrefs().getBoolean("flipGalleryKey", false));
		// Taps count as a double tap by the wall clock, within 250 ms.
		pause();
		// Once the wait has passed, the double tap must not also have opened the gallery.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		tile.performClick();
		tile.performClick();
		assertEquals("Resumed", ShadowToast.getTextOfLatestToast());
		assertTrue(flipper.isFlipping());

		pause();
		// A lone tap opens the gallery after a delay, so the clock moves 300 ms before the started
		// intent is read; it views the internal images collection.
		tile.performClick();
		Device.advance(Duration.ofMillis(300));
		Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, gallery.getAction());
		assertEquals("content://media/internal/images/media", gallery.getDataString());
	}
}
