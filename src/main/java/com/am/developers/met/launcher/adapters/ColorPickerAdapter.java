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

/**
 * Grid adapter that shows each color string both as its label's text color and as the background
 * of a swatch.
 */
public class ColorPickerAdapter extends BaseAdapter
{
	private Context mContext;
	private final String[] colorCode;

	/**
	 * Takes the context from the fragment's activity, so the fragment must already be attached
	 * when this is constructed.
	 */
	public ColorPickerAdapter(Fragment themes, String[] colorCode)
	{
		mContext = themes.getActivity();
		this.colorCode = colorCode;
	}

	@Override
	public int getCount()
	{
		return colorCode.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position, not the color string, so callers index colorCode themselves.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View concertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (concertView == null)
		{
			viewHolder = new ViewHolder();
			concertView = LayoutInflater.from(mContext).inflate(R.layout.frag_color_picker_items, null);
			viewHolder.txtThemeName = (TextView) concertView.findViewById(R.id.txtThemeName);
			viewHolder.imgThemeThumb = (ImageView) concertView.findViewById(R.id.imgThemeThumb);
			concertView.setTag(viewHolder);
			concertView.setTag(R.id.txtThemeName, viewHolder.txtThemeName);
			concertView.setTag(R.id.imgThemeThumb, viewHolder.imgThemeThumb);
		} else
		{
			viewHolder = (ViewHolder) concertView.getTag();
		}
		viewHolder.txtThemeName.setTag(position);
		viewHolder.imgThemeThumb.setTag(position);
		viewHolder.txtThemeName.setText(colorCode[position]);
		// Every entry must be in a format Color.parseColor accepts, otherwise drawing the row
		// throws IllegalArgumentException.
		viewHolder.txtThemeName.setTextColor(Color.parseColor(colorCode[position]));
		viewHolder.imgThemeThumb.setBackgroundColor(Color.parseColor(colorCode[position]));
		return concertView;
	}

	public class ViewHolder
	{
		TextView txtThemeName;
		ImageView imgThemeThumb;

	}
}
