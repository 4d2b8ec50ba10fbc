package com.am.developers.met.launcher.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.am.developers.met.launcher.Device;
import com.am.developers.met.launcher.activities.EditTile;
import com.am.developers.met.launcher.activities.MainActivity;
import com.am.developers.met.launcher.setup.wizards.EasyTileSetup;
import com.am.developers.met.launcher2.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Tile taps on the start screen, run from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	ActivityController<MainActivity> home;
	ShadowApplication device;

	@Before
	public void start() {
		Device.useTheme("Theme1");
		Device.contacts(Device.PHOTOS);
		device = shadowOf(RuntimeEnvironment.getApplication());
	}

	private void tap(int tileId) {
		home.get().findViewById(tileId).performClick();
		Device.idle();
	}

	@Test
	public void tapStartsBoundAppOrTheTilesOwnTarget() {
		Device.themePrefs().edit().putString("appPkgNameKey3", "org.example.maps")
				.putString("appClsNameKey3", "org.example.maps.Main").commit();
		home = Device.startHome();

		tap(R.id.rlBorder3);
		assertEquals(new ComponentName("org.example.maps", "org.example.maps.Main"),
				device.getNextStartedActivity().getComponent());
		tap(R.id.rlBorder0);
		assertEquals(Intent.ACTION_DIAL, device.getNextStartedActivity().getAction());
		tap(R.id.rlBorder10);
		assertEquals("android.settings.SETTINGS", device.getNextStartedActivity().getAction());
		tap(R.id.rlBorder11);
		assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, device.getNextStartedActivity().getAction());

		tap(R.id.rlBorder12);
		Intent wizard = shadowOf(home.get()).getNextStartedActivityForResult().intent;
		assertEquals(EasyTileSetup.class.getName(), wizard.getComponent().getClassName());
		assertEquals(12, wizard.getIntExtra("TILE_POS", -1));
		assertEquals("Set up", wizard.getStringExtra("TILE_NAME"));
		assertTrue(wizard.getByteArrayExtra("TILE_ICON").length > 0);
	}

	@Test
	public void menuTileOpensTheOptionsMenu() {
		home = Device.startHome();
		tap(R.id.rlBorder19);
		assertEquals("Preferences", shadowOf(home.get()).getOptionsMenu().getItem(0).getTitle().toString());
	}

	@Test
	public void flashlightTileTurnsTheTorchOnAndOff() {
		home = Device.startHome();
		Theme1 startScreen = Device.startScreen(home.get());

		tap(R.id.rlBorder17);
		Camera camera = ReflectionHelpers.getField(startScreen, "camera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());

		tap(R.id.rlBorder17);
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
		assertNull(ReflectionHelpers.getField(startScreen, "camera"));
	}

	@Test
	public void editTileSaveUpdatesTheTileAtOnceAndAfterARestart() {
		Device.themePrefs().edit().putString("appPkgNameKey3", "org.example.maps")
				.putString("appClsNameKey3", "org.example.maps.Main").commit();
		home = Device.startHome();
		Device.longPressByTouch(home.get().findViewById(R.id.rlBorder3), 5, 5);
		ShadowActivity.IntentForResult edit = shadowOf(home.get()).getNextStartedActivityForResult();
		assertEquals(edit.intent, device.getNextStartedActivity());
		assertNull("the long press launches nothing else", device.getNextStartedActivity());
		assertEquals(3, edit.intent.getIntExtra("TILE_POSITION", -1));
		assertEquals("WhatsApp", edit.intent.getStringExtra("TILE_NAME"));
		assertEquals("appTile", edit.intent.getStringExtra("TILE_TYPE"));
		assertEquals("#00000000", edit.intent.getStringExtra("ICON_COLOR_CODE"));

		EditTile editTile = Robolectric.buildActivity(EditTile.class, edit.intent).setup().get();
		((EditText) editTile.findViewById(R.id.etTileName)).setText("Chat");
		editTile.findViewById(R.id.btnSave).performClick();
		shadowOf(home.get()).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editTile).getResultIntent());
		assertEquals("Chat", ((TextView) home.get().findViewById(R.id.txtTile3)).getText().toString());

		home.pause().stop().destroy();
		home = Device.startHome();
		assertEquals("Chat", ((TextView) home.get().findViewById(R.id.txtTile3)).getText().toString());
		assertTrue(new File(home.get().getFilesDir(), "Theme1Icons/tileIcon3").exists());
	}
}
