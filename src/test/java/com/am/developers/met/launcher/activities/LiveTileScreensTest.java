/*
 * Tests the live tiles under Theme1. Setup starts the home screen, and each test long presses a
 * live tile to open EditTile, then follows its row to ChangeDateTimeFormat for the Live Time tile
 * or to LiveGalleryAddPic for the Live Gallery tile. The format screen answers for a result, and
 * Save on EditTile passes the choice back to home. The gallery screen is started plainly and
 * writes pictures into the app's liveGallery folder, which the home tile and the theme prefs then
 * reflect. Picker results are delivered through Robolectric's shadows, including across a
 * recreate.
 */
package com.am.developers.met.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.am.developers.met.launcher.Device;
import com.am.developers.met.launcher2.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The screens that EditTile opens for the Live Time and Live Gallery tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTileScreensTest {
	ActivityController<MainActivity> home;
	IntentForResult editRequest;
	EditTile edit;

	@Before
	public void startHome() {
		Device.useTheme("Theme1");
		Device.contacts(Device.PHOTOS);
		home = Device.startHome();
	}

	private void longPress(int tileId) {
		home.get().findViewById(tileId).performLongClick();
		editRequest = shadowOf(home.get()).getNextStartedActivityForResult();
		edit = Device.open(EditTile.class, editRequest);
	}

	/**
	 * NumberPicker.setValue does not call the value-change listener, so the helper calls it by
	 * hand with the old and new values, as a user's scroll would.
	 */
	private static void choose(NumberPicker picker, int value) {
		int old = picker.getValue();
		picker.setValue(value);
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
	}

	@Test
	public void timeAndDateFormatsGoBackToTheTileAndPickerPositionsAreKept() {
		// On the Live Time tile, EditTile shows the live time row.
		longPress(R.id.rlBorderLiveTime);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.edt_live_time).getVisibility());
		edit.findViewById(R.id.edt_live_time).performClick();
		IntentForResult formatRequest = shadowOf(edit).getNextStartedActivityForResult();
		ChangeDateTimeFormat format = Device.open(ChangeDateTimeFormat.class, formatRequest);
		NumberPicker time = (NumberPicker) format.findViewById(R.id.timeFormatPicker);
		assertEquals(View.VISIBLE, time.getVisibility());
		assertEquals(0, time.getValue());
		// Time format 2 previews as two digits, a colon and two digits. A clock updates the
		// preview, so the test waits for it.
		choose(time, 2);
		TextView timePreview = (TextView) format.findViewById(R.id.txtTimePreview);
		assertTrue(Device.waitFor(() -> timePreview.getText().toString().matches("\\d\\d:\\d\\d")));

		// Pager pages are found by the FragmentPagerAdapter tag "android:switcher:<pager
		// id>:<position>".
		View page0 = format.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myViewPager + ":0").getView();
		page0.findViewById(R.id.imgNext).performClick();
		// Next moves to the date page and highlights its preview in #0099ff, while the time
		// preview turns transparent.
		assertEquals(1, format.viewPager.getCurrentItem());
		assertEquals(Color.parseColor("#0099ff"), ((ColorDrawable) format.findViewById(R.id.txtPreview1).getBackground()).getColor());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) format.findViewById(R.id.txtPreview0).getBackground()).getColor());
		View page1 = format.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myViewPager + ":1").getView();
		// Date format 9 shows the two-digit year.
		choose((NumberPicker) page1.findViewById(R.id.dateFormatPicker), 9);
		String year = new SimpleDateFormat("yy", Locale.getDefault()).format(new Date());
		assertEquals(year, ((TextView) format.findViewById(R.id.txtPreview1)).getText().toString());

		format.onBackPressed();
		Device.returnResult(edit, formatRequest, format);
		edit.findViewById(R.id.btnSave).performClick();
		Device.returnResult(home.get(), editRequest, edit);
		// After saving, the home date reads the short day name, a space, the year and two trailing
		// spaces. The AM/PM label hides once the clock has ticked.
		String day = new SimpleDateFormat("EE", Locale.getDefault()).format(new Date());
		assertEquals(day + " " + year + "  ", ((TextView) home.get().findViewById(R.id.txtDate)).getText().toString());
		View amPm = home.get().findViewById(R.id.txtAmPm);
		assertTrue(Device.waitFor(() -> amPm.getVisibility() == View.GONE));

		// Reopening starts the time picker at the saved value, 2.
		longPress(R.id.rlBorderLiveTime);
		edit.findViewById(R.id.edt_live_time).performClick();
		format = Device.open(ChangeDateTimeFormat.class, shadowOf(edit).getNextStartedActivityForResult());
		assertEquals(2, ((NumberPicker) format.findViewById(R.id.timeFormatPicker)).getValue());
	}

	@Test
	public void leavingTheFormatScreenStopsItsPreviewClock() throws InterruptedException {
		longPress(R.id.rlBorderLiveTime);
		edit.findViewById(R.id.edt_live_time).performClick();
		ActivityController<ChangeDateTimeFormat> format = Robolectric.buildActivity(ChangeDateTimeFormat.class,
				shadowOf(edit).getNextStartedActivityForResult().intent).setup();
		// The preview thread runs while the screen is up. After back and destroy, it must end
		// within the 2-second join.
		Thread preview = format.get().timeThread;
		assertTrue(preview.isAlive());
		format.get().onBackPressed();
		format.pause().stop().destroy();
		preview.join(2000);
		assertFalse(preview.isAlive());
	}

	@Test
	public void defaultThemesOrdinalDayIsSavedAsTheOrdinalNotTodaysSuffix() {
		// The home is rebuilt under the Default theme. Its unchanged ordinal day format must be
		// saved as "1st" under dateFormatKey1, whatever today's date is.
		home.pause().stop().destroy();
		Device.useTheme("Default");
		home = Device.startHome();
		longPress(R.id.rlBorderLiveTime);
		edit.findViewById(R.id.edt_live_time).performClick();
		IntentForResult formatRequest = shadowOf(edit).getNextStartedActivityForResult();
		ChangeDateTimeFormat format = Device.open(ChangeDateTimeFormat.class, formatRequest);
		format.onBackPressed();
		Device.returnResult(edit, formatRequest, format);
		edit.findViewById(R.id.btnSave).performClick();
		Device.returnResult(home.get(), editRequest, edit);
		assertEquals("1st", Device.themePrefs().getString("dateFormatKey1", null));
	}

	@Test
	public void galleryPicturesCanBeAddedAndRestored() {
		longPress(R.id.rlBorderLiveGallery);
		edit.findViewById(R.id.edt_live_gallery).performClick();
		Intent open = shadowOf(edit).getNextStartedActivity();
		ActivityController<LiveGalleryAddPic> controller = Robolectric.buildActivity(LiveGalleryAddPic.class, open).setup();
		LiveGalleryAddPic gallery = controller.get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridPicThumb);
		assertEquals(3, grid.getAdapter().getCount());

		// Add Picture requests ACTION_PICK with a 2:1 crop. The 400x200 bitmap returned in "data"
		// is written as image3, next to the three pictures already shown.
		gallery.findViewById(R.id.btnAddPicture).performClick();
		IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(2, pick.intent.getIntExtra("aspectX", 0));
		assertEquals(1, pick.intent.getIntExtra("aspectY", 0));
		Bitmap cropped = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		File dir = new File(gallery.getFilesDir(), "liveGallery");
		assertTrue(new File(dir, "image3").exists());
		// Pause and resume reload the grid to 4, and the home's gallery flipper shows 4 after its
		// own resume.
		controller.pause().resume();
		assertEquals(4, grid.getAdapter().getCount());

		home.pause().resume();
		Device.idle();
		assertEquals(4, ((ViewFlipper) home.get().findViewById(R.id.view_flipper_gallery)).getChildCount());

		// Restoring the default pictures asks first. The negative button keeps all 4 files; the
		// positive one leaves 3 and sets updateLiveGalleryKey.
		gallery.findViewById(R.id.btnDefaultPic).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.idle();
		assertEquals(4, dir.list().length);
		gallery.findViewById(R.id.btnDefaultPic).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle();
		assertEquals(3, dir.list().length);
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(Device.themePrefs().getBoolean("updateLiveGalleryKey", false));
	}

	@Test
	public void aPictureGivenOnlyByItsAddressOrAfterATurnIsAddedAsTheNextOne() {
		longPress(R.id.rlBorderLiveGallery);
		edit.findViewById(R.id.edt_live_gallery).performClick();
		ActivityController<LiveGalleryAddPic> controller = Robolectric.buildActivity(LiveGalleryAddPic.class,
				shadowOf(edit).getNextStartedActivity()).setup();
		File dir = new File(controller.get().getFilesDir(), "liveGallery");
		// A picker that ignores the crop request hands back only the picture's address.
		controller.get().findViewById(R.id.btnAddPicture).performClick();
		IntentForResult pick = shadowOf(controller.get()).getNextStartedActivityForResult();
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The content resolver is given PNG bytes for that address, so the screen reads the
		// picture itself and stores it as image3.
		shadowOf(controller.get().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(Device.png(Color.RED)));
		shadowOf(controller.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		assertTrue(new File(dir, "image3").exists());

		// The screen turns while the picker is in front.
		controller.get().findViewById(R.id.btnAddPicture).performClick();
		pick = shadowOf(controller.get()).getNextStartedActivityForResult();
		// The result reaches the recreated activity, which must still name the picture image4,
		// making five files in all.
		controller.recreate();
		Bitmap cropped = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		shadowOf(controller.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertTrue(new File(dir, "image4").exists());
		assertEquals(5, dir.list().length);
	}
}
