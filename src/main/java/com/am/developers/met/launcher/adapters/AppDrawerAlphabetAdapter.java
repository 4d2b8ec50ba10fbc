package com.am.developers.met.launcher.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid of letter cells. Cell i has background backColors[i] at transparency backTrans[i] percent
 * and text colour textColors[i]; the letters present in the drawer are bold.
 */
public class AppDrawerAlphabetAdapter extends BaseAdapter
{
	private Context mContext;
	private final String[] letters;
	private final ArrayList<Integer> present;
	private final Integer[] backColors;
	private final String[] textColors;
	private final Integer[] backTrans;

	public AppDrawerAlphabetAdapter(Context context, String[] letters, ArrayList<Integer> present, Integer[] backColors,
			String[] textColors, Integer[] backTrans)
	{
		mContext = context;
		this.letters = letters;
		this.present = present;
		this.backColors = backColors;
		this.textColors = textColors;
		this.backTrans = backTrans;
	}

	@Override
	public int getCount()
	{
		return letters.length;
	}

	@Override
	public Object getItem(int position)
	{
		return letters[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView txtLetter = (TextView) convertView;
		if (txtLetter == null)
		{
			txtLetter = new TextView(mContext);
			txtLetter.setGravity(Gravity.CENTER);
			txtLetter.setPadding(0, 24, 0, 24);
			txtLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		}
		txtLetter.setText(letters[position]);
		txtLetter.setTextColor(Color.parseColor(textColors[position]));
		txtLetter.setTypeface(present.contains(position) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		txtLetter.setBackgroundColor(backColors[position]);
		// Transparency percent to alpha, e.g. 20 gives 80 * 255 / 100 = 204.
		txtLetter.getBackground().setAlpha((100 - backTrans[position]) * 255 / 100);
		return txtLetter;
	}
}
