/*
 * Checks that constructing CustomAppTile with an activity and a view id swaps the RelativeLayout
 * with that id for the tile in the same slot of its parent. The tile takes over the layout's
 * children and id, those children lose their clickability, the tile gets a StateListDrawable
 * background, and it accepts clicks itself.
 */
package com.am.developers.met.launcher.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.developers.met.launcher2.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * CustomAppTile takes the place of an Activity's RelativeLayout.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAppTileTest {

	@Test
	public void tileTakesTheLayoutsPlaceChildrenAndIdAndIsClickable() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout screen = new LinearLayout(activity);
		RelativeLayout layout = new RelativeLayout(activity);
		layout.setId(R.id.rlBorder0);
		TextView label = new TextView(activity);
		label.setClickable(true);
		layout.addView(label);
		// A filler view comes first and puts the layout at index 1, so the test can tell the tile
		// kept that slot rather than being appended at the end.
		screen.addView(new View(activity));
		screen.addView(layout);
		activity.setContentView(screen);

		CustomAppTile tile = new CustomAppTile(activity, R.id.rlBorder0);
		assertSame(tile, activity.findViewById(R.id.rlBorder0));
		assertSame(tile, screen.getChildAt(1));
		assertSame(label, tile.getChildAt(0));
		// The label was made clickable above so the test can see the tile clear that flag.
		assertFalse(label.isClickable());
		assertTrue(tile.getBackground() instanceof StateListDrawable);
		AtomicBoolean clicked = new AtomicBoolean();
		tile.setOnClickListener(v -> clicked.set(true));
		tile.performClick();
		assertTrue(clicked.get());
	}
}
