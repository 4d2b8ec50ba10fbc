/*
 * Robolectric tests that start the launcher's MainActivity under Theme1 through the Device helper,
 * tap start-screen tiles and check what each tap does: the activity it starts, the options panel
 * it opens, the torch it switches or the tile edit it saves. Any preference or package-manager
 * state a test needs is set before Device.startHome, so the screen already sees it when it is
 * built. Started intents are read from the application shadow, or from the activity shadow when
 * the tile starts an activity for a result.
 */
package com.am.developers.met.launcher.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.am.developers.met.launcher.Device;
import com.am.developers.met.launcher.activities.EditTile;
import com.am.developers.met.launcher.activities.MainActivity;
import com.am.developers.met.launcher.activities.PreferencesContainer;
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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

/**
 * Tile taps on the start screen, run from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	/**
	 * Set separately in each test, because some tests must seed preferences before the activity is
	 * started.
	 */
	ActivityController<MainActivity> home;
	/**
	 * Queue of activities started through the application; each getNextStartedActivity call takes
	 * the oldest one, so the asserts must follow the order of the taps.
	 */
	ShadowApplication device;

	@Before
	public void start() {
		// Theme and contacts are set before any test builds the home screen.
		Device.useTheme("Theme1");
		Device.contacts(Device.PHOTOS);
		device = shadowOf(RuntimeEnvironment.getApplication());
	}

	/**
	 * Clicks the view with the given id on the home screen, then runs Device.idle before the
	 * caller asserts.
	 */
	private void tap(int tileId) {
		home.get().findViewById(tileId).performClick();
		Device.idle();
	}

	@Test
	public void tapStartsBoundAppOrTheTilesOwnTarget() {
		// The key suffix 3 binds tile position 3, the view rlBorder3, to this package and class.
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
		// Tile 12 uses startActivityForResult, so its intent is read from the activity shadow
		// instead of the application queue.
		Intent wizard = shadowOf(home.get()).getNextStartedActivityForResult().intent;
		assertEquals(EasyTileSetup.class.getName(), wizard.getComponent().getClassName());
		assertEquals(12, wizard.getIntExtra("TILE_POS", -1));
		assertEquals("Set up", wizard.getStringExtra("TILE_NAME"));
		assertTrue(wizard.getByteArrayExtra("TILE_ICON").length > 0);
	}

	/** The window of the options panel that is on screen, or null. */
	private static View shownMenu() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			ArrayList<View> items = new ArrayList<View>();
			windows.getRootView(name).findViewsWithText(items, "Preferences", View.FIND_VIEWS_WITH_TEXT);
			if (!items.isEmpty() && items.get(0).isShown()) {
				return windows.getRootView(name);
			}
		}
		return null;
	}

	@Test
	public void menuTileOpensTheOptionsMenuEveryTime() {
		home = Device.startHome();
		tap(R.id.rlBorder19);
		View menu = shownMenu();
		assertNotNull(menu);
		// A back press needs both the down and the up event before the panel reacts.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Device.idle();
		assertNull(shownMenu());

		tap(R.id.rlBorder19);
		assertNotNull(shownMenu());
		// Runs the first options item as if it were chosen from the panel; the request that
		// follows is then opened as PreferencesContainer.
		home.get().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL,
				shadowOf(home.get()).getOptionsMenu().getItem(0).getItemId(), 0);
		Device.idle();
		assertNull(shownMenu());
		ShadowActivity.IntentForResult prefsRequest = shadowOf(home.get()).getNextStartedActivityForResult();
		// Pausing, finishing the preferences, returning the result and resuming follows the real
		// lifecycle, so the third tap checks that the menu still opens afterwards.
		home.pause();
		PreferencesContainer prefs = Device.open(PreferencesContainer.class, prefsRequest);
		prefs.finish();
		Device.returnResult(home.get(), prefsRequest, prefs);
		home.resume();
		tap(R.id.rlBorder19);
		assertNotNull(shownMenu());
	}

	@Test
	public void browserTileStartsTheBrowserOrElseTheWizard() {
		home = Device.startHome();
		// With checkActivities on, starting an intent that no activity resolves fails, so with no
		// browser installed the tile falls back to the setup wizard.
		device.checkActivities(true);
		tap(R.id.rlBorder2);
		assertEquals(EasyTileSetup.class.getName(),
				shadowOf(home.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());

		ComponentName browser = new ComponentName("org.example.web", "org.example.web.Browse");
		ShadowPackageManager apps = shadowOf(home.get().getPackageManager());
		apps.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		// Implicit intents resolve only to filters with CATEGORY_DEFAULT, so the filter needs it
		// beside APP_BROWSER.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addCategory(Intent.CATEGORY_APP_BROWSER);
		apps.addIntentFilterForActivity(browser, filter);
		tap(R.id.rlBorder2);
		Intent started = device.getNextStartedActivity();
		// The started intent is resolved instead of reading its component, because it may be
		// implicit.
		assertEquals(browser, started.resolveActivity(home.get().getPackageManager()));
	}

	@Test
	public void flashlightTileTurnsTheTorchOnAndOff() {
		// The flash feature must be declared before the screen starts and reads it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		home = Device.startHome();
		Theme1 startScreen = Device.startScreen(home.get());

		tap(R.id.rlBorder17);
		// The screen keeps its Camera in a private field named camera, read here by reflection.
		Camera camera = ReflectionHelpers.getField(startScreen, "camera");
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());

		tap(R.id.rlBorder17);
		assertFalse(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).isReleased());
		// Turning the torch off also clears the field, so the next tap opens a new camera.
		assertNull(ReflectionHelpers.getField(startScreen, "camera"));
	}

	@Test
	public void flashlightTileOnlyWarnsWithoutAFlash() {
		// No flash feature is declared here, so the tap only shows the toast.
		home = Device.startHome();
		tap(R.id.rlBorder17);
		assertEquals("Sorry, your device doesn't support flash light!", ShadowToast.getTextOfLatestToast());
		assertNull(ReflectionHelpers.getField(Device.startScreen(home.get()), "camera"));
	}

	@Test
	public void editTileSaveUpdatesTheTileAtOnceAndAfterARestart() {
		Device.themePrefs().edit().putString("appPkgNameKey3", "org.example.maps")
				.putString("appClsNameKey3", "org.example.maps.Main").commit();
		home = Device.startHome();
		// Long-press at 5,5 px inside tile 3.
		Device.longPressByTouch(home.get().findViewById(R.id.rlBorder3), 5, 5);
		ShadowActivity.IntentForResult edit = shadowOf(home.get()).getNextStartedActivityForResult();
		// The edit request is also the only entry in the application queue; the next line checks
		// nothing else was started.
		assertEquals(edit.intent, device.getNextStartedActivity());
		assertNull("the long press launches nothing else", device.getNextStartedActivity());
		assertEquals(3, edit.intent.getIntExtra("TILE_POSITION", -1));
		assertEquals("WhatsApp", edit.intent.getStringExtra("TILE_NAME"));
		assertEquals("appTile", edit.intent.getStringExtra("TILE_TYPE"));
		// Fully transparent ARGB, the colour the edit intent carries for this tile.
		assertEquals("#00000000", edit.intent.getStringExtra("ICON_COLOR_CODE"));

		EditTile editTile = Robolectric.buildActivity(EditTile.class, edit.intent).setup().get();
		((EditText) editTile.findViewById(R.id.etTileName)).setText("Chat");
		editTile.findViewById(R.id.btnSave).performClick();
		// The result is handed back by hand, since the two activities are not linked.
		shadowOf(home.get()).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editTile).getResultIntent());
		assertEquals("Chat", ((TextView) home.get().findViewById(R.id.txtTile3)).getText().toString());

		// Full teardown and a new start, so the checks below read the saved name and icon file,
		// not the live views.
		home.pause().stop().destroy();
		home = Device.startHome();
		assertEquals("Chat", ((TextView) home.get().findViewById(R.id.txtTile3)).getText().toString());
		assertTrue(new File(home.get().getFilesDir(), "Theme1Icons/tileIcon3").exists());
	}
}
