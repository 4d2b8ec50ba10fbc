/*
 * Lets the user pick the third date component of the clock text, using the same twelve labels and
 * patterns as the other format pickers. onCreateView loads the saved index and pattern into static
 * fields of ChangeDateTimeFormat and builds a WheelView on API 10 or a NumberPicker elsewhere.
 * Each change stores the index, refreshes the preview, then stores the pattern. Unlike the other
 * pickers, its defaults do not depend on the theme.
 */
package com.am.developers.met.launcher.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.am.developers.met.launcher.activities.ChangeDateTimeFormat;
import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher2.free.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class FormatPicker3Frag extends Fragment {
	/**
	 * Inflated root that the picker and arrow lookups search, so it is assigned before them.
	 */
	View v;

	/**
	 * Used only as the last argument of the SharedPrefs reads. No theme-specific branch exists
	 * here.
	 */
	String themeNameAsFileName;

	NumberPicker dateFormatPicker;

	/**
	 * Index-aligned arrays: displayedValues[i] labels the pattern values[i].
	 */
	String[] displayedValues;
	String[] values;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.frag_number_picker, container, false);

		themeNameAsFileName = SharedPrefs.getThemeName(getActivity(), getString(R.string.ThemeNameKey),
				Default.class.getSimpleName() + getString(R.string.fileNameSuffix));

		displayedValues = new String[] { "Day(Short)", "Day(Long)", "Date(Auto)", "Date(2digit)", "Date(Suffix)", "Month(Short)",
				"Month(Long)", "Month(Numeric/Auto)", "Month(Numeric/2digit)", "Year(Short)", "Year(Long)", "None" };

		// values[4] is a suffix marker that setDateFormatText never passes to SimpleDateFormat.
		// values[11] is empty and yields an empty preview.
		values = new String[] { "EE", "EEEE", "d", "dd", "1st", "MMM", "MMMM", "M", "MM", "yy", "yyyy", "" };

			// With no saved value, index 11 and the empty pattern mean None, so the third
			// component is blank by default for every theme.
			ChangeDateTimeFormat.datePickerValue3 = SharedPrefs.getInt(getActivity(), getString(R.string.datePickerValue3Key), 11, themeNameAsFileName);
			ChangeDateTimeFormat.dateFormat3 = SharedPrefs.getString(getActivity(), getString(R.string.dateFormatKey3), "", themeNameAsFileName);

		// API 10 alone gets the WheelView. Other levels use NumberPicker.
		if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
			final WheelView dateFormatPicker_api10 = (WheelView) v.findViewById(R.id.dateFormatPicker_api10);
			dateFormatPicker_api10.setVisibility(View.VISIBLE);

			dateFormatPicker_api10.setVisibleItems(3);
			dateFormatPicker_api10.setViewAdapter(new dateFormatPickerAdapter(getActivity()));
			dateFormatPicker_api10.setCurrentItem(ChangeDateTimeFormat.datePickerValue3);
			// Shows the saved format at once, before the listener is added.
			setDateFormatText();
			dateFormatPicker_api10.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int i, int newValue) {
					// Set before setDateFormatText because that method reads only the static
					// field.
					ChangeDateTimeFormat.datePickerValue3 = newValue;
					setDateFormatText();
					ChangeDateTimeFormat.dateFormat3 = values[newValue];
				}

			});

		}
		else {
			dateFormatPicker = (NumberPicker) v.findViewById(R.id.dateFormatPicker);
			dateFormatPicker.setVisibility(View.VISIBLE);

			dateFormatPicker.setMinValue(0);
			// Max 11 keeps every newValue a valid index into values.
			dateFormatPicker.setMaxValue(displayedValues.length - 1);
			dateFormatPicker.setDisplayedValues(displayedValues);
			dateFormatPicker.setValue(ChangeDateTimeFormat.datePickerValue3);
			setDateFormatText();

			dateFormatPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
					ChangeDateTimeFormat.datePickerValue3 = newValue;

					setDateFormatText();
					ChangeDateTimeFormat.dateFormat3 = values[newValue];
				}
			});

		}
		// Needs v, so it runs after inflation and picker setup.
		xmlBridging();

		return v;
	}

	/**
	 * Arrow images move the host ViewPager one page either way. The casts need
	 * ChangeDateTimeFormat as the host.
	 */
	private void xmlBridging() {
		ImageView imgPrev = (ImageView) v.findViewById(R.id.imgPrev);
		ImageView imgNext = (ImageView) v.findViewById(R.id.imgNext);

		imgPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ChangeDateTimeFormat) getActivity()).viewPager.setCurrentItem(((ChangeDateTimeFormat) getActivity()).viewPager.getCurrentItem() - 1);
			}
		});
		imgNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ChangeDateTimeFormat) getActivity()).viewPager.setCurrentItem(((ChangeDateTimeFormat) getActivity()).viewPager.getCurrentItem() + 1);
			}
		});
	}

	/**
	 * Feeds the API 10 wheel with labels and a count taken from displayedValues, rendered through
	 * the wheel_picker_items layout.
	 */
	private class dateFormatPickerAdapter extends AbstractWheelTextAdapter {

		protected dateFormatPickerAdapter(Context context) {
			super(context, R.layout.wheel_picker_items, NO_RESOURCE);
			setItemTextResource(R.id.wheel_item_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return displayedValues.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return displayedValues[index];
		}
	}

	// Shows today's date in the selected format as the preview text.
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setDateFormatText() {

		SimpleDateFormat s;

		// "Day(Suffix)" (or an index past the list) shows the day of month with its ordinal suffix.
		if (ChangeDateTimeFormat.datePickerValue3 > 11 || ChangeDateTimeFormat.datePickerValue3 == 4) {
			SimpleDateFormat date = new SimpleDateFormat("d", Locale.getDefault());
			// Get the current date
			String formatDate = date.format(new Date());
			// Ordinal from the day's last digit, skipping 11 to 13: day 31 gives "31st", day 11
			// gives "11th", day 3 gives "3rd".
			if (formatDate.endsWith("1") && !formatDate.endsWith("11"))
				s = new SimpleDateFormat("d'st'", Locale.getDefault());
			else if (formatDate.endsWith("2") && !formatDate.endsWith("12"))
				s = new SimpleDateFormat("d'nd'", Locale.getDefault());
			else if (formatDate.endsWith("3") && !formatDate.endsWith("13"))
				s = new SimpleDateFormat("d'rd'", Locale.getDefault());
			else
				s = new SimpleDateFormat("d'th'", Locale.getDefault());
		}
		else {
			// get rest of the options the normal way.
			s = new SimpleDateFormat(values[ChangeDateTimeFormat.datePickerValue3], Locale.getDefault());
		}

		String currentDateandTime = s.format(new Date());

		// Fills the third preview field held statically by the activity.
		ChangeDateTimeFormat.txtPreview3.setText(currentDateandTime);

	}
}
