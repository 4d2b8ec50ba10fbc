package com.am.developers.met.launcher.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher2.free.R;

import java.io.File;

/**
 * Grid adapter of the Live Gallery pictures, each drawn at the photo transparency the Live Gallery
 * tile has in the theme's file.
 */
public class LiveGalleryPicAdapter extends BaseAdapter
{
	/**
	 * Tile position of Live Gallery, the suffix of its per-tile keys.
	 */
	private static final int LIVE_GALLERY_POS = 22;
	private Context mContext;
	private final File[] pictures;
	private final int alpha;

	public LiveGalleryPicAdapter(Context context, File[] pictures, String themeNameAsFileName)
	{
		mContext = context;
		this.pictures = pictures;
		String transTypeIcon = SharedPrefs.getString(context, context.getString(R.string.transTypeIconKey) + LIVE_GALLERY_POS,
				context.getString(R.string.SmartMatch), themeNameAsFileName);
		int trans = transTypeIcon.contentEquals(context.getString(R.string.SmartMatch))
				? SharedPrefs.getInt(context, context.getString(R.string.tileIconTransKey), 0, themeNameAsFileName)
				: SharedPrefs.getInt(context, context.getString(R.string.customTransIconKey) + LIVE_GALLERY_POS, 0, themeNameAsFileName);
		alpha = (100 - trans) * 255 / 100;
	}

	@Override
	public int getCount()
	{
		return pictures.length;
	}

	@Override
	public Object getItem(int position)
	{
		return pictures[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imgPic = (ImageView) convertView;
		if (imgPic == null)
		{
			imgPic = new ImageView(mContext);
			imgPic.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
			imgPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		imgPic.setImageBitmap(BitmapFactory.decodeFile(pictures[position].getAbsolutePath()));
		imgPic.setImageAlpha(alpha);
		return imgPic;
	}
}
