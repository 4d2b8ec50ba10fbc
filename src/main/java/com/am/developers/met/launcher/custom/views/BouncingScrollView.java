/*
 * A ScrollView that can let its content be pulled past the top and bottom by a fixed distance
 * scaled to screen density. Every constructor stores the context and computes
 * mMaxYOverscrollDistance once. overScrollBy then puts that limit in place of the framework's
 * vertical maximum, but only after setOverScrollEnabled(true) has been called. Because boolValue
 * starts out false, the view behaves like a plain ScrollView until then.
 */
package com.am.developers.met.launcher.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

public class BouncingScrollView extends ScrollView
{
	private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;

	private Context mContext;
	private boolean boolValue;
	private int mMaxYOverscrollDistance;

	public BouncingScrollView(Context context)
	{
		super(context);
		this.mContext = context;
		initBounceScrollView();
	}

	public BouncingScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		initBounceScrollView();
	}

	public BouncingScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.mContext = context;
		initBounceScrollView();
	}

	private void initBounceScrollView()
	{
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		float density = metrics.density;
		// Converts 100 dp to pixels, e.g. a density of 1.5 gives 150 px and 2.0 gives 200 px; the
		// cast drops any fraction.
		mMaxYOverscrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
					int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
	{
		// Only the vertical limit is swapped, and every other argument, including the horizontal
		// limit, passes through unchanged.
		return boolValue ? super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxYOverscrollDistance,
						isTouchEvent) : super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
						isTouchEvent);
	}

	public void setOverScrollEnabled(boolean boolValue)
	{
		this.boolValue = boolValue;
	}
}
