/*
 * Two-page adapter (RootFragment, then AppDrawerFrag) that also transforms pages. Each page is
 * held in place horizontally and swung around a pivot below its bottom edge, like a wheel. Pages
 * fade with distance but never below minAlpha. Pages more than one position away are hidden.
 */
package com.am.developers.met.launcher.page.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.am.developers.met.launcher.activities.AppDrawerFrag;
import com.am.developers.met.launcher.fragments.RootFragment;
import com.nineoldandroids.view.ViewHelper;

public class Rotate extends FragmentPagerAdapter implements
		ViewPager.PageTransformer {
	/**
	 * The one-argument constructor leaves degrees, distanceToCentreFactor and minAlpha at 0. That
	 * puts the pivot on the bottom edge, rotates by 180 × position and allows alpha down to 0.
	 */
	private int degrees;
	private float distanceToCentreFactor;
	private float minAlpha;

	public Rotate(FragmentManager fm) {
		super(fm);
	}

	public Rotate(FragmentManager fm, int degrees) {
		// Uses 0.7 as the default minimum alpha.
		this(fm, degrees, 0.7f);
	}

	public Rotate(FragmentManager fm, int degrees, float minAlpha) {
		super(fm);
		this.degrees = degrees;
		// For degrees 90: tan(45°) / 2 = 0.5, so the pivot sits half a page width below the bottom
		// edge.
		this.distanceToCentreFactor = (float) Math.tan(Math.toRadians(degrees
				/ 2f)) / 2;
		this.minAlpha = minAlpha;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void transformPage(View page, float position) {
		int pageWidth = page.getWidth();
		int pageHeight = page.getHeight();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			page.setPivotX(pageWidth / 2f);
			// The pivot is the horizontal centre, pageWidth × distanceToCentreFactor below the
			// bottom. For a 400 px wide page with degrees 90, it sits 200 px below.
			page.setPivotY(pageHeight + pageWidth * distanceToCentreFactor);

			// Pages beyond one position either side are fully transparent with rotation cleared.
			if (position < -1) {
				page.setRotation(0);
				page.setAlpha(0);
				return;
			} else if (position <= 1) {
				// Negative translation cancels the pager's own horizontal shift, so only the
				// rotation moves the page. With degrees 90 and position 0.5, rotation is 45° and
				// alpha is max(0.7, 1 − 0.5/3) ≈ 0.83.
				page.setTranslationX(-position * pageWidth);
				page.setRotation((180 - degrees) * position);
				page.setAlpha(Math.max(minAlpha, 1 - (Math.abs(position)) / 3));
			} else {
				page.setRotation(0);
				page.setAlpha(0);
				return;
			}
		} else {
			// Same steps as the branch above, through ViewHelper for versions before Honeycomb.
			ViewHelper.setPivotX(page, pageWidth / 2f);
			ViewHelper.setPivotY(page, pageHeight + pageWidth
					* distanceToCentreFactor);

			if (position < -1) {
				ViewHelper.setRotation(page, 0);
				ViewHelper.setAlpha(page, 0);
				return;
			} else if (position <= 1) {
				ViewHelper.setTranslationX(page, -position * pageWidth);
				ViewHelper.setRotation(page, (180 - degrees) * position);
				ViewHelper.setAlpha(page,
						Math.max(minAlpha, 1 - (Math.abs(position)) / 3));
			} else {
				ViewHelper.setRotation(page, 0);
				ViewHelper.setAlpha(page, 0);
				return;
			}
		}

	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? new RootFragment() : new AppDrawerFrag();
	}

	@Override
	public int getCount() {
		return 2;
	}

}
