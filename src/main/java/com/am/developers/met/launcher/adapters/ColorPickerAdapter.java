/*
 * Shows a grid cell for each color string, with the string written in its own color next to an
 * image filled with that color. The first time a cell is built, getView inflates it and stores its
 * two child views in a ViewHolder kept as the view's tag. When a cell is reused, getView reads
 * that holder back, so only the text and colors are set again for each position. Color.parseColor
 * throws IllegalArgumentException on a string it cannot parse, so every entry must be in a form it
 * accepts, such as "#RRGGBB".
 */
package com.am.developers.met.launcher.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.developers.met.launcher2.free.R;

public class ColorPickerAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * The array is kept by reference, and its length is the item count.
	 */
	private final String[] colorCode;

	public ColorPickerAdapter(Fragment fragment, String[] colorCode)
	{
		mContext = fragment.getActivity();
		this.colorCode = colorCode;
	}

	@Override
	public int getCount()
	{
		return colorCode.length;
	}

	/**
	 * Returns the position itself, not the color string, so callers index their own array, as
	 * ColorPickerFragment does with colors[position].
	 */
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
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			// Inflating with a null root ignores the layout parameters declared on the item's root
			// element.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.frag_color_picker_items, null);
			viewHolder.txtColorCode = (TextView) convertView.findViewById(R.id.txtThemeName);
			viewHolder.imgColor = (ImageView) convertView.findViewById(R.id.imgThemeThumb);
			convertView.setTag(viewHolder);
			// These keyed tags hold the same views as the holder, but getView only reads the plain
			// tag set just above.
			convertView.setTag(R.id.txtThemeName, viewHolder.txtColorCode);
			convertView.setTag(R.id.imgThemeThumb, viewHolder.imgColor);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The position is stored on each child view so that code holding only a child can find
		// which item it belongs to.
		viewHolder.txtColorCode.setTag(position);
		viewHolder.imgColor.setTag(position);
		viewHolder.txtColorCode.setText(colorCode[position]);
		// A six-digit code such as "#0099FF" parses to a fully opaque color, so the text and the
		// swatch never come out transparent.
		viewHolder.txtColorCode.setTextColor(Color.parseColor(colorCode[position]));
		viewHolder.imgColor.setBackgroundColor(Color.parseColor(colorCode[position]));
		return convertView;
	}

	public class ViewHolder
	{
		TextView txtColorCode;
		ImageView imgColor;

	}
}
