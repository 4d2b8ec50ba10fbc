/*
 * Exercises the Easy Tile Setup wizard from a Theme1 start screen. Setup opens the wizard for tile
 * 12, checks that a swipe cannot leave page 0 before an app is bound, then binds the Maps app
 * through the app picker, after which the wizard moves itself to page 1 after a delay. The tests
 * go on through the icon and name pages, open tile 4 to see its own name, check that an empty name
 * is refused, and check that a wizard torn down right after binding does not advance.
 */
package com.am.developers.met.launcher.setup.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.am.developers.met.launcher.Device;
import com.am.developers.met.launcher.activities.FragmentContainer;
import com.am.developers.met.launcher.activities.Icons;
import com.am.developers.met.launcher.activities.MainActivity;
import com.am.developers.met.launcher2.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The Easy Tile Setup wizard, opened by tapping tile 12 on the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EasyTileSetupTest {
	MainActivity home;
	/**
	 * Kept so the wizard's result can be handed back to home.
	 */
	IntentForResult wizardRequest;
	EasyTileSetup wizard;

	@Before
	public void openWizardAndBindMaps() {
		// Set before startHome so the start screen is built with Theme1.
		Device.useTheme("Theme1");
		Device.contacts(Device.PHOTOS);
		Device.installApp("org.example.maps", "org.example.maps.Main", "Maps");
		home = Device.startHome().get();
		home.findViewById(R.id.rlBorder12).performClick();
		wizardRequest = shadowOf(home).getNextStartedActivityForResult();
		wizard = Device.open(EasyTileSetup.class, wizardRequest);
		// With no app bound yet, the title reads "Set up".
		assertEquals("Set up", ((TextView) wizard.findViewById(R.id.txtAppName)).getText().toString());

		// The swipe comes before any binding, and page 0 must remain: the wizard cannot be paged
		// forward until an app is picked.
		swipeLeft(wizard.getViewPager());
		assertEquals(0, wizard.getViewPager().getCurrentItem());

		wizard.findViewById(R.id.bindApp).performClick();
		IntentForResult pickRequest = shadowOf(wizard).getNextStartedActivityForResult();
		FragmentContainer picker = Device.open(FragmentContainer.class, pickRequest);
		Device.pickApp(picker, "Maps");
		Device.returnResult(wizard, pickRequest, picker);
		// The move to page 1 happens after a delay, so the clock is advanced 500 ms before
		// checking.
		Device.advance(Duration.ofMillis(500));
		assertEquals(1, wizard.getViewPager().getCurrentItem());
	}

	private static void swipeLeft(View pager) {
		// All events share one down time; x runs from 300 to 20 in 20-pixel steps while event time
		// runs from down to down + 300, so each move is 20 ms after the last, a fast leftward
		// swipe.
		long down = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 100, 0));
		for (int x = 280; x >= 20; x -= 20) {
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 300 - x, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 20, 100, 0));
		Device.idle();
	}

	/** The view with this id on the wizard's page; every page is in the activity's views. */
	private View page(int id) {
		return wizard.findViewById(id);
	}

	@Test
	public void wizardSetsTheTilesIconNameAndApp() {
		// llMoreIcon starts the icon chooser; after picking grid position 74, the saved icon
		// colour for tile 12 is checked as #ffffff.
		page(R.id.llMoreIcon).performClick();
		IntentForResult iconRequest = shadowOf(wizard).getNextStartedActivityForResult();
		Icons icons = Device.open(Icons.class, iconRequest);
		((GridView) icons.findViewById(R.id.grid)).performItemClick(null, 74, 74);
		Device.returnResult(wizard, iconRequest, icons);
		// Another 500 ms delay moves the wizard to the name page, page 2, which shows the tile's
		// current name and the bound app's label.
		Device.advance(Duration.ofMillis(500));
		assertEquals(2, wizard.getViewPager().getCurrentItem());
		assertEquals("Set up", ((TextView) page(R.id.txtCurrentTileName)).getText().toString());
		assertEquals("Maps", ((TextView) page(R.id.txtDefaultTileName)).getText().toString());

		((EditText) page(R.id.edtCustomTileName)).setText("Navigator");
		// Done finishes the wizard with the typed name; once its result reaches home, tile 12
		// shows the name and a tap on it starts the Maps component.
		page(R.id.btnDone).performClick();
		Device.returnResult(home, wizardRequest, wizard);
		assertEquals("Navigator", ((TextView) home.findViewById(R.id.txtTile12)).getText().toString());
		assertEquals("#ffffff", Device.themePrefs().getString("iconColorCodeKey12", null));
		home.findViewById(R.id.rlBorder12).performClick();
		assertEquals(new ComponentName("org.example.maps", "org.example.maps.Main"),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
	}

	@Test
	public void iconPageNamesTheTileBeingSetUp() {
		assertEquals("Set up", ((TextView) page(R.id.tileName)).getText().toString());
		wizard.finish();
		Device.returnResult(home, wizardRequest, wizard);

		// checkActivities(true) makes starts that no activity resolves fail, so the tap on tile 4
		// must resolve to the wizard.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		home.findViewById(R.id.rlBorder4).performClick();
		wizard = Device.open(EasyTileSetup.class, shadowOf(home).getNextStartedActivityForResult());
		// Tile 4 already carries its own name, and the wizard shows it in both the title and the
		// icon page instead of "Set up".
		assertEquals("Facebook", ((TextView) page(R.id.txtAppName)).getText().toString());
		assertEquals("Facebook", ((TextView) page(R.id.tileName)).getText().toString());
	}

	@Test
	public void anEmptyTypedNameIsRefused() {
		// Choosing the default icon goes straight to the name page without starting another
		// activity.
		page(R.id.llDefaultIcon).performClick();
		assertEquals(2, wizard.getViewPager().getCurrentItem());
		((EditText) page(R.id.edtCustomTileName)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Please select tile name.", ShadowToast.getTextOfLatestToast());
		assertFalse(wizard.isFinishing());
	}

	@Test
	public void leavingRightAfterPickingAnAppClosesTheWizardQuietly() {
		// A second wizard is built from the same request so it can be paused, stopped and
		// destroyed, while the one from setup stays open.
		ActivityController<EasyTileSetup> leaving = Robolectric.buildActivity(EasyTileSetup.class, wizardRequest.intent).setup();
		leaving.get().findViewById(R.id.bindApp).performClick();
		IntentForResult pickRequest = shadowOf(leaving.get()).getNextStartedActivityForResult();
		FragmentContainer picker = Device.open(FragmentContainer.class, pickRequest);
		Device.pickApp(picker, "Maps");
		Device.returnResult(leaving.get(), pickRequest, picker);
		// The wizard is destroyed before the 500 ms delay runs out, so when the clock advances its
		// pager must stay on page 0.
		leaving.pause().stop().destroy();
		Device.advance(Duration.ofMillis(500));
		assertEquals(0, leaving.get().getViewPager().getCurrentItem());
	}
}
