/*
 * Forms page one of the tile wizard. It shows the tile's name from the launching intent and lets
 * the user open an app picker. It relays the picked app's icon, title, package and class name to
 * the host activity, which passes them on to page two. After a successful pick, it turns the pager
 * to page two.
 */
package com.am.developers.met.launcher.setup.wizards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.am.developers.met.launcher.activities.FragmentContainer;
import com.am.developers.met.launcher.fragments.AppPickerFrag;
import com.am.developers.met.launcher2.free.R;

public class EasyTileSetupFrag1 extends Fragment{

	View v;
	/**
	 * EasyTileSetup implements this interface and forwards each value to page two.
	 */
	public interface AppDetails {
		public void sendAppIcon(Bitmap appIcon);
		public void sendCurrentAppName(String currentAppName);
		public void sendDefaultAppName(String defaultAppName);
		public void sendPkgName(String appPkgName);
		public void sendClsName(String appClsName);
	}
	
	/**
	 * Set in onAttach, which the fragment lifecycle runs before onCreateView, so the call in
	 * onCreateView has a target.
	 */
	AppDetails mCallback;
	
	/**
	 * onActivityResult matches this code to recognise the picker's reply.
	 */
	int REQUEST_APP_DETAILS = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.easy_tile_setup_frag1, container, false);
		
		/**
		 * Take Tile Name from Main Screen and show it on both Text Views.
		 */
		TextView txtAppName = (TextView) v.findViewById(R.id.txtAppName);
		TextView txtAppName2 = (TextView) v.findViewById(R.id.txtAppName2);
		// The same TILE_NAME extra feeds both text views here and the name view on page two.
		String tileName = getActivity().getIntent().getStringExtra("TILE_NAME");
		txtAppName.setText(tileName);
		txtAppName2.setText(tileName);
		
		/**
		 * Sending value to activity, activity for sending this value to next fragment. 
		 */
		mCallback.sendCurrentAppName(tileName);
		
		Button bindApp = (Button) v.findViewById(R.id.bindApp);
		bindApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the fully qualified AppPickerFrag class name from its package and simple
				// name; FragmentContainer receives it as FRAGMENT_NAME.
				String pack = AppPickerFrag.class.getPackage().getName() + "." + AppPickerFrag.class.getSimpleName();
				Intent i = new Intent(getActivity(), FragmentContainer.class);
				i.putExtra("FRAGMENT_NAME",pack);
				// Started from the fragment rather than the activity, so the reply arrives in this
				// fragment's onActivityResult.
				startActivityForResult(i, REQUEST_APP_DETAILS); 
			}
		});
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallback = (AppDetails) activity;
		} catch (ClassCastException e) {
			// Rethrows with a message that names the host activity and the interface it lacks.
			throw new ClassCastException(activity.toString() + " must implement AppDetails");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_APP_DETAILS) {
			if (resultCode == Activity.RESULT_OK) {
				byte[] b = data.getByteArrayExtra("APP_ICON");
				// The picker sends the icon as an encoded byte array in APP_ICON, and this line
				// turns it back into a Bitmap.
				Bitmap appIcon = BitmapFactory.decodeByteArray(b, 0, b.length);
				String appTitle = data.getStringExtra("APP_TITLE");
				String appPkgName = data.getStringExtra("PACKAGE_NAME");
				String appClsName = data.getStringExtra("CLASS_NAME");
				
				// Each call goes through the activity to page two, which stores the values for
				// when the user picks an icon there.
				mCallback.sendAppIcon(appIcon);
				mCallback.sendDefaultAppName(appTitle);
				mCallback.sendPkgName(appPkgName);
				mCallback.sendClsName(appClsName);
				
				// Moves to the icon page 500 ms after the app details have been relayed, unless the
				// wizard has been left or recreated by then.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					@Override
					public void run() {
						if (getActivity() != null)
							((EasyTileSetup)getActivity()).getViewPager().setCurrentItem(1);
					}}, 500);

			}
		}
	}
}
