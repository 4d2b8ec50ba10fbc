/*
 * Tests editing a start-screen tile from start to finish under Theme1. Setup long presses tile 3,
 * which starts EditTile for a result. Each test changes that screen, opening the app, colour, icon
 * or transparency pickers as further activities for result, and save() then clicks Save and hands
 * EditTile's result back to the home activity. Checks read the home tile views, the EditTile
 * fields and the theme prefs, whose keys here end in the tile number. Every picker round trip
 * follows the same order: take the request the opener started, open the picker with it, act, then
 * return its result to the opener.
 */
package com.am.developers.met.launcher.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.am.developers.met.launcher.Device;
import com.am.developers.met.launcher.fragments.AppPickerFrag;
import com.am.developers.met.launcher.fragments.ColorPickerFragment;
import com.am.developers.met.launcher2.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing a tile: long press on the start screen, EditTile and the pickers it opens, Save back to
 * the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTileTest {
	ActivityController<MainActivity> home;
	/**
	 * The request from the latest long press. save() answers this one, so it must belong to the
	 * current edit.
	 */
	IntentForResult editRequest;
	EditTile edit;

	@Before
	public void longPressTile3() {
		Device.useTheme("Theme1");
		Device.contacts(Device.PHOTOS);
		Device.installApp("org.example.maps", "org.example.maps.Main", "Maps");
		home = Device.startHome();
		edit = longPress(R.id.rlBorder3);
	}

	/**
	 * Long presses the home view, takes the activity-for-result that the press started and opens
	 * EditTile from it. The request is kept for save().
	 */
	private EditTile longPress(int tileId) {
		home.get().findViewById(tileId).performLongClick();
		editRequest = shadowOf(home.get()).getNextStartedActivityForResult();
		return Device.open(EditTile.class, editRequest);
	}

	private void save() {
		// Save is clicked first so EditTile has set its result before that result is passed back
		// to home.
		edit.findViewById(R.id.btnSave).performClick();
		Device.returnResult(home.get(), editRequest, edit);
	}

	private void chooseInDialog(int row, int item) {
		edit.findViewById(row).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// The idle lets work posted by the chosen item run before the next step reads the screen.
		Device.idle();
	}

	private TextView tileText(int id) {
		return (TextView) home.get().findViewById(id);
	}

	/** Picks the colour swatch at position in the ColorPickerFragment that from just opened. */
	private static void pickColor(Activity from, int position) {
		// Works for any opener, EditTile or Icons: the swatch's result goes back to from, not to
		// the edit screen.
		IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(ColorPickerFragment.class.getName(), request.intent.getStringExtra("FRAGMENT_NAME"));
		FragmentContainer picker = Device.open(FragmentContainer.class, request);
		GridView grid = (GridView) picker.findViewById(R.id.grid_theme);
		grid.performItemClick(null, position, position);
		Device.returnResult(from, request, picker);
	}

	@Test
	public void bindAppThroughTheAppPicker() {
		// Item 0 of the bind dialog is the app picker; item 1 is the Menu binding.
		chooseInDialog(R.id.edt_tile_bindApp, 0);
		IntentForResult pickRequest = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(AppPickerFrag.class.getName(), pickRequest.intent.getStringExtra("FRAGMENT_NAME"));
		FragmentContainer picker = Device.open(FragmentContainer.class, pickRequest);
		Device.pickApp(picker, "Maps");
		// The picker answers with the app's title, package, class and icon bytes, and the title
		// also fills the name field.
		assertEquals("Maps", shadowOf(picker).getResultIntent().getStringExtra("APP_TITLE"));
		assertEquals("org.example.maps", shadowOf(picker).getResultIntent().getStringExtra("PACKAGE_NAME"));
		assertEquals("org.example.maps.Main", shadowOf(picker).getResultIntent().getStringExtra("CLASS_NAME"));
		assertTrue(shadowOf(picker).getResultIntent().getByteArrayExtra("APP_ICON").length > 0);
		Device.returnResult(edit, pickRequest, picker);
		assertEquals("Maps", ((EditText) edit.findViewById(R.id.etTileName)).getText().toString());

		save();
		assertEquals("Maps", tileText(R.id.txtTile3).getText().toString());
		// A tap on the saved tile launches the bound component.
		home.get().findViewById(R.id.rlBorder3).performClick();
		assertEquals(new ComponentName("org.example.maps", "org.example.maps.Main"),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
	}

	@Test
	public void menuBindingMakesTheTileOpenTheOptionsMenu() {
		chooseInDialog(R.id.edt_tile_bindApp, 1);
		assertEquals("Menu", ((EditText) edit.findViewById(R.id.etTileName)).getText().toString());
		save();
		// A menu binding is stored as the package name "Menu Tile", and a tap then opens the
		// options menu instead of an app.
		assertEquals("Menu Tile", Device.themePrefs().getString("appPkgNameKey3", null));
		home.get().findViewById(R.id.rlBorder3).performClick();
		assertEquals("Preferences", shadowOf(home.get()).getOptionsMenu().getItem(0).getTitle().toString());
	}

	@Test
	public void tileColorSmartMatchOrPickedColorReachesTheTile() {
		// Item 1 is custom colour, and swatch 0 gives #FFB266. A later edit shows that choice
		// kept. Item 0, smart match, then gives Theme1's #C62828 to the same tile view, which
		// stays valid because home is never restarted.
		chooseInDialog(R.id.edt_tile_color, 1);
		pickColor(edit, 0);
		assertEquals("custom color", ((TextView) edit.findViewById(R.id.tile_color_type)).getText().toString());
		save();
		View tile = home.get().findViewById(R.id.ivTile3);
		assertEquals(Color.parseColor("#FFB266"), ((ColorDrawable) tile.getBackground()).getColor());

		edit = longPress(R.id.rlBorder3);
		assertEquals("custom color", ((TextView) edit.findViewById(R.id.tile_color_type)).getText().toString());
		chooseInDialog(R.id.edt_tile_color, 0);
		save();
		assertEquals(Color.parseColor("#C62828"), ((ColorDrawable) tile.getBackground()).getColor());
	}

	@Test
	public void textDialogsChoicesReachTheTile() {
		// Item 2 is picked in each dialog: hide, right alignment and custom text colour. Swatch 5
		// is #FFFF66.
		chooseInDialog(R.id.edt_visibility_mode, 2);
		chooseInDialog(R.id.edt_text_alignment, 2);
		chooseInDialog(R.id.edt_text_color, 1);
		pickColor(edit, 5);
		assertEquals("hide", ((TextView) edit.findViewById(R.id.txtVisibilityMode)).getText().toString());
		assertEquals("right", ((TextView) edit.findViewById(R.id.txtAlignmentType)).getText().toString());
		save();
		TextView text = tileText(R.id.txtTile3);
		assertEquals(View.GONE, text.getVisibility());
		assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(Color.parseColor("#FFFF66"), text.getCurrentTextColor());
	}

	@Test
	public void iconPickerTapGivesWhiteAndLongPressAPickedColor() {
		edit.findViewById(R.id.edt_tile_icon).performClick();
		// The same request opens Icons twice. A tap on cell 12 answers with calculator in white at
		// once. A long press on cell 1 keeps the screen open for a colour, swatch 27 (#0099FF),
		// and only this second answer is returned to EditTile.
		IntentForResult iconRequest = shadowOf(edit).getNextStartedActivityForResult();
		Icons icons = Device.open(Icons.class, iconRequest);
		GridView grid = (GridView) icons.findViewById(R.id.grid);
		grid.performItemClick(null, 12, 12);
		assertEquals(R.drawable.calculator, shadowOf(icons).getResultIntent().getIntExtra("ICON", 0));
		assertEquals("#ffffff", shadowOf(icons).getResultIntent().getStringExtra("COLOR_CODE"));

		icons = Device.open(Icons.class, iconRequest);
		grid = (GridView) icons.findViewById(R.id.grid);
		Device.longPressByTouch(grid, grid.getChildAt(1).getLeft() + 5, grid.getChildAt(1).getTop() + 5);
		assertFalse(icons.isFinishing());
		pickColor(icons, 27);
		Device.returnResult(edit, iconRequest, icons);
		save();
		// Cell 1's drawable is air_droid.
		assertEquals(R.drawable.air_droid, shadowOf(((ImageView) edit.findViewById(R.id.imgTileIcon)).getDrawable())
				.getCreatedFromResId());
		assertEquals("#0099FF", Device.themePrefs().getString("iconColorCodeKey3", null));
	}

	@Test
	public void moreColorsIsPaidInTheFreeBuild() {
		// In the free build, More colours opens an upgrade dialog. Accepting it shows the upgrade
		// toast and leaves the picker open with no result.
		chooseInDialog(R.id.edt_tile_color, 1);
		FragmentContainer picker = Device.open(FragmentContainer.class, shadowOf(edit).getNextStartedActivityForResult());
		((Button) picker.findViewById(R.id.moreColor)).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle();
		Device.idle();
		assertEquals(picker.getString(R.string.upgradeMsg), ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		assertNull(shadowOf(picker).getResultIntent());
	}

	@Test
	public void cancelReturnsNothing() {
		// Cancel finishes EditTile with RESULT_CANCELED, so nothing reaches home.
		edit.findViewById(R.id.btnCancel).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
	}

	@Test
	public void nameRowFocusesTheNameField() {
		EditText name = (EditText) edit.findViewById(R.id.etTileName);
		// The name row moves focus into the field and puts the cursor after the text.
		edit.findViewById(R.id.edt_tile_name).performClick();
		assertTrue(name.hasFocus());
		assertEquals(name.getText().length(), name.getSelectionStart());
	}

	@Test
	public void transparencyRowsToggleAndAnEarlierVisitIsRestored() {
		edit.findViewById(R.id.edt_tile_transparency).performClick();
		IntentForResult transRequest = shadowOf(edit).getNextStartedActivityForResult();
		EditTileTrans trans = Device.open(EditTileTrans.class, transRequest);
		CheckBox back = (CheckBox) trans.findViewById(R.id.checkBack);
		CheckBox text = (CheckBox) trans.findViewById(R.id.checkText);
		assertEquals("Smart match", back.getText().toString());
		// Each checkbox label toggles between Smart match and Custom transparency, so two clicks
		// on the text box bring it back.
		back.performClick();
		assertEquals("Custom transparency", back.getText().toString());
		text.performClick();
		text.performClick();
		assertEquals("Smart match", text.getText().toString());
		// Moving the icon seek bar on its own switches the icon checkbox to custom and shows the
		// percentage.
		Device.drag((SeekBar) trans.findViewById(R.id.sbIconTrans), 40);
		assertEquals("Custom transparency", ((CheckBox) trans.findViewById(R.id.checkIcon)).getText().toString());
		assertEquals("40 %", ((TextView) trans.findViewById(R.id.txtIconSeek)).getText().toString());
		// Back sets the result holding the temporary icon value, 40.
		trans.onBackPressed();
		assertEquals(40, shadowOf(trans).getResultIntent().getIntExtra("TEMP_CUSTOM_TRANS_ICON", -1));
		Device.returnResult(edit, transRequest, trans);

		// Reopening passes back the earlier visit's choices, so the checkboxes and the seek bar
		// start where they were left.
		edit.findViewById(R.id.edt_tile_transparency).performClick();
		trans = Device.open(EditTileTrans.class, shadowOf(edit).getNextStartedActivityForResult());
		assertEquals("Custom transparency", ((CheckBox) trans.findViewById(R.id.checkIcon)).getText().toString());
		assertEquals(40, ((SeekBar) trans.findViewById(R.id.sbIconTrans)).getProgress());
		assertEquals("Custom transparency", ((CheckBox) trans.findViewById(R.id.checkBack)).getText().toString());

		save();
		// Icon at 40 % transparency: alpha 60 * 255 / 100 = 153.
		assertEquals(153, ((ImageView) home.get().findViewById(R.id.ivTile3)).getDrawable().getAlpha());
		assertEquals("Custom transparency", Device.themePrefs().getString("transTypeIconKey3", null));
	}

	@Test
	public void aSecondEditKeepsTheChoicesItDoesNotTouch() {
		// The edit of tile 3 from setup is dropped, so only tile 7 is edited.
		edit.finish();
		edit = longPress(R.id.rlBorder7);
		chooseInDialog(R.id.edt_tile_color, 1);
		pickColor(edit, 0);
		chooseInDialog(R.id.edt_text_color, 1);
		pickColor(edit, 5);
		chooseInDialog(R.id.edt_text_alignment, 2);
		edit.findViewById(R.id.edt_tile_transparency).performClick();
		IntentForResult transRequest = shadowOf(edit).getNextStartedActivityForResult();
		EditTileTrans trans = Device.open(EditTileTrans.class, transRequest);
		Device.drag((SeekBar) trans.findViewById(R.id.sbIconTrans), 40);
		trans.onBackPressed();
		Device.returnResult(edit, transRequest, trans);
		save();

		// The second edit changes only the name. Saving must not reset the colour, text colour,
		// alignment or icon transparency that the first edit chose.
		edit = longPress(R.id.rlBorder7);
		((EditText) edit.findViewById(R.id.etTileName)).setText("Archive");
		save();
		// Round 0 checks the running home and round 1 a home started anew, so the values must come
		// from what was stored. Each round ends by destroying and restarting the home.
		for (int start = 0; start < 2; start++) {
			assertEquals("Archive", tileText(R.id.txtTile7).getText().toString());
			assertEquals(Color.parseColor("#FFB266"),
					((ColorDrawable) home.get().findViewById(R.id.ivTile7).getBackground()).getColor());
			assertEquals(Color.parseColor("#FFFF66"), tileText(R.id.txtTile7).getCurrentTextColor());
			assertEquals(Gravity.RIGHT, tileText(R.id.txtTile7).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
			assertEquals(153, ((ImageView) home.get().findViewById(R.id.ivTile7)).getDrawable().getAlpha());
			home.pause().stop().destroy();
			home = Device.startHome();
		}
	}
}
