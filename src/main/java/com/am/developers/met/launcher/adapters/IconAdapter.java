package com.am.developers.met.launcher.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.developers.met.launcher2.free.R;

/**
 * Grid adapter showing each icon above its name. icon and iconName are parallel arrays.
 */
public class IconAdapter extends BaseAdapter
{
	private Context mContext;
	private final int[] icon;
	private final String[] iconName;

	public IconAdapter(Context context, int[] icon, String[] iconName)
	{
		mContext = context;
		this.icon = icon;
		this.iconName = iconName;
	}

	@Override
	public int getCount()
	{
		return icon.length;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.frag_color_picker_items, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.imgThemeThumb)).setImageResource(icon[position]);
		((TextView) convertView.findViewById(R.id.txtThemeName)).setText(iconName[position]);
		return convertView;
	}
}
