/*
 * Lets the user set transparency for four parts of one tile (background, icon, text and border).
 * Each part has a checkbox whose text names its mode, Smart match or Custom transparency, and a
 * seek bar from 0 to 100. onCreate finds the theme preference file, binds views and attaches
 * listeners, then fills each part from TEMP_ intent extras or from that theme file. The listeners
 * keep the percent labels and mode texts in step with the bars. The only write to the theme file
 * is one flag; onBackPressed returns every mode and bar value as TEMP_ extras, under the same keys
 * getSavedPrefs reads at launch.
 */
package com.am.developers.met.launcher.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher2.free.R;

public class EditTileTrans extends Activity implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	//***********************************************************************************************
	//--------------------------------------Properties---------------------------------------------
	//***********************************************************************************************
	String themeNameAsFileName;
	
	TextView txtIconTrans, txtTextTrans;
	View line_tile_text_trans;

	LinearLayout llTextTrans;

	/**
	 * Each part's mode lives in the text of its checkbox, not in its checked state. That text is
	 * compared against SmartMatch and CustomTrans and is returned as the mode string.
	 */
	CheckBox checkBack, checkIcon, checkText, checkBorder;
	SeekBar sbBackTrans, sbIconTrans, sbTextTrans, sbBorderTrans;
	/**
	 * These per-part snapshots are filled by onStopTrackingTouch, onClick and onBackPressed.
	 * onBackPressed rereads the bars before building the result, so the result does not depend on
	 * older values held here.
	 */
	int sbBackValue, sbIconValue, sbTextValue, sbBorderValue;
	TextView txtBackSeek, txtIconSeek, txtTextSeek, txtBorderSeek;

	String getTransTypeBack, getTransTypeIcon, getTransTypeText,
			getTransTypeBorder;

	/**
	 * These two strings are both the checkbox labels and the stored mode values. They must match
	 * exactly what the theme preference file holds under the transType keys.
	 */
	String SmartMatch = "Smart match", CustomTrans = "Custom transparency";

	//***********************************************************************************************
	//--------------------------------------EventHandler-------------------------------------------
	//***********************************************************************************************
	@Override
    protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_tile_trans);

		// Every read here, and the one write, goes to this theme preference file. When no theme
		// name is stored, the name falls back to the Default class name plus the file-name suffix.
		themeNameAsFileName = SharedPrefs.getThemeName(
				this,
				getString(R.string.ThemeNameKey),
				Default.class.getSimpleName()
						+ getString(R.string.fileNameSuffix));
        
		xmlBridging();
		
    	// Listeners are attached before getSavedPrefs. Any setProgress call there that changes a
    	// bar's value therefore also runs onProgressChanged, including the icon case that saves
    	// the live-gallery update flag.
    	setListeners();
    	getSavedPrefs();
    	loadTitleBarColor();
    }
	
	private void loadTitleBarColor() {
		LinearLayout llTitleBar = (LinearLayout) findViewById(R.id.llTitleBar);
		llTitleBar.setBackgroundColor(getResources().getColor(R.color.sec_col));
	}
	
	@Override
	public void onBackPressed() {
		// Mode text and progress are read straight from the views, so the result matches the
		// screen even if no tracking or click callback ran.
		Intent i = new Intent();
		getTransTypeBack = checkBack.getText().toString();
		sbBackValue = sbBackTrans.getProgress();
		i.putExtra("TEMP_TRANS_TYPE_BACK", getTransTypeBack);
		i.putExtra("TEMP_CUSTOM_TRANS_BACK", sbBackValue);

		getTransTypeIcon = checkIcon.getText().toString();
		sbIconValue = sbIconTrans.getProgress();
		i.putExtra("TEMP_TRANS_TYPE_ICON", getTransTypeIcon);
		i.putExtra("TEMP_CUSTOM_TRANS_ICON", sbIconValue);

		getTransTypeText = checkText.getText().toString();
		sbTextValue = sbTextTrans.getProgress();
		i.putExtra("TEMP_TRANS_TYPE_TEXT", getTransTypeText);
		i.putExtra("TEMP_CUSTOM_TRANS_TEXT", sbTextValue);

		getTransTypeBorder = checkBorder.getText().toString();
		sbBorderValue = sbBorderTrans.getProgress();
		i.putExtra("TEMP_TRANS_TYPE_BORDER", getTransTypeBorder);
		i.putExtra("TEMP_CUSTOM_TRANS_BORDER", sbBorderValue);

		// RESULT_OK is set before super.onBackPressed finishes the activity, so the caller
		// receives this intent.
		setResult(RESULT_OK, i);

		super.onBackPressed();
	}
	
	
    
    
	//***********************************************************************************************
	//---------------------------------------Default Methods---------------------------------------
	//***********************************************************************************************
	private void getSavedPrefs() {
		// The default of -1 keeps the key building working when no position is passed; the
		// per-tile keys then end in -1 (transTypeBackKey-1), while position 3 gives
		// transTypeBackKey3.
		int tilePos = getIntent().getIntExtra("TILE_POSITION", -1);
		String tileType = getIntent().getStringExtra("TILE_TYPE");
		// Only the icon label and the visibility of the text row depend on the tile type. Any
		// other type keeps the labels from the layout.
		if (tileType.contentEquals(getString(R.string.livePeople))) {
			txtIconTrans.setText("Photo transparency");
		} else if (tileType.contentEquals(getString(R.string.liveTime))) {
			txtIconTrans.setText("Date & Time transparency");
			// For the live time tile, both the text row and its divider line are hidden.
			llTextTrans.setVisibility(View.GONE);
			line_tile_text_trans.setVisibility(View.GONE);
		} else if (tileType.contentEquals(getString(R.string.liveGallery))) {
			txtIconTrans.setText("Photo transparency");
		}

		// Back
		// //////////////////////////////////////////////////////////////////////////
		String tempTransTypeBack = getIntent().getStringExtra(
				"TEMP_TRANS_TYPE_BACK");
		int tempCustomTransBack = getIntent().getIntExtra(
				"TEMP_CUSTOM_TRANS_BACK", -1);
		// A non-null TEMP mode means the caller passed back an earlier result, so those unsaved
		// edits take priority over the stored theme values. The matching progress defaults to -1
		// if missing.
		if (tempTransTypeBack != null) {
			checkBack.setText(tempTransTypeBack);
			// Example: TEMP_CUSTOM_TRANS_BACK of 45 puts the bar at 45 and the label at "45 %",
			// whatever the theme file stores.
			sbBackTrans.setProgress(tempCustomTransBack);
			txtBackSeek.setText(tempCustomTransBack + " %");
		} else {
			// Without TEMP extras, the tile's mode is read from the theme file and defaults to
			// Smart match when nothing is stored for this position.
			String transTypeBack = SharedPrefs.getString(
					this,
					"transTypeBackKey" + tilePos,
					SmartMatch,themeNameAsFileName);
			if (transTypeBack.contentEquals(SmartMatch)) {
				checkBack.setText(SmartMatch);
				// Smart match uses the theme-wide background value, which defaults to 100. The
				// theme-wide defaults for icon, text and border are 0.
				int transValue = SharedPrefs.getInt(this,
						getString(R.string.tileBackTransKey), 100,themeNameAsFileName);
				sbBackTrans.setProgress(transValue);
				txtBackSeek.setText(transValue + " %");
			} else {
				// Custom mode uses this tile's own stored value, which defaults to 0.
				int customTransBack = SharedPrefs.getInt(this,
						"customTransBackKey" + tilePos, 0,themeNameAsFileName);
				checkBack.setText(CustomTrans);
				sbBackTrans.setProgress(customTransBack);
				txtBackSeek.setText(customTransBack + " %");
			}
		}
		// //////////////////////////////////////////////////////////////////////////////////

		// Icon
		// //////////////////////////////////////////////////////////////////////////
		String tempTransTypeIcon = getIntent().getStringExtra(
				"TEMP_TRANS_TYPE_ICON");
		int tempCustomTransIcon = getIntent().getIntExtra(
				"TEMP_CUSTOM_TRANS_ICON", -1);
		if (tempTransTypeIcon != null) {
			checkIcon.setText(tempTransTypeIcon);
			sbIconTrans.setProgress(tempCustomTransIcon);
			txtIconSeek.setText(tempCustomTransIcon + " %");
		} else {
			String transTypeIcon = SharedPrefs.getString(
					this,
					"transTypeIconKey" + tilePos,
					SmartMatch,themeNameAsFileName);
			// The icon, text and border sections repeat the background logic with their own keys.
			// Apart from the keys, only the Smart-match default differs.
			if (transTypeIcon.contentEquals(SmartMatch)) {
				checkIcon.setText(SmartMatch);
				int transValue = SharedPrefs.getInt(this,
						"tileIconTransKey", 0,themeNameAsFileName);
				sbIconTrans.setProgress(transValue);
				txtIconSeek.setText(transValue + " %");
			} else {
				int customTransIcon = SharedPrefs.getInt(this,
						"customTransIconKey" + tilePos, 0,themeNameAsFileName);
				checkIcon.setText(CustomTrans);
				sbIconTrans.setProgress(customTransIcon);
				txtIconSeek.setText(customTransIcon + " %");
			}
		}
		// //////////////////////////////////////////////////////////////////////////////////

		// Text
		// //////////////////////////////////////////////////////////////////////////
		String tempTransTypeText = getIntent().getStringExtra(
				"TEMP_TRANS_TYPE_TEXT");
		int tempCustomTransText = getIntent().getIntExtra(
				"TEMP_CUSTOM_TRANS_TEXT", -1);
		if (tempTransTypeText != null) {
			checkText.setText(tempTransTypeText);
			sbTextTrans.setProgress(tempCustomTransText);
			txtTextSeek.setText(tempCustomTransText + " %");
		} else {
			String transTypeText = SharedPrefs.getString(
					this,
					"transTypeTextKey" + tilePos,
					SmartMatch,themeNameAsFileName);
			if (transTypeText.contentEquals(SmartMatch)) {
				checkText.setText(SmartMatch);
				int transValue = SharedPrefs.getInt(this,
						"tileTextTransKey", 0,themeNameAsFileName);
				sbTextTrans.setProgress(transValue);
				txtTextSeek.setText(transValue + " %");
			} else {
				int customTransText = SharedPrefs.getInt(this,
						"customTransTextKey" + tilePos, 0,themeNameAsFileName);
				checkText.setText(CustomTrans);
				sbTextTrans.setProgress(customTransText);
				txtTextSeek.setText(customTransText + " %");
			}
		}
		// //////////////////////////////////////////////////////////////////////////////////

		// Border
		// //////////////////////////////////////////////////////////////////////////
		String tempTransTypeBorder = getIntent().getStringExtra(
				"TEMP_TRANS_TYPE_BORDER");
		int tempCustomTransBorder = getIntent().getIntExtra(
				"TEMP_CUSTOM_TRANS_BORDER", -1);
		if (tempTransTypeBorder != null) {
			checkBorder.setText(tempTransTypeBorder);
			sbBorderTrans.setProgress(tempCustomTransBorder);
			txtBorderSeek.setText(tempCustomTransBorder + " %");
		} else {
			String transTypeBorder = SharedPrefs.getString(
					this,
					"transTypeBorderKey" + tilePos,
					SmartMatch,themeNameAsFileName);
			if (transTypeBorder.contentEquals(SmartMatch)) {
				checkBorder.setText(SmartMatch);
				int transValue = SharedPrefs.getInt(this,
						"tileBorderTransKey", 0,themeNameAsFileName);
				sbBorderTrans.setProgress(transValue);
				txtBorderSeek.setText(transValue + " %");
			} else {
				int customTransBorder = SharedPrefs.getInt(this,
						"customTransBorderKey" + tilePos, 0,themeNameAsFileName);
				checkBorder.setText(CustomTrans);
				sbBorderTrans.setProgress(customTransBorder);
				txtBorderSeek.setText(customTransBorder + " %");
			}
		}
		// ////////////////////////////////////////////////////////////////////////////
	}
	
	//***********************************************************************************************
	private void setListeners() 
	{
		// Every checkbox and seek bar reports to this activity, and the switch statements tell
		// them apart by view id.
		checkBack.setOnClickListener(this);
		checkIcon.setOnClickListener(this);
		checkText.setOnClickListener(this);
		checkBorder.setOnClickListener(this);

		sbBackTrans.setOnSeekBarChangeListener(this);
		sbIconTrans.setOnSeekBarChangeListener(this);
		sbTextTrans.setOnSeekBarChangeListener(this);
		sbBorderTrans.setOnSeekBarChangeListener(this);
	}
	
	
    //Bridging Xml to Java
	//*******************************************************************************************
	private void xmlBridging()
	{
		line_tile_text_trans = findViewById(R.id.line_tile_text_trans);
		llTextTrans = (LinearLayout) findViewById(R.id.llTextTrans);
		txtIconTrans = (TextView) findViewById(R.id.txtIconTrans);
		txtTextTrans = (TextView) findViewById(R.id.txtTextTrans);

		checkBack = (CheckBox) findViewById(R.id.checkBack);
		checkIcon = (CheckBox) findViewById(R.id.checkIcon);
		checkText = (CheckBox) findViewById(R.id.checkText);
		checkBorder = (CheckBox) findViewById(R.id.checkBorder);

		txtBackSeek = (TextView) findViewById(R.id.txtBackSeek);
		txtIconSeek = (TextView) findViewById(R.id.txtIconSeek);
		txtTextSeek = (TextView) findViewById(R.id.txtTextSeek);
		txtBorderSeek = (TextView) findViewById(R.id.txtBorderSeek);

		sbBackTrans = (SeekBar) findViewById(R.id.sbBackTrans);
		sbIconTrans = (SeekBar) findViewById(R.id.sbIconTrans);
		sbTextTrans = (SeekBar) findViewById(R.id.sbTextTrans);
		sbBorderTrans = (SeekBar) findViewById(R.id.sbBorderTrans);

		// A maximum of 100 makes progress read directly as a percent: progress 37 shows as "37 %"
		// and is returned as 37.
		sbBackTrans.setMax(100);
		sbIconTrans.setMax(100);
		sbTextTrans.setMax(100);
		sbBorderTrans.setMax(100);
	}

	//*******************************************************************************************
	//**********************************SeekBar Event Handlers*******************************
	//*******************************************************************************************

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only the matching percent label is updated. fromUser is ignored, so setProgress calls
		// made by code refresh the labels too.
		switch (seekBar.getId()) {
			case R.id.sbBackTrans :
				txtBackSeek.setText(progress + " %");
			break;
			case R.id.sbIconTrans :
				txtIconSeek.setText(progress + " %");
				// Any change to the icon bar, by touch or by code, sets the live-gallery update
				// flag to true in the theme file.
				SharedPrefs.saveBool(this,getString(R.string.updateLiveGalleryKey),true,themeNameAsFileName);
			break;
			case R.id.sbTextTrans :
				txtTextSeek.setText(progress + " %");
			break;
			case R.id.sbBorderTrans :
				txtBorderSeek.setText(progress + " %");
			break;
		}
	}

	//*******************************************************************************************
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Starting to drag a bar switches that part to Custom transparency. A dragged value is
		// then returned with the custom mode.
		switch (seekBar.getId()) {
			case R.id.sbBackTrans :
				checkBack.setText(CustomTrans);
			break;
			case R.id.sbIconTrans :
				checkIcon.setText(CustomTrans);
			break;
			case R.id.sbTextTrans :
				checkText.setText(CustomTrans);
			break;
			case R.id.sbBorderTrans :
				checkBorder.setText(CustomTrans);
			break;
		}
	}

	//*******************************************************************************************
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Once dragging ends, the part's mode text and final progress are copied into the snapshot
		// fields.
		switch (seekBar.getId()) {
			case R.id.sbBackTrans :
				getTransTypeBack = checkBack.getText().toString();
				sbBackValue = seekBar.getProgress();
			break;
			case R.id.sbIconTrans :
				getTransTypeIcon = checkIcon.getText().toString();
				sbIconValue = seekBar.getProgress();
			break;
			case R.id.sbTextTrans :
				getTransTypeText = checkText.getText().toString();
				sbTextValue = seekBar.getProgress();
			break;
			case R.id.sbBorderTrans :
				getTransTypeBorder = checkBorder.getText().toString();
				sbBorderValue = seekBar.getProgress();
			break;
		}
	}

	//*******************************************************************************************
	//**********************************Onclick Handler*******************************
	//*******************************************************************************************
	@Override
	public void onClick(View v) {
		// Each checkbox works as a two-way switch driven by its text. Custom transparency becomes
		// Smart match and the theme-wide value is reloaded onto the bar; any other text becomes
		// Custom transparency.
		switch (v.getId()) {
			case R.id.checkBack :
				if (checkBack.getText().toString().contentEquals(CustomTrans)) 
				{
					checkBack.setText(SmartMatch);
					// setChecked(true) in both branches undoes the toggle that a click performs
					// before onClick runs. The box therefore stays checked, and only its text
					// shows the mode.
					checkBack.setChecked(true);
					// Example: a stored theme background value of 60 moves the bar to 60 and sets
					// the label to "60 %". With nothing stored, both show 100.
					int tBack = SharedPrefs.getInt(this,
							getString(R.string.tileBackTransKey), 100,themeNameAsFileName);
					txtBackSeek.setText(tBack + " %");
					sbBackTrans.setProgress(tBack);
				} 
				else 
				{
					checkBack.setText(CustomTrans);
					checkBack.setChecked(true);
					// Switching to custom only sets this field to 100; the bar and its label stay
					// where they are.
					sbBackValue = 100;
				}
				// The mode is read after the toggle, so the field matches the new checkbox text.
				getTransTypeBack = checkBack.getText().toString();
				break;
			//------------------------------------------------------------------------------------
			case R.id.checkIcon :
				if (checkIcon.getText().toString().contentEquals(CustomTrans)) 
				{
					checkIcon.setText(SmartMatch);
					checkIcon.setChecked(true);
					int tIcon = SharedPrefs.getInt(this,
							"tileIconTransKey", 0,themeNameAsFileName);
					txtIconSeek.setText(tIcon + " %");
					sbIconTrans.setProgress(tIcon);
				} else {
					checkIcon.setText(CustomTrans);
					checkIcon.setChecked(true);
					sbIconValue = 100;
				}
				getTransTypeIcon = checkIcon.getText().toString();
				break;
			//------------------------------------------------------------------------------------
			case R.id.checkText :
				if (checkText.getText().toString().contentEquals(CustomTrans))
				{
					checkText.setText(SmartMatch);
					checkText.setChecked(true);
					int tText = SharedPrefs.getInt(this,
							"tileTextTransKey", 0,themeNameAsFileName);
					txtTextSeek.setText(tText + " %");
					sbTextTrans.setProgress(tText);
				} 
				else 
				{
					checkText.setText(CustomTrans);
					checkText.setChecked(true);
					sbTextValue = 100;
				}
				getTransTypeText = checkText.getText().toString();
				break;
			//------------------------------------------------------------------------------------
			case R.id.checkBorder :
				if (checkBorder.getText().toString().contentEquals(CustomTrans)) 
				{
					checkBorder.setText(SmartMatch);
					checkBorder.setChecked(true);
					int tBorder = SharedPrefs.getInt(this,
							"tileBorderTransKey", 0,themeNameAsFileName);
					txtBorderSeek.setText(tBorder + " %");
					sbBorderTrans.setProgress(tBorder);
				} 
				else 
				{
					checkBorder.setText(CustomTrans);
					checkBorder.setChecked(true);
					sbBorderValue = 100;
				}
				getTransTypeBorder = checkBorder.getText().toString();
				break;
			//------------------------------------------------------------------------------------
		}

	}

}
