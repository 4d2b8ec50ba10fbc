/*
 * First page of the date-format editor in ChangeDateTimeFormat, where the user picks the first
 * date component from twelve options and sees today's date in that format. The choice lives in
 * static fields of ChangeDateTimeFormat: datePickerValue0 holds the index, dateFormat0 the
 * pattern, and txtPreview0 the preview view. txtPreview0 must therefore be set before this view is
 * created. onCreateView loads the saved choice for the active theme, then shows a WheelView on API
 * 10 and a NumberPicker otherwise. Both pickers' listeners store the new index, refresh the
 * preview and store the matching pattern. The arrow images move the activity's viewPager one page
 * either way.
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

public class FormatPicker0Frag extends Fragment
{

	public ImageView imgPrev, imgNext;
	NumberPicker dateFormatPicker;
	View rootView;
	String[] values;
	String themeNameAsFileName;
	String[] displayedValues;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.frag_number_picker, container, false);

		themeNameAsFileName = SharedPrefs.getThemeName(getActivity(), getString(R.string.ThemeNameKey),
				Default.class.getSimpleName() + getString(R.string.fileNameSuffix));

		// displayedValues and values are parallel arrays, so label i goes with pattern i. Both
		// must keep the same length and order.
		displayedValues = new String[] {
				"Day(Short)", "Day(Long)", "Date(Auto)", "Date(2digit)", "Date(Suffix)",
				"Month(Short)", "Month(Long)", "Month(Numeric/Auto)",
				"Month(Numeric/2digit)", "Year(Short)", "Year(Long)", "None"
		};

		// "1st" is not a SimpleDateFormat pattern, and setDateFormatText handles index 4
		// separately. "" stands for None and formats to an empty preview.
		values = new String[] {
				"EE", "EEEE", "d", "dd", "1st",
				"MMM", "MMMM", "M", "MM", "yy", "yyyy", ""
		};

		// Saved values are loaded only for the Default and Theme1 themes; for any other theme the
		// static fields keep whatever they already held. The defaults are index 1 with "EEEE" for
		// Default, and index 0 with a resource pattern for Theme1.
		if (themeNameAsFileName.contentEquals(Default.class.getSimpleName() + getString(R.string.fileNameSuffix)))
		{
			ChangeDateTimeFormat.datePickerValue0 = SharedPrefs.getInt(getActivity(), getString(R.string.datePickerValue0Key),
					1, themeNameAsFileName);
			ChangeDateTimeFormat.dateFormat0 = SharedPrefs.getString(getActivity(), getString(R.string.dateFormatKey0), "EEEE",
					themeNameAsFileName);

		} else if (themeNameAsFileName.contentEquals(Theme1.class.getSimpleName()
				+ getString(R.string.fileNameSuffix)))
		{
			ChangeDateTimeFormat.datePickerValue0 = SharedPrefs.getInt(getActivity(), getString(R.string.datePickerValue0Key), 0,
					themeNameAsFileName);
			ChangeDateTimeFormat.dateFormat0 = SharedPrefs.getString(getActivity(), getString(R.string.dateFormatKey0),
					getString(R.string.dateFormat0_theme1), themeNameAsFileName);

		}

		// Only API 10 gets the wheel, because NumberPicker needs API 11, which is why onCreateView
		// is marked HONEYCOMB.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			WheelView dateFormatPicker_api10 = (WheelView) rootView.findViewById(R.id.dateFormatPicker_api10);
			dateFormatPicker_api10.setVisibility(View.VISIBLE);
			dateFormatPicker_api10.setVisibleItems(3);

			dateFormatPicker_api10.setViewAdapter(new dateFormatPickerAdapter(getActivity()));

			dateFormatPicker_api10.setCurrentItem(ChangeDateTimeFormat.datePickerValue0);
			// setDateFormatText reads the static index, so it must run after that index has been
			// loaded and applied.
			setDateFormatText();

			dateFormatPicker_api10.addChangingListener(new OnWheelChangedListener()
			{
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newVal)
				{
					ChangeDateTimeFormat.datePickerValue0 = newVal;
					setDateFormatText();
					// The index is updated before the preview is refreshed, and the pattern is
					// copied from values at that same index.
					ChangeDateTimeFormat.dateFormat0 = values[newVal];
				}
			});

		} else
		{
			dateFormatPicker = (NumberPicker) rootView.findViewById(R.id.dateFormatPicker);
			dateFormatPicker.setVisibility(View.VISIBLE);
			dateFormatPicker.setMinValue(0);
			// With twelve labels the range is 0 to 11, and the range must match the displayed
			// labels.
			dateFormatPicker.setMaxValue(displayedValues.length - 1);
			dateFormatPicker.setDisplayedValues(displayedValues);
			dateFormatPicker.setValue(ChangeDateTimeFormat.datePickerValue0);
			setDateFormatText();

			dateFormatPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
			{

				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal)
				{
					ChangeDateTimeFormat.datePickerValue0 = newVal;

					setDateFormatText();
					ChangeDateTimeFormat.dateFormat0 = values[newVal];
				}
			});
		}
		xmlBridging();
		return rootView;
	}

	private void xmlBridging()
	{
		imgPrev = (ImageView) rootView.findViewById(R.id.imgPrev);
		imgNext = (ImageView) rootView.findViewById(R.id.imgNext);

		imgPrev.setOnClickListener(new View.OnClickListener()
		{
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v)
			{
				// ViewPager clamps out-of-range indices, so pressing previous on the first page
				// stays on it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					((ChangeDateTimeFormat) getActivity()).viewPager.setCurrentItem(((ChangeDateTimeFormat) getActivity()).viewPager
							.getCurrentItem() - 1);
			}
		});
		imgNext.setOnClickListener(new View.OnClickListener()
		{
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v)
			{
				((ChangeDateTimeFormat) getActivity()).viewPager.setCurrentItem(((ChangeDateTimeFormat) getActivity()).viewPager.getCurrentItem() + 1);
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setDateFormatText()
	{
		SimpleDateFormat sdf;
		// Index 4 and any index above 11 take the suffix branch, which builds the ordinal suffix
		// as quoted literal text after the day number.
		if (ChangeDateTimeFormat.datePickerValue0 <= 11 && ChangeDateTimeFormat.datePickerValue0 != 4)
		{
			sdf = new SimpleDateFormat(values[ChangeDateTimeFormat.datePickerValue0], Locale.getDefault());

		} else
		{

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d", Locale.getDefault());
			String dummyDate = simpleDateFormat.format(new Date());
			// The teens are excluded, e.g. day 1 → "1st", 11 → "11th", 21 → "21st", 12 → "12th",
			// 22 → "22nd", 13 → "13th", and everything else ends in "th".
			if (dummyDate.endsWith("1") && !dummyDate.endsWith("11"))
				sdf = new SimpleDateFormat("d'st'", Locale.getDefault());
			else if (dummyDate.endsWith("2") && !dummyDate.endsWith("12"))
				sdf = new SimpleDateFormat("d'nd'", Locale.getDefault());
			else if (dummyDate.endsWith("3") && !dummyDate.endsWith("13"))
				sdf = new SimpleDateFormat("d'rd'", Locale.getDefault());
			else
				sdf = new SimpleDateFormat("d'th'", Locale.getDefault());
		}
		String currentDateandTime = sdf.format(new Date());
		// The preview text goes to the activity's static view, not to one inside this fragment.
		ChangeDateTimeFormat.txtPreview0.setText(currentDateandTime);

	}

	/**
	 * Feeds the wheel the same labels as the NumberPicker, putting each label in wheel_item_name
	 * inside wheel_picker_items; its item count comes from displayedValues.
	 */
	private class dateFormatPickerAdapter extends AbstractWheelTextAdapter
	{
		protected dateFormatPickerAdapter(Context context)
		{
			super(context, R.layout.wheel_picker_items, NO_RESOURCE);
			setItemTextResource(R.id.wheel_item_name);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent)
		{
			return super.getItem(index, convertView, parent);
		}

		@Override
		public int getItemsCount()
		{
			return displayedValues.length;
		}

		@Override
		protected CharSequence getItemText(int index)
		{
			return displayedValues[index];
		}
	}
}
