/*
 * Lets the user pick a color and hands it back to the hosting activity as a "COLOR_CODE" string
 * extra with RESULT_OK, then finishes that activity. The user can tap a preset swatch in the grid,
 * or press the "more color" button to open a ColorPickerDialog. That dialog starts on the last
 * color saved for the active theme. Its OK button returns a result only when one string resource
 * contains another; otherwise it just shows a toast. The theme file name read in onCreateView
 * names the preference store used both to read and to save that dialog color.
 */
package com.am.developers.met.launcher.fragments;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.am.developers.met.launcher.adapters.ColorPickerAdapter;
import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher2.free.R;

public class ColorPickerFragment extends Fragment
{

	String TAG = ColorPickerFragment.class.getSimpleName();
	View rootView;
	String themeNameAsFileName;
	/**
	 * There are 60 codes in rows of five, and a grid position indexes this same array in both the
	 * adapter and the click handler, so the swatch shown and the code returned always match.
	 */
	public static String[] colors =
		{
			"#FFB266", "#FF9933", "#CC6600", "#994C00", "#663300",
			"#FFFF66", "#FFFF33", "#CCCC00", "#999900", "#666600",
			"#66FF66", "#33FF33", "#00CC00", "#009900", "#006600",
			"#66FFB2", "#33FF99", "#00CC66", "#00994C", "#006633",
			"#66FFFF", "#33FFFF", "#00CCCC", "#009999", "#006666",
			"#55BBFF", "#35AEFF", "#0099FF", "#0085DD", "#0071BB",
			"#4D7AFF", "#265CFF", "#0040FF", "#0036D9", "#0034CE",
			"#4D4DFF", "#2626FF", "#0000FF", "#0000F0", "#0000D9",
			"#B266FF", "#9933FF", "#6600CC", "#4C0099", "#330066",
			"#FF66FF", "#FF33FF", "#CC00CC", "#990099", "#660066",
			"#FF66B2", "#FF3399", "#CC0066", "#99004C", "#660033",
			"#FF6666", "#FF3333", "#BB0000", "#990000", "#660000" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		rootView = inflater.inflate(R.layout.frag_color_picker, container, false);

		// If no theme name is saved, the Default theme's file name is used.
		themeNameAsFileName = SharedPrefs.getThemeName(getActivity(), getString(R.string.ThemeNameKey),
				Default.class.getSimpleName() + getString(R.string.fileNameSuffix));

		GridView grid = (GridView) rootView.findViewById(R.id.grid_theme);
		ColorPickerAdapter adapter = new ColorPickerAdapter(ColorPickerFragment.this, colors);

		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// The grid's position is the index into colors, which works because the adapter
				// was built from this same array.
				String colorCode = colors[position];
				Intent intent = new Intent();
				intent.putExtra("COLOR_CODE", colorCode);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

		Button moreColor = (Button) rootView.findViewById(R.id.moreColor);
		moreColor.setBackgroundColor(getResources().getColor(R.color.sec_col));
		moreColor.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Falls back to Color.RED when no color has been saved for this theme.
				int initialValue = SharedPrefs.getInt(getActivity(), "colorPickerDialogColorKey", Color.RED, themeNameAsFileName);
				// initialize the ColorPickerDialog with the last saved color
				// (red if none), the user can then select any other color with
				// this dialog.
				final ColorPickerDialog colorDialog = new ColorPickerDialog(getActivity(), initialValue);
				// hide the alpha slider
				colorDialog.setAlphaSliderVisible(false);
				colorDialog.setTitle("Pick a Color!");
				// add OK and Cancel buttons
				colorDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						// The result is returned only in this branch, so in the other branch the
						// calling activity stays open and receives nothing.
						if (getString(R.string.version).contains(getString(R.string.check)))
						{

							Intent intent = new Intent();
							// The returned color is taken from the dialog at click time, and the
							// int saved below is read from it again.
							intent.putExtra("COLOR_CODE", colorToHexString(colorDialog.getColor()));
							getActivity().setResult(getActivity().RESULT_OK, intent);
							getActivity().finish();
							// Saving comes after finish() is requested; finish only schedules the
							// activity's teardown, so getActivity() still refers to it here.
							SharedPrefs.saveInt(getActivity(), "colorPickerDialogColorKey", colorDialog.getColor(), themeNameAsFileName);

						} else
						{
							Toast.makeText(getActivity(), getString(R.string.upgradeMsg), Toast.LENGTH_SHORT).show();
						}
					}
				});
				// Cancel adds no behavior of its own, so nothing is returned or saved.
				colorDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});

				colorDialog.show();

			}
		});

		loadTitleBarColor();

		return rootView;
	}

	/**
	 * Gives the title bar the same secondary color resource as the "more color" button.
	 */
	private void loadTitleBarColor()
	{

		LinearLayout llTitleBar = (LinearLayout) rootView.findViewById(R.id.llTitleBar);
		llTitleBar.setBackgroundColor(getResources().getColor(R.color.sec_col));

	}

	/**
	 * Returns the string of the selected color in hex format.
	 * 
	 * @param color
	 *            color selected by user
	 * @return String of selected color
	 */
	private String colorToHexString(int color)
	{

		return String.format("#%06X", 0xFFFFFFFF & color);
	}

}
