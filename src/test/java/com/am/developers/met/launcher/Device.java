package com.am.developers.met.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.am.developers.met.launcher.activities.FragmentContainer;
import com.am.developers.met.launcher.activities.MainActivity;
import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The device's part under Robolectric: launchable apps, a contacts provider with photos, and
 * starting the home activity. Test code only.
 */
public final class Device {
	private Device() {
	}

	/** Makes pkg/cls a launchable app labelled label. */
	public static void installApp(String pkg, String cls, CharSequence label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = cls;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.nonLocalizedLabel = label;
		Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addActivityIfNotPresent(new ComponentName(pkg, cls));
	}

	/** Registers a contacts provider holding one contact with a photo of each colour. */
	public static void contacts(int... photoColors) {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts(photoColors));
	}

	/** Starts MainActivity as the launcher would and lets its pages load. */
	public static ActivityController<MainActivity> startHome() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return home;
	}

	/** Starts, as Android would, the screen that from last started for a result. */
	public static <T extends Activity> T open(Class<T> type, ShadowActivity.IntentForResult request) {
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, request.intent).setup().get();
		idle();
		return screen;
	}

	/** Hands the finished screen's result back to the activity that started it. */
	public static void returnResult(Activity from, ShadowActivity.IntentForResult request, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
	}

	/** Taps the app with this label in the AppPickerFrag that the picker screen shows. */
	public static void pickApp(FragmentContainer picker, String label) {
		ListView apps = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		int position = 0;
		while (!((ResolveInfo) apps.getItemAtPosition(position)).loadLabel(picker.getPackageManager()).toString().equals(label)) {
			position++;
		}
		apps.performItemClick(null, position, position);
	}

	/** Drags the bar to progress with a finger, as its listener sees it. */
	public static void drag(SeekBar bar, int progress) {
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
		listener.onStopTrackingTouch(bar);
	}

	/** Makes the theme with this class name the current theme before the launcher starts. */
	public static void useTheme(String themeClass) {
		SharedPrefs.saveThemeName(RuntimeEnvironment.getApplication(), "ThemeNameKey", themeClass + "Prefs");
	}

	/** The start screen that page 0 of the home pager shows. */
	public static Theme1 startScreen(MainActivity home) {
		Fragment root = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
		return (Theme1) root.getChildFragmentManager().findFragmentById(R.id.root_frame);
	}

	/** The tiles' preferences file of the current theme. */
	public static SharedPreferences themePrefs() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(SharedPrefs.getThemeName(app, "ThemeNameKey", "DefaultPrefs"), Context.MODE_PRIVATE);
	}

	/** Runs what the main thread has due, waiting a little for background work. */
	public static void idle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the view at x, y with a finger for a second and lifts it, as a long press. */
	public static void longPressByTouch(View view, int x, int y) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		advance(Duration.ofSeconds(1));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Lets the main thread's clock run on by the given time. */
	public static void advance(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** Idles until the condition holds, for background threads that post to the main thread. */
	public static boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			idle();
		}
		return condition.getAsBoolean();
	}

	/** A small PNG picture of one colour. */
	public static byte[] png(int color) {
		Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Contacts 1..n, contact i with a photo of photoColors[i - 1]. */
	static class Contacts extends ContentProvider {
		final int[] photoColors;

		Contacts(int[] photoColors) {
			this.photoColors = photoColors;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.getLastPathSegment().equals(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)) {
				MatrixCursor photo = new MatrixCursor(new String[] {ContactsContract.Contacts.Photo.PHOTO});
				int id = Integer.parseInt(uri.getPathSegments().get(1));
				photo.addRow(new Object[] {png(photoColors[id - 1])});
				return photo;
			}
			MatrixCursor all = new MatrixCursor(new String[] {ContactsContract.Contacts._ID});
			for (int id = 1; id <= photoColors.length; id++) {
				all.addRow(new Object[] {id});
			}
			return all;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public static final int[] PHOTOS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
}
