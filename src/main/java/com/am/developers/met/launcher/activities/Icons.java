/*
 * Lets the user pick an icon from a fixed grid and hands the choice back to the calling activity
 * as a result. A plain tap returns the icon's drawable id with the color "#ffffff". A long press
 * first opens a color picker in FragmentContainer and remembers the cell in the position field.
 * When the picker answers under request code 1, the same icon is returned with the chosen color.
 * The position field is written to the instance state so the pending cell survives a recreation,
 * and each result carries the extras ICON and COLOR_CODE before the activity finishes.
 */
package com.am.developers.met.launcher.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.am.developers.met.launcher.adapters.IconAdapter;
import com.am.developers.met.launcher.fragments.ColorPickerFragment;
import com.am.developers.met.launcher2.free.R;

public class Icons extends Activity {

	/**
	 * Drawable ids shown in the grid; entry i pairs with iconName[i], so both arrays must keep the
	 * same order and length, since the adapter receives both but the click handlers index only
	 * this one by grid position.
	 */
	int[] icon = { R.drawable.adobe_reader, R.drawable.air_droid,
			R.drawable.alarm, R.drawable.alarm2, R.drawable.app_grid,
			R.drawable.app_store, R.drawable.avast, R.drawable.back_arrow,
			R.drawable.bar_code_scanner, R.drawable.bing, R.drawable.blogger,
			R.drawable.browser, R.drawable.calculator, R.drawable.calculator2,
			R.drawable.calculator3, R.drawable.calendar, R.drawable.calendar2,
			R.drawable.calendar3, R.drawable.camera, R.drawable.camera2,
			R.drawable.car, R.drawable.chat, R.drawable.chat2,
			R.drawable.check, R.drawable.check2, R.drawable.chrome,
			R.drawable.contact, R.drawable.contact2, R.drawable.contact3,
			R.drawable.contact4, R.drawable.dolphin, R.drawable.download,
			R.drawable.dropbox, R.drawable.ebay, R.drawable.edit,
			R.drawable.evernote, R.drawable.facebook, R.drawable.firefox,
			R.drawable.flashlight, R.drawable.folder, R.drawable.fruit_ninja,
			R.drawable.gallery, R.drawable.gallery2, R.drawable.gmail,
			R.drawable.google_plus, R.drawable.grid, R.drawable.hangout,
			R.drawable.hangout2, R.drawable.info, R.drawable.internet,
			R.drawable.internet_radio, R.drawable.key, R.drawable.lastfm,
			R.drawable.like, R.drawable.linkedin, R.drawable.location,
			R.drawable.lock, R.drawable.lock2, R.drawable.mail,
			R.drawable.menu, R.drawable.menu2, R.drawable.microphone,
			R.drawable.motorbike, R.drawable.motorbike2, R.drawable.movie,
			R.drawable.msg, R.drawable.music, R.drawable.music2,
			R.drawable.music3, R.drawable.music4, R.drawable.music5,
			R.drawable.mute, R.drawable.myspace, R.drawable.myspace2,
			R.drawable.navigation, R.drawable.navigation2, R.drawable.notes,
			R.drawable.opera, R.drawable.paypal, R.drawable.phone,
			R.drawable.phone2, R.drawable.phone3, R.drawable.photoshop,
			R.drawable.picasa, R.drawable.pin, R.drawable.play_store,
			R.drawable.play_store2, R.drawable.playstation, R.drawable.qrcode,
			R.drawable.question, R.drawable.radio, R.drawable.radio2,
			R.drawable.rss, R.drawable.search, R.drawable.search_app,
			R.drawable.settings, R.drawable.settings2, R.drawable.settings3,
			R.drawable.settings4, R.drawable.share, R.drawable.shazam,
			R.drawable.shield, R.drawable.shields2, R.drawable.skype,
			R.drawable.spotify, R.drawable.star, R.drawable.stopwatch,
			R.drawable.stopwatch2, R.drawable.stopwatch3, R.drawable.twitter,
			R.drawable.twitter2, R.drawable.twitter3, R.drawable.umbrella,
			R.drawable.unlocked, R.drawable.vlc_player, R.drawable.whatsapp,
			R.drawable.wifi, R.drawable.windows, R.drawable.yahoo,
			R.drawable.youtube, R.drawable.youtube2 };

	/**
	 * Labels for the grid cells, in the same order as icon.
	 */
	String[] iconName = { "Adobe reader", "Air droid", "Alarm", "Alarm 2",
			"App grid", "App store", "Avast", "Back arrow",
			"Bar code scanner", "Bing", "Blogger", "Browser", "Calculator",
			"Calculator 2", "Calculator 3", "Calendar", "Calendar 2",
			"Calendar 3", "Camera", "Camera 2", "Car", "Chat", "Chat 2",
			"Check", "Check 2", "Chrome", "Contact", "Contact 2", "Contact 3",
			"Contact 4", "Dolphin", "Download", "Dropbox", "Ebay", "Edit",
			"Evernote", "Facebook", "Firefox", "Flashlight", "Folder",
			"Fruit ninja", "Gallery", "Gallery 2", "Gmail", "Google plus",
			"Grid", "Hangout", "Hangout 2", "Info", "Internet",
			"Internet radio", "Key", "Lastfm", "Like", "Linkedin", "Location",
			"Lock", "Lock 2", "Mail", "Menu", "Menu 2", "Microphone",
			"Motorbike", "Motorbike 2", "Movie", "Msg", "Music", "Music 2",
			"Music 3", "Music 4", "Music 5", "Mute", "Myspace", "Myspace 2",
			"Navigation", "Navigation 2", "Notes", "Opera", "Paypal", "Phone",
			"Phone 2", "Phone 3", "Photoshop", "Picasa", "Pin", "Play store",
			"Play store 2", "Playstation", "Qrcode", "Question", "Radio",
			"Radio 2", "RSS", "Search", "Search app", "Settings", "Settings 2",
			"Settings 3", "Settings 4", "Share", "Shazam", "Shield",
			"Shields 2", "Skype", "Spotify", "Star", "Stopwatch",
			"Stopwatch 2", "Stopwatch 3", "Twitter", "Twitter 2",
			"Twitter 3", "Umbrella", "Unlocked", "Vlc player", "Whatsapp",
			"Wifi", "Windows", "Yahoo", "Youtube", "Youtube 2" };

	/**
	 * Grid index of the last long-pressed cell, read back in onActivityResult once the color
	 * picker answers; it stays 0 when no cell was long-pressed.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be requested before setContentView, or the platform throws; the layout supplies its
		// own title bar, which loadTitleBarColor paints.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.icons);

		// The long-pressed cell outlives a recreation while the color picker is in front.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
		}

		IconAdapter adapter = new IconAdapter(this, icon, iconName);
		GridView gridView = (GridView) findViewById(R.id.grid);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position parameter here shadows the field, so a tap uses the tapped cell and
				// leaves the remembered long-press index untouched.
				Intent intent = new Intent();
				intent.putExtra("ICON", icon[position]);
				// A tap skips the picker, so the icon is returned in white.
				intent.putExtra("COLOR_CODE", "#ffffff");
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {

				ColorPickerFragment colorPickerFragment = new ColorPickerFragment();
				// Builds the fragment's fully qualified class name from its package plus simple
				// name and sends it as FRAGMENT_NAME; the new instance is used only to read its
				// class.
				String secondFN = colorPickerFragment.getClass().getPackage()
						.getName()
						+ "."
						+ colorPickerFragment.getClass().getSimpleName();
				Intent i = new Intent(Icons.this, FragmentContainer.class);
				i.putExtra("FRAGMENT_NAME", secondFN);
				// Request code 1 is the one onActivityResult checks before using the picked color.
				startActivityForResult(i, 1);

				// Storing the index after the launch is fine, because the picker's result is
				// delivered later on the main thread, after this listener has returned.
				position = pos;

				// Consumed, so releasing the long press does not also tap the cell.
				return true;
			}
		});

		loadTitleBarColor();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same key that onCreate reads back.
		outState.putInt("position", position);
	}

	private void loadTitleBarColor() {

		LinearLayout llTitleBar = (LinearLayout) findViewById(R.id.llTitleBar);
		llTitleBar.setBackgroundColor(getResources().getColor(R.color.sec_col));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only answers to the long-press request are handled; a cancelled picker leaves this
		// screen open with nothing returned, so the user can choose again. Example: long-pressing
		// cell 5 stores 5, and a returned COLOR_CODE of "#ff0000" yields ICON icon[5] with that
		// color.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				String colorCode = data.getStringExtra("COLOR_CODE");

				Intent intent = new Intent();
				intent.putExtra("ICON", icon[position]);
				intent.putExtra("COLOR_CODE", colorCode);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
}
