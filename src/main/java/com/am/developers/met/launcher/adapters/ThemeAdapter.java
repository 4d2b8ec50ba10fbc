package com.am.developers.met.launcher.adapters;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.developers.met.launcher2.free.R;

/**
 * Grid adapter showing each theme's thumbnail above its label. themeThumb and themeLabel are
 * parallel arrays.
 */
public class ThemeAdapter extends BaseAdapter
{
	private Fragment themes;
	private final int[] themeThumb;
	private final String[] themeLabel;

	public ThemeAdapter(Fragment themes, int[] themeThumb, String[] themeLabel)
	{
		this.themes = themes;
		this.themeThumb = themeThumb;
		this.themeLabel = themeLabel;
	}

	@Override
	public int getCount()
	{
		return themeThumb.length;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(themes.getActivity()).inflate(R.layout.frag_color_picker_items, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.imgThemeThumb)).setImageResource(themeThumb[position]);
		((TextView) convertView.findViewById(R.id.txtThemeName)).setText(themeLabel[position]);
		return convertView;
	}
}
