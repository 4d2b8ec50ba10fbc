/*
 * Shows a list of sample-text rows, one per bundled font file, and returns the chosen font's file
 * name to the caller as FONT_NAME. A choice is accepted only when the version string contains the
 * check string; otherwise an upgrade message is shown and the activity stays open.
 */
package com.am.developers.met.launcher.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.am.developers.met.launcher.adapters.FontStyleAdapter;
import com.am.developers.met.launcher2.free.R;

public class FontStyle extends Activity 
{

	//************************************Properties***********************************************
	//---------------------------------------------------------------------------------------------
	public static String[] fonts = 
		{ "Roboto-Regular.ttf", 
			"Diavlo_MEDIUM_II_37.otf",  
			"BRUSHSCRIPTSTD.OTF",
			"UPCLB.TTF",   "MOOLBOR.TTF", 
			"MTCORSVA.TTF", 
			"DAUNPENH.TTF", 
			"FREESCPT.TTF", 
			"LHANDW.TTF",
			"VINERITC.TTF",
			"JLSSpaceGothic.otf",
			"GIDDYUPSTD.OTF"
		};
	
	/**
	 * The clicked row's position indexes fonts, so this array must keep the same length and order
	 * as fonts: 12 entries each.
	 */
	String[] sampleText = { 
			"Sample Text", "Sample Text", "Sample Text", "Sample Text", "Sample Text", 
			"Sample Text", "Sample Text", "Sample Text", "Sample Text", "Sample Text",
			"Sample Text", "Sample Text" 
			};
	//--------------------------------------EventHandler-----------------------------------------------
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{    
			// The no-title window feature must be requested before the content view is set, so
			// this call comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.font_style);
			
			// Adapter
			FontStyleAdapter adapter = new FontStyleAdapter(this, sampleText);
			ListView listView = (ListView) findViewById(R.id.lv);
			listView.setAdapter(adapter);
			
			// Click 
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					if (!getString(R.string.version).contains(getString(R.string.check)))		
					{
						Toast.makeText(FontStyle.this, getString(R.string.upgradeMsg),Toast.LENGTH_SHORT).show();
					}
					else
					{
						Intent intent = new Intent();
			    		// Example: position 0 returns "Roboto-Regular.ttf", and the activity then
			    		// finishes with RESULT_OK.
			    		intent.putExtra("FONT_NAME", fonts[position]);
			    		setResult(RESULT_OK, intent);
			    		finish();
					}
				}
			});
			
			loadTitleBarColor();
		}
		
		
		private void loadTitleBarColor() {
			LinearLayout llTitleBar = (LinearLayout) findViewById(R.id.llTitleBar);
			llTitleBar.setBackgroundColor(getResources().getColor(R.color.sec_col));
		}
	}
