/*
 * Lets the user pick the first date component for the clock text from a twelve-entry list, and
 * previews today's date in that format. onCreateView loads the saved index and pattern for the
 * current theme into static fields of ChangeDateTimeFormat. It then shows either a WheelView (API
 * 10 only) or a NumberPicker over the same labels. Each change writes the new index and its
 * pattern back to those static fields and refreshes the preview. setDateFormatText reads the index
 * from the static field, so the index must be stored before it runs. The arrow images page the
 * host activity's ViewPager.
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
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class FormatPicker1Frag extends Fragment {
	/**
	 * Root view inflated in onCreateView. It must be assigned before the picker lookups and
	 * xmlBridging, which search it for their views.
	 */
	View v;

	NumberPicker dateFormatPicker;

	/**
	 * Theme preference value: a theme class's simple name plus the file-name suffix. It chooses
	 * the defaults below and is passed on to every SharedPrefs read.
	 */
	String themeNameAsFileName;

	/**
	 * Parallel arrays: the label at index i of displayedValues maps to the SimpleDateFormat
	 * pattern at values[i], and both hold 12 entries.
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

		// Index 4 holds the "1st" marker, and a SimpleDateFormat built from it would throw because
		// 't' is not a pattern letter, so setDateFormatText must keep handling index 4 on its own.
		// Index 11 is the empty pattern, which formats to an empty string.
		values = new String[] { "EE", "EEEE", "d", "dd", "1st", "MMM", "MMMM", "M", "MM", "yy", "yyyy", "" };

		// The saved index defaults to 4 (Date(Suffix)) for Default and 2 (Date(Auto)) for Theme1.
		// Any other theme name leaves datePickerValue1 as it was.
		if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
			ChangeDateTimeFormat.datePickerValue1 = SharedPrefs.getInt(getActivity(), getString(R.string.datePickerValue1Key), 4, themeNameAsFileName);
		}
		else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
			ChangeDateTimeFormat.datePickerValue1 = SharedPrefs.getInt(getActivity(), getString(R.string.datePickerValue1Key), 2, themeNameAsFileName);
		}

		// The Default fallback is the ordinal marker "1st", values[4], which the tile turns into each
		// day's own suffix.
		if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
			ChangeDateTimeFormat.dateFormat1 = SharedPrefs.getString(getActivity(), getString(R.string.dateFormatKey1), values[4], themeNameAsFileName);
		}
		else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName() + getString(R.string.fileNameSuffix))) {
			// Theme1's default pattern comes from a string resource instead of the values array.
			ChangeDateTimeFormat.dateFormat1 = SharedPrefs.getString(getActivity(), getString(R.string.dateFormatKey1), getString(R.string.dateFormat1_theme1), themeNameAsFileName);
		}

		// Only API 10 takes the WheelView branch. Every other level uses NumberPicker, which the
		// HONEYCOMB TargetApi covers.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
			final WheelView dateFormatPicker_api10 = (WheelView) v.findViewById(R.id.dateFormatPicker_api10);
			dateFormatPicker_api10.setVisibility(View.VISIBLE);

			// Shows three rows at once. The adapter below supplies the labels.
			dateFormatPicker_api10.setVisibleItems(3);
			dateFormatPicker_api10.setViewAdapter(new dateFormatPickerAdapter(getActivity()));
			dateFormatPicker_api10.setCurrentItem(ChangeDateTimeFormat.datePickerValue1);
			// Fills the preview with the saved choice before any change event arrives.
			setDateFormatText();
			dateFormatPicker_api10.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int i, int newValue) {
					// The index is stored before setDateFormatText because that method reads it
					// from the static field. For index 4 the stored pattern is the "1st" marker.
					ChangeDateTimeFormat.datePickerValue1 = newValue;
					setDateFormatText();
					ChangeDateTimeFormat.dateFormat1 = values[newValue];
				}

			});

		}
		else {
			dateFormatPicker = (NumberPicker) v.findViewById(R.id.dateFormatPicker);
			dateFormatPicker.setVisibility(View.VISIBLE);

			// A range of 0 to 11 matches both arrays, so newValue in the listener is always a
			// valid index into values.
			dateFormatPicker.setMinValue(0);
			dateFormatPicker.setMaxValue(displayedValues.length - 1);
			dateFormatPicker.setDisplayedValues(displayedValues);
			dateFormatPicker.setValue(ChangeDateTimeFormat.datePickerValue1);
			setDateFormatText();

			dateFormatPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
					ChangeDateTimeFormat.datePickerValue1 = newValue;

					setDateFormatText();
					ChangeDateTimeFormat.dateFormat1 = values[newValue];
				}
			});

		}

		// Runs after v is assigned, since it finds the arrows inside v.
		xmlBridging();

		return v;
	}

	/**
	 * The previous and next arrows move the host's ViewPager back or forward by one page. The
	 * casts require the hosting activity to be ChangeDateTimeFormat.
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
	 * Wheel adapter for the API 10 path. It inflates wheel_picker_items for each row and puts the
	 * text into wheel_item_name. Count and labels come from the outer displayedValues, so both
	 * picker kinds show the same list.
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

	/**
	 * Shows today's date in the selected format as the preview text.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setDateFormatText() {

		SimpleDateFormat s;

		// "Day(Suffix)" (or an index past the list) shows the day of month with its ordinal suffix.
		if (ChangeDateTimeFormat.datePickerValue1 > 11 || ChangeDateTimeFormat.datePickerValue1 == 4) {
			// New SimpleDateFormat to perform conversion. (for the production of the "d" we use default locale)
			SimpleDateFormat date = new SimpleDateFormat("d", Locale.getDefault());
			// Get the current date
			String formatDate = date.format(new Date());
			// The suffix follows the day's last digit, with 11, 12 and 13 excluded. Day 21 ends in
			// "1" but not "11", giving "21st". Day 12 ends in "12", so it falls through to "12th".
			// Day 23 gives "23rd".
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
			s = new SimpleDateFormat(values[ChangeDateTimeFormat.datePickerValue1], Locale.getDefault());
		}

		String currentDateandTime = s.format(new Date());

		// Writes into the activity's static preview view, which must already exist when
		// onCreateView calls this method.
		ChangeDateTimeFormat.txtPreview1.setText(currentDateandTime);

	}

}
