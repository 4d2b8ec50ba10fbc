/*
 * Lists every launchable app in a themed, alphabetically grouped list with sticky letter headers.
 * onCreateView starts a background task; loadApplications queries the package manager and fills
 * mApplications, appNames and appNameArray in step, and the task's post-execute binds a new
 * ApplicationsAdapter on the main thread. onResume reads theme preferences into fields that
 * getView and getHeaderView read on every draw, so rows pick up changed settings after
 * invalidation. Tapping a header opens AppDrawerAlphabet with the letters present, and its result
 * scrolls the list. A long press offers app info or uninstall, and uninstall triggers a
 * synchronous reload on the next resume.
 */
package com.am.developers.met.launcher.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher.themes.Theme1;
import com.am.developers.met.launcher2.free.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderChangedListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderOffsetChangedListener;

public class AppDrawerFrag extends Fragment implements OnItemClickListener,
		OnItemLongClickListener, OnClickListener, OnHeaderClickListener,
		OnStickyHeaderChangedListener, OnStickyHeaderOffsetChangedListener {
	private static final String TAG = AppDrawerFrag.class.getSimpleName();

	/**
	 * Shared by every instance and rebuilt by each load. Row i here must match entry i of appNames
	 * and appNameArray, because rows are drawn from this list while headers and the count come from
	 * the names.
	 */
	private static ArrayList<AppInfo> mApplications;
	private StickyListHeadersListView lvAppList;
	ImageView backLayout, ivSearch;
	String appListIconBackColor, appListFontColor, headerBackColor,
			appListIconColor, tileColorCode, themeNameAsFileName;
	Typeface tf;
	int tileBackTrans, fontSize, newAlpha, checkBackTrans, appListIconTrans;
	String smartMatch = "smart match", customColorBackground = "custom color background";
	String customWallpaper = "custom wallpaper";
	private static final int REQUEST_ALPHABET = 0;
	/**
	 * One entry per app, parallel to mApplications: the app's title, or "#" when the title starts
	 * with a digit.
	 */
	ArrayList<String> appNames = new ArrayList<String>();
	/**
	 * Set when Uninstall is chosen. Whether the user confirms or cancels, the apps are loaded again
	 * when the drawer comes back.
	 */
	boolean reloadApplications;
	private boolean fadeHeader = true;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_app_drawer, container, false);

		themeNameAsFileName = SharedPrefs.getThemeName(getActivity(),
				getString(R.string.ThemeNameKey),
				Default.class.getSimpleName()
						+ getString(R.string.fileNameSuffix));
		backLayout = (ImageView) view.findViewById(R.id.backLayout);
		lvAppList = (StickyListHeadersListView) view
				.findViewById(R.id.all_apps);
		ivSearch = (ImageView) view.findViewById(R.id.ivSearch);
		ivSearch.setOnClickListener(this);
		// Loading runs off the main thread; the list stays empty until onPostExecute binds the
		// adapter.
		new loadAppListInBackground().execute();
		return view;
	}

	private void loadHeaderViewData() {
		// Read from the same preference key as the icon background colour, so headers and icon
		// tiles share one colour setting.
		headerBackColor = SharedPrefs.getString(getActivity(),
				getString(R.string.appListIconBackColorKey), smartMatch,
				themeNameAsFileName);

	}

	/**
	 * Fills the fields that getView and getHeaderView read, so it must run before rows are drawn.
	 * Only the Default and Theme1 theme names set tileBackTrans, appListFontColor and
	 * tileColorCode; any other theme name leaves their previous values.
	 */
	private void loadGetViewData() {

		// load default values for frag_app_drawer_item
		if (themeNameAsFileName.contentEquals(Default.class.getSimpleName()
				+ getString(R.string.fileNameSuffix))) {
			tileBackTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.tileBackTransKey), getResources()
							.getInteger(R.integer.tileBackTrans_default),
					themeNameAsFileName);

			appListFontColor = SharedPrefs.getString(getActivity(),
					getString(R.string.appListFontColorKey), getString(R.string.appListFontCol_default),
					themeNameAsFileName);

			tileColorCode = SharedPrefs.getString(getActivity(),
					getString(R.string.tileColorCodeKey), getString(R.string.tileCol_default),
					themeNameAsFileName);
		} else if (themeNameAsFileName.contentEquals(Theme1.class
				.getSimpleName() + getString(R.string.fileNameSuffix))) {
			tileBackTrans = SharedPrefs.getInt(getActivity(),
					getString(R.string.tileBackTransKey), getResources()
							.getInteger(R.integer.tileBackTrans_theme1),
					themeNameAsFileName);
			appListFontColor = SharedPrefs.getString(getActivity(),
					getString(R.string.appListFontColorKey), getString(R.string.appListFontCol_theme1),
					themeNameAsFileName);
			tileColorCode = SharedPrefs.getString(getActivity(),
					getString(R.string.tileColorCodeKey), getString(R.string.tileCol_theme1),
					themeNameAsFileName);
		}
		// load common values for frag_app_drawer_item
		appListIconBackColor = SharedPrefs.getString(getActivity(),
				getString(R.string.appListIconBackColorKey), smartMatch,
				themeNameAsFileName);

		// calculate alpha:
		newAlpha = tileBackTrans;
		// calculate alpha ends here

		String fontName = SharedPrefs.getString(getActivity(),
				getString(R.string.fontNameKey), "Roboto-Regular.ttf",
				themeNameAsFileName);
		// The font is loaded from the assets/fonts folder under the stored file name, defaulting
		// to Roboto-Regular.ttf.
		tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName);

		// The size is stored under the font file name as its key, so each font keeps its own size,
		// defaulting to 18.
		fontSize = SharedPrefs.getInt(getActivity(), fontName, 18, themeNameAsFileName);

		checkBackTrans = tileBackTrans;

	}

	/**
	 * Tints the search icon to match the tiles. Transparency is a percentage that becomes alpha as
	 * ((100 - t) * 255) / 100. For example, a tileBackTrans of 30 gives the tile colour at alpha
	 * 178.
	 */
	private void loadSearchIconColor() {

		// At 80 or more the tiles are nearly invisible, so the icon switches to black at 70
		// transparency, which gives alpha 76.
		if (checkBackTrans >= 80) {
			appListIconColor = "#000000";
			appListIconTrans = 70;

		} else {
			appListIconColor = tileColorCode;
			appListIconTrans = tileBackTrans;

		}

		ivSearch.setColorFilter(Color.parseColor(appListIconColor));
		ivSearch.getDrawable().setAlpha(
				((100 - appListIconTrans) * 255) / 100);

	}

	/**
	 * Shows, hides or colours the backing image behind the list. A smart-match value other than
	 * "wallpaper" or "smart wall" leaves the view's visibility as it was.
	 */
	private void loadBackgroundType() {
		String backType = SharedPrefs.getString(getActivity(),
				getString(R.string.appListBackTypeKey), smartMatch, themeNameAsFileName);
		if (backType.contentEquals(smartMatch)) {
			String startScreenBackgroundType = SharedPrefs.getString(
					getActivity(), getString(R.string.startScreenBackgroundTypeKey),
					"wallpaper", themeNameAsFileName);
			if (startScreenBackgroundType.contentEquals("wallpaper")) {
				backLayout.setVisibility(View.GONE);
			} else if (startScreenBackgroundType.contentEquals("smart wall")) {
				backLayout.setVisibility(View.VISIBLE);
				// Visible but fully transparent under "smart wall".
				backLayout.getBackground().setAlpha(0);
			}

		} else if (backType.contentEquals(customColorBackground)) {
			backLayout.setVisibility(View.VISIBLE);
			String col = SharedPrefs.getString(getActivity(),
					"appListBackColorKey", "#0099ff", themeNameAsFileName);

			backLayout.setBackgroundColor(Color.parseColor(col));
		}

	}

	/**
	 * Rebuilds the shared app list and both name collections in the same order, so row i, name i
	 * and array entry i describe one app. It runs on the background thread at first load and on
	 * the main thread after an uninstall.
	 */
	private void loadApplications() {
		// The view's context stays set if the fragment is detached while this runs in the background.
		PackageManager manager = view.getContext().getPackageManager();

		// MAIN plus LAUNCHER selects the activities that appear in a launcher.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = manager
				.queryIntentActivities(mainIntent, 0);
		// Sorting by display label gives the alphabetical order that the headers and sections
		// depend on.
		Collections.sort(apps,
				new ResolveInfo.DisplayNameComparator(manager));
		if (apps != null) {
			final int count = apps.size();

			mApplications = new ArrayList<AppInfo>(count);
			appNames.clear();

			for (int i = 0; i < count; i++) {
				AppInfo application = new AppInfo();
				ResolveInfo info = apps.get(i);

				application.title = info.loadLabel(manager);
				application
						.setActivity(
								new ComponentName(
										info.activityInfo.applicationInfo.packageName,
										info.activityInfo.name),
								Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				application.icon = info.activityInfo.loadIcon(manager);

				mApplications.add(application);
				// names starting with a digit are grouped under "#"
				String title = application.title.toString();
				// Non-short-circuit ors, each testing one leading digit; a title starting with any
				// of them is filed under "#".
				boolean startsWithDigit = title.startsWith("0")
						| title.startsWith("1")
						| title.startsWith("2")
						| title.startsWith("3")
						| title.startsWith("4")
						| title.startsWith("5")
						| title.startsWith("6")
						| title.startsWith("7")
						| title.startsWith("8")
						| title.startsWith("9");

				if (startsWithDigit) {
					appNames.add("#");
				} else {
					appNames.add(application.title.toString());
				}
			}

			// The adapter captures this array when it is constructed, so a reload must be followed
			// by a new bind for the list to see it.
			appNameArray = appNames.toArray(new String[appNames.size()]);

		}

	}

	/**
	 * Array copy of appNames made at the end of each load; it becomes the adapter's mAppNames.
	 */
	String[] appNameArray;

	/**
	 * Installs a fresh adapter over the current lists and scrolls back to the top. It also
	 * registers this fragment for item clicks and for header click, change and offset callbacks.
	 */
	private void bindApplications() {

		lvAppList.setAdapter(new ApplicationsAdapter(getActivity(),
				mApplications));
		lvAppList.setSelection(0);
		lvAppList.setOnItemClickListener(this);

		lvAppList.setOnHeaderClickListener(this);
		lvAppList.setOnStickyHeaderChangedListener(this);
		lvAppList.setOnStickyHeaderOffsetChangedListener(this);
		// Rows are not drawn under the sticky header, and zero divider height leaves no gap
		// between tiles.
		lvAppList.setDrawingListUnderStickyHeader(false);

		lvAppList.setDividerHeight(0);
		lvAppList.setStickyHeaderTopOffset(0);

	}

	private void setItemLongClickListener() {
		lvAppList.setOnItemLongClickListener(this);
	}

	/**
	 * The count and headers come from appNameArray. Row contents come from mApplications at the same
	 * position.
	 */
	private class ApplicationsAdapter extends BaseAdapter implements
			StickyListHeadersAdapter, SectionIndexer {

		private LayoutInflater mInflater;

		/**
		 * Field initialisers run before the constructor body, so the section tables below are
		 * built from the array as it stood at construction.
		 */
		private String[] mAppNames = appNameArray;

		private int[] mSectionIndices;
		private Character[] mSectionLetters;

		public ApplicationsAdapter(Context context,
				ArrayList<AppInfo> apps) {
			mInflater = LayoutInflater.from(getActivity());
			mSectionIndices = getSectionIndices();
			mSectionLetters = getSectionLetters();
		}

		/**
		 * Records the position where each run of a new uppercase first letter begins. It starts
		 * from the first name, so the array must hold at least one entry. For example,
		 * {"#","#","Alpha","Apple","Beta"} gives {0,2,4}.
		 */
		private int[] getSectionIndices() {
			ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
			char lastFirstChar = mAppNames[0].toUpperCase(
					Locale.getDefault()).charAt(0);
			sectionIndices.add(0);
			for (int i = 1; i < mAppNames.length; i++) {
				if (mAppNames[i]
						.toUpperCase(Locale.getDefault()).charAt(0) != lastFirstChar) {
					lastFirstChar = mAppNames[i]
							.toUpperCase(Locale.getDefault())
							.charAt(0);
					sectionIndices.add(i);

				}
			}
			int[] sections = new int[sectionIndices.size()];
			for (int i = 0; i < sectionIndices.size(); i++) {
				sections[i] = sectionIndices.get(i);
			}
			return sections;
		}

		private Character[] getSectionLetters() {
			Character[] letters = new Character[mSectionIndices.length];
			for (int i = 0; i < mSectionIndices.length; i++) {
				// Takes the first character of the name at each section start as stored, without
				// uppercasing. The example above gives {'#','A','B'}.
				letters[i] = mAppNames[mSectionIndices[i]].charAt(0);
			}
			return letters;
		}

		@Override
		public int getCount() {
			// The row count follows the names array, not mApplications.
			return mAppNames.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the stored name, which is "#" rather than the title for apps whose names
			// start with a digit.
			return mAppNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Assumes mApplications has at least as many entries as mAppNames.
			AppInfo info = mApplications.get(position);

			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater
						.from(getActivity()).inflate(
								R.layout.frag_app_drawer_item,
								parent, false);

				holder = new ViewHolder();
				holder.ivIcon = (ImageView) convertView
						.findViewById(R.id.ivIcon);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Row views are recycled, so every visual property is set again on each call rather
			// than only when a view is inflated.
			holder.tvName.setText(info.title);
			holder.ivIcon.setImageDrawable(info.icon);

			if (appListIconBackColor.contentEquals(smartMatch)) {
				// Under smart match the icon tile takes the theme's tile colour; otherwise it
				// takes the chosen colour.
				holder.ivIcon.setBackgroundColor(Color.parseColor(tileColorCode));
			} else {
				holder.ivIcon.setBackgroundColor(Color
						.parseColor(appListIconBackColor));
			}
			holder.ivIcon.getBackground().setAlpha(
					((100 - tileBackTrans) * 255) / 100);

			// font color
			if (appListFontColor.contentEquals(smartMatch)) {
				// Under smart match the text turns white once transparency reaches 60, because the
				// tile colour would then sit on a mostly clear tile.
				if (newAlpha >= 60) {
					holder.tvName.setTextColor(Color.parseColor("#ffffff"));
				} else {
					holder.tvName.setTextColor(Color.parseColor(tileColorCode));
				}

			} else {
				holder.tvName.setTextColor(Color.parseColor(appListFontColor));
			}
			// font color ends

			// font size and type faces
			holder.tvName.setTypeface(tf);
			// The size is applied in density-independent pixels.
			holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

			// manage dark panel
			int commonPad = holder.ivIcon.getPaddingBottom();
			// This block overrides the background set above. When transparency is 80 or more it
			// paints a black panel at alpha 76 and gives equal padding on all four sides, using
			// the bottom padding.
			if (checkBackTrans >= 80) {
				holder.ivIcon.setBackgroundColor(Color.parseColor("#000000"));

				holder.ivIcon.setPadding(commonPad, commonPad, commonPad,
						commonPad);
				holder.ivIcon.getBackground().setAlpha(
						((100 - 70) * 255) / 100);

			}
			// manage dark panel ends

			holder.ivIcon.setTag(position);
			// Both views carry their row position as a tag.
			holder.tvName.setTag(position);
			return convertView;
		}

		/**
		 * Drawn once per group. The text is the uppercased first character of the name at that
		 * position, and the border follows the same colour, transparency and font rules as the
		 * rows.
		 */
		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = mInflater.inflate(
						R.layout.frag_app_drawer_header, parent, false);
				holder.txtHeader = (TextView) convertView
						.findViewById(R.id.txtHeader);
				holder.imgBorder = (ImageView) convertView
						.findViewById(R.id.imgBorder);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			// set header text as first char in name
			CharSequence headerChar = mAppNames[position].toUpperCase(
					Locale.getDefault()).subSequence(0, 1);
			holder.txtHeader.setText(headerChar);

			if (headerBackColor.contentEquals(smartMatch)) {

				holder.imgBorder.setColorFilter(Color.parseColor(tileColorCode));

			} else {
				holder.imgBorder.setColorFilter(Color
						.parseColor(headerBackColor));

			}
			// transparency

			if (tileBackTrans >= 80) {

				// At 80 or more transparency the border is drawn black at alpha 76, as in the
				// rows' dark panel. Otherwise its alpha follows tileBackTrans.
				holder.imgBorder.setColorFilter(Color.parseColor("#000000"));
				holder.imgBorder.getDrawable().setAlpha(
						((100 - 70) * 255) / 100);

			} else {
				holder.imgBorder.getDrawable().setAlpha(
						((100 - tileBackTrans) * 255) / 100);

			}

			// manage font color here

			if (appListFontColor.contentEquals(smartMatch)) {
				if (newAlpha >= 60) {
					holder.txtHeader.setTextColor(Color.parseColor("#ffffff"));
				} else {
					holder.txtHeader.setTextColor(Color.parseColor(tileColorCode));
				}

			} else {
				holder.txtHeader.setTextColor(Color.parseColor(appListFontColor));
			}

			// manage font color here ends-----------------------------
			// typeface
			holder.txtHeader.setTypeface(tf);
			return convertView;
		}

		/**
		 * The list starts a new header wherever this id changes between neighbouring rows.
		 * Grouping therefore follows the uppercased first character, and all digit-led apps share
		 * the '#' id.
		 */
		@Override
		public long getHeaderId(int position) {
			// return the first character of the name as ID because this is
			// what headers are based upon
			return mAppNames[position]
					.toUpperCase(Locale.getDefault())
					.subSequence(0, 1).charAt(0);
		}

		/**
		 * Out-of-range sections are clamped to the nearest end. With section starts {0,2,4},
		 * section 5 maps to position 4 and section -1 to position 0.
		 */
		@Override
		public int getPositionForSection(int section) {
			if (mSectionIndices.length == 0) {
				return 0;
			}

			if (section >= mSectionIndices.length) {
				section = mSectionIndices.length - 1;
			} else if (section < 0) {
				section = 0;
			}
			return mSectionIndices[section];
		}

		/**
		 * Returns the section before the first start that lies past the position. With starts
		 * {0,2,4}, position 3 returns 1; position 4 passes every start and returns the last index,
		 * 2.
		 */
		@Override
		public int getSectionForPosition(int position) {
			for (int i = 0; i < mSectionIndices.length; i++) {
				if (position < mSectionIndices[i]) {
					return i - 1;
				}
			}
			return mSectionIndices.length - 1;
		}

		@Override
		public Object[] getSections() {
			return mSectionLetters;
		}

	}

	/**
	 * Fades the sticky header out as the next one pushes it up: alpha is 1 - scrollY / height, so
	 * a scrollY of 24 on a 48-pixel header gives 0.5.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStickyHeaderOffsetChanged(
			StickyListHeadersListView stickyListHeadersListView,
			View stickyView, int scrollY) {
		if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				stickyView.setAlpha(1 - (float) scrollY
						/ stickyView.getMeasuredHeight());
			} else {
				AlphaAnimation anim = new AlphaAnimation(1
						- (float) scrollY / stickyView.getMeasuredHeight(), 1
						- (float) scrollY / stickyView.getMeasuredHeight());
				anim.setDuration(0);
				anim.setFillAfter(true);
				view.startAnimation(anim);
			}
		}

	}

	/**
	 * Restores full opacity when a new header becomes sticky, undoing any fade left by the offset
	 * callback.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onStickyHeaderChanged(
			StickyListHeadersListView stickyListHeadersListView,
			View stickyView, int scrollY, long headerId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			stickyView.setAlpha(1);
		} else {
			AlphaAnimation anim = new AlphaAnimation(1, 1);
			anim.setDuration(0);
			anim.setFillAfter(true);
			view.startAnimation(anim);
		}

	}

	static class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
	}

	static class HeaderViewHolder {
		TextView txtHeader;
		ImageView imgBorder;
	}

	/**
	 * Collects the uppercase first letter of each group in list order, with the same grouping as
	 * the headers, and passes them to the alphabet picker. Its reply arrives in onActivityResult
	 * under REQUEST_ALPHABET.
	 */
	@Override
	public void onHeaderClick(
			StickyListHeadersListView stickyListHeadersListView, View view,
			int pos, long arg3, boolean arg4) {
		ArrayList<String> letters = new ArrayList<String>();
		String lastFirstChar = appNames.get(0)
				.toUpperCase(Locale.getDefault())
				.substring(0, 1);
		letters.add(lastFirstChar);
		for (int i = 1; i < appNames.size(); i++) {
			if (!appNames.get(i)
					.toUpperCase(Locale.getDefault())
					.substring(0, 1).contentEquals(lastFirstChar)) {
				lastFirstChar = appNames.get(i)
						.toUpperCase(Locale.getDefault())
						.substring(0, 1);
				letters.add(lastFirstChar);
			}
		}

		Intent i = new Intent(getActivity(), AppDrawerAlphabet.class);
		// The extra key is spelled as the receiving activity reads it; renaming it here alone
		// would break that handoff.
		i.putExtra("PRESENT_ALBHABETS_ARRAY", letters);
		startActivityForResult(i, REQUEST_ALPHABET);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position indexes mApplications directly, which holds because rows and names share
		// order.
		startActivity(mApplications.get(position).intent);
	}

	/**
	 * Returning true consumes the long press, so no item click follows it. The dialog's options
	 * are addressed by index: 0 opens system app details and 1 starts uninstall.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos,
			long id) {
		final CharSequence[] items = { "App Info", "Uninstall" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent i = new Intent(
							Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					// Both actions identify the app with a "package:" URI built from the row's
					// component package name.
					i.setData(Uri.parse("package:"
							+ mApplications.get(pos).intent.getComponent()
									.getPackageName()));
					startActivity(i);

					break;

				case 1:
					Intent intent = new Intent(Intent.ACTION_DELETE);
					intent.setData(Uri.parse("package:"
							+ mApplications.get(pos).intent.getComponent()
									.getPackageName()));
					startActivity(intent);
					reloadApplications = true;
					break;
				}
			}
		});
		AlertDialog alertdialog = builder.create();
		alertdialog.show();
		return true;
	}

	/**
	 * Runs loadApplications on a worker thread and binds the result back on the main thread.
	 */
	private class loadAppListInBackground extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			loadApplications();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A fragment detached during the load, as on a turn of the screen, binds nothing.
			if (getActivity() == null)
				return;
			bindApplications();
			setItemLongClickListener();

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivSearch:
			startActivity(new Intent(getActivity(), SearchAppList.class));
			break;
		}
	}

	/**
	 * Settings may have changed while the drawer was hidden. invalidateViews only requests a
	 * redraw, and that redraw happens after the fields below are refreshed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (lvAppList != null) {
			lvAppList.invalidateViews();
		}
		if (reloadApplications) {
			// On this thread, so the bound list never reads the apps while they are rebuilt.
			reloadApplications = false;
			loadApplications();
			bindApplications();
		}
		loadBackgroundType();
		appListSectionHeading();
		loadGetViewData();
		loadHeaderViewData();
		loadSearchIconColor();
	}

	/**
	 * The "enable" value, which is also the default, keeps headers pinned at the top; any other
	 * value lets them scroll away.
	 */
	private void appListSectionHeading() {
		String secHeading = SharedPrefs.getString(getActivity(),
				"appListSecHeadingKey", "enable", themeNameAsFileName);
		if (secHeading.contentEquals("enable")) {
			lvAppList.setAreHeadersSticky(true);
		} else {
			lvAppList.setAreHeadersSticky(false);
		}

	}

	/**
	 * The row to scroll to after an alphabet pick. If no name starts with the returned letter, it
	 * keeps the previous pick, or 0.
	 */
	int itemPos;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ALPHABET
				&& resultCode == Activity.RESULT_OK) {
			String alphabet = data.getStringExtra("ALPHABET");

			for (int i = 0; i < appNames.size(); i++) {
				// Matches against uppercased names, so the letter returned by the picker is
				// compared in uppercase form.
				if (appNames.get(i).toUpperCase(Locale.getDefault())
						.startsWith(alphabet)) {
					itemPos = i;

					break;
				}
			}
			lvAppList.clearFocus();
			// Posting defers the selection until the list has processed the focus change and any
			// pending layout.
			lvAppList.post(new Runnable() {
				@Override
				public void run() {
					// scroll to the first app starting with the chosen letter
					lvAppList.setSelection(itemPos);
				}
			});
		}
	}
}
