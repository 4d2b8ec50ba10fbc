package com.am.developers.met.launcher.setup.wizards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.am.developers.met.launcher2.free.R;

/**
 * Last page: pick the current name, the app's default name or a typed one. It then returns the
 * icon, color, title and target app to the launcher.
 */
public class EasyTileSetupFrag3 extends Fragment implements View.OnClickListener {

	View v;
	EditText edtCustomTileName;
	TextView txtCurrentTileName, txtDefaultTileName, txtTileName;
	Button btnDone;
	Bitmap appIcon;
	String appTitle, pkgName, clsName, iconColorCode;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.easy_tile_setup_frag3, container, false);

		/* LinearLayout initialization.  */
		LinearLayout llCurrentTileName = (LinearLayout) v.findViewById(R.id.llCurrentTileName);
		LinearLayout llDefaultTileName = (LinearLayout) v.findViewById(R.id.llDefaultTileName);
		LinearLayout llCustomTileName = (LinearLayout) v.findViewById(R.id.llCustomTileName);
		
		/* TextView initialization.  */
		txtTileName = (TextView) v.findViewById(R.id.txtTileName);
		txtCurrentTileName = (TextView) v.findViewById(R.id.txtCurrentTileName);
		txtDefaultTileName = (TextView) v.findViewById(R.id.txtDefaultTileName);
		
		/* Edit Text initialization.  */
		edtCustomTileName  = (EditText) v.findViewById(R.id.edtCustomTileName);
		
		/* Buttons initialization.  */
		btnDone = (Button) v.findViewById(R.id.btnDone);
		
		/* Setting OnClickListeners. */
		llCurrentTileName.setOnClickListener(this);
		llDefaultTileName.setOnClickListener(this);
		llCustomTileName.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		
		/* Keyboard Done Click. */
		edtCustomTileName.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this fires on any Enter key event or on the IME
                // Done action. Returning false lets the editor also run its default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                	sendEditTextData();
                }
                // With an empty field the toast shows, and the editor still handles the action
                // itself.
                return false;
            }
        });
		
		return v;
	}

	/**
	 * @param appIcon This icon of the application to be set at the shortcut that shall be created in the launcher.
	 */
	public void sendAppIconFrag3(Bitmap appIcon){
		this.appIcon = appIcon;
	}
	
	/**
	 * @param iconColorCode This icon color code of the application to be set at the shortcut that shall be created in the launcher.
	 */
	public void sendIconColorCode(String iconColorCode){
		this.iconColorCode  = iconColorCode;
	}
	
	/**
	 * @param currentAppName This name of the application to be set as the current name of the shortcut that shall be created in the launcher.
	 */
	public void sendCurrentAppName(String currentAppName){
		// Needs the views from onCreateView. The page heading and the current-name option both
		// show this name.
		txtCurrentTileName.setText(currentAppName);
		txtTileName.setText(currentAppName);
	}
	
	/**
	 * @param defaultAppName This name of the application to be set as the default name of the shortcut that shall be created in the launcher.
	 */
	public void sendDefaultAppName(String defaultAppName){
		txtDefaultTileName.setText(defaultAppName);
	}
	
	/**
	 * @param pkgName This package name of the application.
	 */
	public void sendPkgName(String pkgName){
		this.pkgName = pkgName;
	}

	/**
	 * @param clsName This class name of the application.
	 */
	public void sendClsName(String clsName){
		this.clsName = clsName;
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.llCurrentTileName:
			// Uses the text on screen, so it is whatever sendCurrentAppName set last.
			appTitle = txtCurrentTileName.getText().toString();
			sendDataToHome();
			break;

		case R.id.llDefaultTileName:
			appTitle = txtDefaultTileName.getText().toString();
			sendDataToHome();
			break;
			
		case R.id.btnDone:
			sendEditTextData();
			break;

		default:
			break;
			
		}
	}
	
	/**
	 * Send Intent back to home screen.
	 */
	private void sendDataToHome() {
		// The tile position from the launching intent is sent back unchanged with the chosen icon,
		// tint, title and target package and class.
		int tilePos = ((EasyTileSetup)getActivity()).getTilePos();
		Intent i = new Intent();
		i.putExtra("APP_ICON", appIcon);
		i.putExtra("TILE_POS", tilePos);
		i.putExtra("ICON_COLOR_CODE", iconColorCode);
		i.putExtra("APP_TITLE", appTitle);

		i.putExtra("APP_PKG_NAME", pkgName);
		i.putExtra("APP_CLS_NAME", clsName);

		// The result goes to whoever started the wizard activity, and finish closes all three
		// pages at once.
		getActivity().setResult(Activity.RESULT_OK, i);
		getActivity().finish();
	}
	
	private void sendEditTextData() {
		appTitle = edtCustomTileName.getText().toString();
		// Only an empty field blocks the result. Whitespace-only text is accepted as a name.
		if (appTitle.contentEquals("")) {
			Toast.makeText(getActivity(), "Please select tile name.", Toast.LENGTH_SHORT).show();
		} else {
			sendDataToHome();
		}
	}
}
