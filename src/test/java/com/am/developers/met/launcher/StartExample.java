package com.am.developers.met.launcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.am.developers.met.launcher.activities.MainActivity;
import com.am.developers.met.launcher2.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the launcher under Robolectric, with a few apps and contacts, and saves what the start
 * screen and the app drawer show as target/start-screen.png and target/app-drawer.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

	@Test
	public void start() throws IOException {
		Device.installApp("org.example.camera", "org.example.camera.Main", "Camera");
		Device.installApp("org.example.maps", "org.example.maps.Main", "Maps");
		Device.installApp("org.example.notes", "org.example.notes.Main", "Notes");
		Device.installApp("org.example.zip", "org.example.zip.Main", "7-Zip");
		Device.contacts(Device.PHOTOS);
		ActivityController<MainActivity> home = Device.startHome();
		// The clock's first tick, a second after the start, lays the tile rows out at their height.
		final TextView time = (TextView) home.get().findViewById(R.id.txtTime);
		assertTrue(Device.waitFor(() -> time.getText().length() > 0));
		Device.idle();
		save(home.get(), "start-screen.png");
		MainActivity.mPager.setCurrentItem(1, false);
		Device.idle();
		save(home.get(), "app-drawer.png");
	}

	static void save(Activity activity, String name) throws IOException {
		View screen = activity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Stands for the wallpaper that the launcher's window shows through.
		bmp.eraseColor(Color.rgb(40, 60, 90));
		screen.draw(new Canvas(bmp));
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertNotNull(file);
	}
}
