package com.am.developers.met.launcher.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.am.developers.met.launcher.activities.FontStyle;

/**
 * List adapter that draws row i's sample text in the font assets/fonts/FontStyle.fonts[i].
 */
public class FontStyleAdapter extends BaseAdapter
{
	private Context mContext;
	private final String[] sampleText;

	public FontStyleAdapter(Context context, String[] sampleText)
	{
		mContext = context;
		this.sampleText = sampleText;
	}

	@Override
	public int getCount()
	{
		return sampleText.length;
	}

	@Override
	public Object getItem(int position)
	{
		return sampleText[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView txtSample = (TextView) convertView;
		if (txtSample == null)
		{
			txtSample = new TextView(mContext);
			txtSample.setPadding(24, 24, 24, 24);
			txtSample.setTextColor(Color.WHITE);
			txtSample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		}
		txtSample.setText(sampleText[position]);
		txtSample.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + FontStyle.fonts[position]));
		return txtSample;
	}
}
