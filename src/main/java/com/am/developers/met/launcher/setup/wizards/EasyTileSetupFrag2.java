package com.am.developers.met.launcher.setup.wizards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.am.developers.met.launcher.activities.Icons;
import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher2.free.R;

/**
 * Second page: choose the tile's current icon, the bound app's own icon, or one from the Icons
 * screen. The choice, its tint and the stored names then go to the naming page.
 */
public class EasyTileSetupFrag2 extends Fragment implements View.OnClickListener {
	
	private static final String TAG = EasyTileSetupFrag2.class.getSimpleName();
	/**
	 * Same value as the first page's request code. Each fragment receives only the results of
	 * requests it started itself.
	 */
	private static final int REQUEST_ICON = 1;
	View v;
	ImageView imgCurrentIcon;
	ImageView imgDefaultIcon;
	ImageView imgMoreIcon;
	Bitmap currentIcon;
	/**
	 * Set by setAppIcon once an app has been bound on the first page. Until then it is null, and
	 * the default-icon choice sends null.
	 */
	Bitmap defaultIcon;
	/**
	 * Read per tile under "iconColorCodeKey" plus the tile position, from the theme's prefs file.
	 * Defaults to "#00ffffff" when unset.
	 */
	String iconColorCode;
	String currentAppName;
	String defaultAppName;
	String pkgName;
	String clsName;
	
	/* Callbacks. */
	public interface AppIcon{
		public void sendAppIconFrag3(Bitmap appIcon);
		public void sendIconColorCode(String iconColorCode);
		public void sendCurrentAppNameFrag3(String appTitle);
		public void sendDefaultAppNameFrag3(String appTitle);
		public void sendPkgNameFrag3(String appPkgName);
		public void sendClsNameFrag3(String appClsName);
	}
	
	AppIcon mCallback;

	/**
	 * On Create
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.easy_tile_setup_frag2, container, false);
		
		/* LinearLayout initialization. */
		LinearLayout llCurrentIcon = (LinearLayout) v.findViewById(R.id.llCurrentIcon);
		LinearLayout llDefaultIcon = (LinearLayout) v.findViewById(R.id.llDefaultIcon);
		LinearLayout llMoreIcon = (LinearLayout) v.findViewById(R.id.llMoreIcon);
		
		/* ImageView initialization. */
		imgCurrentIcon = (ImageView) v.findViewById(R.id.imgCurrentIcon);
		imgDefaultIcon = (ImageView) v.findViewById(R.id.imgDefaultIcon);
		imgMoreIcon = (ImageView) v.findViewById(R.id.imgMoreIcon);
		
		/* Shows the tile name from the launching intent, as screen one does. */
		TextView tileName = (TextView) v.findViewById(R.id.tileName);
		tileName.setText(getActivity().getIntent().getStringExtra("TILE_NAME"));
		
		/* Getting Byte Array from the launching Intent and decoding it to Bitmap. */
		byte[] b = getActivity().getIntent().getByteArrayExtra("TILE_ICON");
		// The launching intent must carry TILE_ICON bytes. Their length is read directly.
		currentIcon = BitmapFactory.decodeByteArray(b, 0, b.length);
		iconColorCode = SharedPrefs.getString(getActivity(), "iconColorCodeKey"+((EasyTileSetup)getActivity()).getTilePos(), "#00ffffff", ((EasyTileSetup)getActivity()).getThemeName());
		
		/* Setting Bitmap on ImageView of Current Icon. */
		imgCurrentIcon.setImageBitmap(currentIcon);
		// Color.parseColor accepts #RRGGBB or #AARRGGBB. A 00 alpha, as in the default, gives a
		// fully transparent tint.
		imgCurrentIcon.setColorFilter(Color.parseColor(iconColorCode));
		
		/* Register On Click Listener. */
		llCurrentIcon.setOnClickListener(this);
		llDefaultIcon.setOnClickListener(this);
		llMoreIcon.setOnClickListener(this);
		
		return v;
	}

	@Override
	public void onClick(View v) {
		
		/* If View is clicked as per view id correspond action will performed. */
		switch (v.getId()) {
		case R.id.llCurrentIcon:
			
			/* Current Icon of Application shall be send to next screen. */
			mCallback.sendAppIconFrag3(currentIcon);
			mCallback.sendIconColorCode(iconColorCode);
			
			/* Move to next Screen. Done via sending call to activity and than ViewPager can be fetched from activity. */
			moveToNextScreen();
			
			break;

		case R.id.llDefaultIcon:
			
			/* Default Icon of Application shall be send to next screen. */
			mCallback.sendAppIconFrag3(defaultIcon);
			// The app's own icon goes on with a fully transparent color code in place of the
			// stored tile tint.
			mCallback.sendIconColorCode("#00000000");
			
			/* Move to next Screen. Done via sending call to activity and than ViewPager can be fetched from activity. */
			moveToNextScreen();
			
			break;

		case R.id.llMoreIcon:
			
			/* Send Intent to Icons Class. */
			Intent i = new Intent(getActivity(), Icons.class);
			startActivityForResult(i, REQUEST_ICON);
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallback = (AppIcon) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement AppIcon");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ICON) {
			if (resultCode == Activity.RESULT_OK) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						// ICON is a drawable resource id that is decoded against this app's
						// resources.
						int icon = data.getIntExtra("ICON", 0);
						String iconColorCode = data.getStringExtra("COLOR_CODE");
						
						Bitmap appIcon = BitmapFactory.decodeResource(getActivity().getResources(), icon);
						
						mCallback.sendAppIconFrag3(appIcon);
						mCallback.sendIconColorCode(iconColorCode);
						
						moveToNextScreen();
					}}, 500);
			}
		}
	}
	
	/**
	 * This Method will move to next screen.
	 * And send to Fragment 3 App Title, App Package name, App Class name.
	 * Fragment 3 Data is known as shortcut values. i.e Tile Name can be Custom ( which user enters) or Default Name of Application. 
	 */
	private void moveToNextScreen(){
		((EasyTileSetup)getActivity()).getViewPager().setCurrentItem(2);
		
		// Sent after the page switch. The naming page writes these names into its TextViews, so
		// its views must already exist.
		mCallback.sendCurrentAppNameFrag3(currentAppName);
		mCallback.sendDefaultAppNameFrag3(defaultAppName);
		mCallback.sendPkgNameFrag3(pkgName);
		mCallback.sendClsNameFrag3(clsName);
	}

	public void setAppTitle(String appTitle) {
	}

	/**
	 * Called by the activity when an app is bound. The bitmap is both shown and kept as the icon
	 * sent by the default-icon choice.
	 */
	public void setAppIcon(Bitmap appIcon) {
		imgDefaultIcon.setImageBitmap(appIcon);
		defaultIcon = appIcon;
	}
	
	/**
	 * @param currentAppName The current tile name to be stored.
	 */
	public void sendCurrentAppName(String currentAppName){
		// Stored only so moveToNextScreen can forward it to the naming page.
		this.currentAppName = currentAppName;
	}
	
	/**
	 * @param defaultAppName The default application name to be stored.
	 */
	public void sendDefaultAppName(String defaultAppName){
		this.defaultAppName = defaultAppName;
	}
	
	/**
	 * @param appPkgName Fetching Package name of App. 
	 */
	public void sendPkgName(String appPkgName){
		this.pkgName = appPkgName;
	}

	/**
	 * @param appClsName Fetching Class name of App.
	 */
	public void sendClsName(String appClsName){
		this.clsName = appClsName;
	}
	
}
