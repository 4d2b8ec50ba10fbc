/*
 * Renders one launcher home-screen theme as a fragment: a scrollable grid of 20 app tiles plus
 * live people, live time and live gallery tiles, all styled from per-theme SharedPrefs.
 * onCreateView binds the views into parallel lists indexed by tile position (0–19 for app tiles,
 * 20–22 for the live tiles) and applies every stored setting. onResume re-applies only the groups
 * whose update flag has been set, then restarts the clock thread and the live-people cycle that
 * onPause stops. A tap launches the tile's bound app or a built-in default, and a long press opens
 * the tile editor. onActivityResult saves the editor's choices under keys suffixed with the
 * position and re-applies them, while icons, contact thumbnails and gallery images are kept as PNG
 * files in the app's files directory.
 */
package com.am.developers.met.launcher.themes;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.am.developers.met.launcher.activities.EditTile;
import com.am.developers.met.launcher.activities.MainActivity;
import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.custom.views.BouncingScrollView;
import com.am.developers.met.launcher.setup.wizards.EasyTileSetup;
import com.am.developers.met.launcher2.free.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Listens for taps and long presses on its own tile borders; both handlers map the touched view's
 * id to the shared tilePos field before acting.
 */
public class Theme1 extends Fragment implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Clickable frame of each tile; its background alpha carries the border transparency, and its
	 * id tells onClick and onLongClick which tile was touched.
	 */
	private RelativeLayout rlBorder0, rlBorder1, rlBorder2, rlBorder3,
			rlBorder4, rlBorder5, rlBorder6, rlBorder7, rlBorder8,
			rlBorder9, rlBorder10, rlBorder11, rlBorder12, rlBorder13,
			rlBorder14, rlBorder15, rlBorder16, rlBorder17, rlBorder18,
			rlBorder19;
	private RelativeLayout rlBorderLivePeople, rlBorderLiveTime, rlBorderLiveGallery;
	private LinearLayout llRow1, llRow2,llRow3,llRow4,llRow5,llRow6,llRow7;

	private ImageView ivTile0, ivTile1, ivTile2, ivTile3, ivTile4, ivTile5,
	ivTile6, ivTile7, ivTile8, ivTile9, ivTile10, ivTile11,
	ivTile12, ivTile13, ivTile14, ivTile15, ivTile16, ivTile17,
	ivTile18, ivTile19;
	/**
	 * Nine cells of the live-people tile, filled with randomly chosen contact thumbnails by the
	 * live cycle.
	 */
	private ImageView ivLivePeople1, ivLivePeople2, ivLivePeople3, ivLivePeople4, ivLivePeople5, ivLivePeople6, ivLivePeople7, ivLivePeople8, ivLivePeople9;
	private ImageView ivTileLiveTime, ivTileLiveGallery;

	private TextView txtTile0, txtTile1, txtTile2, txtTile3, txtTile4,
	txtTile5, txtTile6, txtTile7, txtTile8, txtTile9, txtTile10,
	txtTile11, txtTile12, txtTile13, txtTile14, txtTile15,
	txtTile16, txtTile17, txtTile18, txtTile19;
	private TextView txtTileLivePeople;
	/**
	 * Clock views of the live-time tile; txtAmPm is shown only for time formats ending in " aa".
	 */
	private TextView txtTileLiveGallery, txtTime, txtAmPm, txtDate;

	ArrayList<ImageButton> twoByTwoTileArray = new ArrayList<ImageButton>();
	ArrayList<ImageButton> oneByOneTileArray = new ArrayList<ImageButton>();
	ArrayList<ImageButton> imgBtnArray = new ArrayList<ImageButton>();
	ArrayList<TextView> smallTileTextArray = new ArrayList<TextView>();
	ArrayList<TextView> bigTileTextArray = new ArrayList<TextView>();
	/**
	 * Caption views by position. Index 20 is the live-people caption, and indexes 21 and 22 both
	 * hold the live-gallery caption, since the live-time tile shows its text through
	 * txtLiveTimeList instead.
	 */
	ArrayList<TextView> tileTextList = new ArrayList<TextView>();
	ArrayList<TextView> txtLiveTimeList = new ArrayList<TextView>();
	/**
	 * Shuffled in place on each tick of the live-people cycle, so its order drifts away from the
	 * layout order.
	 */
	ArrayList<ImageView> livePeopleGrid = new ArrayList<ImageView>();
	/**
	 * Icon views by position, filled by prepareIvTileList; every per-position setter indexes into
	 * it.
	 */
	ArrayList<ImageView> ivTileList = new ArrayList<ImageView>();
	/**
	 * Static and reassigned in each onCreateView, so it refers to the scroll view of the most
	 * recently created view of this class.
	 */
	public static BouncingScrollView bouncyScrollView;
	ArrayList<ImageView> ivTileLivePeopleList = new ArrayList<ImageView>();
	ArrayList<RelativeLayout> rlBorderList = new ArrayList<RelativeLayout>();

	Bitmap liveGalleryBitmap;
	String pkgName;
	String clsName;
	String themeNameAsFileName;
	String tileType;
	/**
	 * Camera and its parameters are held only while the torch is on; turnOffFlash releases the
	 * camera and clears the field.
	 */
	Camera.Parameters params;
	private Camera camera;
	ViewFlipper view_flipper_gallery;
	Bitmap bmpIcon;
	Context mContext;

	/**
	 * Request code for EasyTileSetup; the editor's request code comes from an integer resource
	 * instead.
	 */
	private static final int REQUEST_EASY_TILE_SETUP_DATA = 0;
	private boolean isFlashOn;
	private boolean hasFlash;
	/**
	 * Local copies of the one-shot update flags read in onResume.
	 */
	private boolean updateTileBorderTrans, updateTileCol, updateTileIconTrans,
	updateTileBackTrans, updateTileTextTrans, updateTileTextAlignment,
	moveToStartScreen, updateTileTextVisibility, updateTileTextCol,
	updateOverScroll;
	boolean updateLiveGallery;
	boolean flipGallery;
	/**
	 * Set by a second tap within DOUBLE_PRESS_INTERVAL milliseconds; the delayed single-tap
	 * handler skips the gallery launch when it is true.
	 */
	boolean mHasDoubleClicked = false;
	private long lastPressTime;
	long DOUBLE_PRESS_INTERVAL = 250;
	View v;
	/**
	 * Live-people cycle: the runnable reposts itself on this handler every 3000 ms until onPause
	 * removes it.
	 */
	Handler liveContactHandler;
	Runnable liveContactRunnable;
	/**
	 * Clock updater started by setTime on each resume and interrupted in onPause.
	 */
	Thread clockThread;
	ContactsObserver contactsObserver;

	private static final String	TAG	= Theme1.class.getSimpleName();

	/**
	 * Measured width of a big tile in pixels, used as the height of every row layout.
	 */
	int twoByTwoDimen;
	/**
	 * Positions of the big tiles, whose captions the theme's "default" alignment and visibility
	 * modes treat differently from small tiles.
	 */
	int bigTile0=0, bigTile1=1, bigTile2=2, bigTile3=3, bigTile4=4, bigTile5=5, bigTile6=6,bigTile11=11, bigTile16=16, bigTile17=17, bigTile18=18, bigTile19=19;

	/**
	 * Positions after the 20 app tiles; every per-position list and prefs key suffix uses these
	 * indexes, and onClick, launchApp and editSingleTile compare against them.
	 */
	final int livePeoplePos=20;
	final int liveTimePos=21;
	final int liveGalleryPos=22;
	/**
	 * Position of the last tapped or long-pressed tile, shared by onClick and onLongClick.
	 */
	int tilePos;
	/**
	 * Fills every view field and list the other methods rely on, so nothing else may run before
	 * it. The theme name is read first because every SharedPrefs call below passes it as its last
	 * argument.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.theme1, container, false);
		mContext = getActivity();
		themeNameAsFileName = SharedPrefs.getThemeName(
				getActivity(), getResources().getString(R.string.ThemeNameKey), getResources().getString(R.string.defThemeFileName));

		// force the live gallery to reload on resume
		SharedPrefs.saveBool(getActivity(), getString(R.string.updateLiveGalleryKey), true, themeNameAsFileName);
		bouncyScrollView = (BouncingScrollView)v.findViewById(R.id.bouncyScrollView);
		// xmlBridging must come first: the prepare methods copy the view fields it fills, and
		// copying a field that is still null would put nulls in the lists.
		xmlBridging();
		prepareLiveContactGrid();
		prepareLiveTimeTextList();
		prepareTileTextList();
		prepareRlBorderList();
		prepareIvTileList();
		imgviewTilesLivePeopleList();
		setClickListener();
		// Sizes the rows from the stored tile width now, and again after every layout pass.
		setTileDimen();
		// Applies all ten per-tile settings for each of the 23 positions. Order matters:
		// setTileTextTrans rewrites only the alpha of the color setTileTextColor just set, and
		// setTileBackTrans adjusts the background setTileCol installed.
		for (int i = 0; i < ivTileList.size(); i++) {
			loadTileIcon(i);
			loadTileName(i);
			setTileCol(i);
			setTileTextColor(i);
			setTileTextVisibility(i);
			setTileTextAlignment(i);
			setTileTextTrans(i);
			setTileBackTrans(i);
			setTileIconTrans(i);
			setTileBorderTrans(i);
		}
		loadOverScrollMode();
		loadLiveContactPics();

		// Watches the contacts URI and its descendants, until onDestroyView. A change only sets a
		// flag; the grid is rebuilt on the next resume.
		contactsObserver = new ContactsObserver();
		getActivity().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so contact changes stop reaching this
		// fragment once its view is gone.
		getActivity().getContentResolver().unregisterContentObserver(contactsObserver);
	}

	/**
	 * Writes the stored name, or the theme default from tileNameList_theme1 at the same index,
	 * into the tile's caption. The live-time position is skipped because its text views show the
	 * clock, so the resource array needs an entry for every other position passed in.
	 */
	private void loadTileName(int tilePos) {
		if(tilePos!=liveTimePos)
		{
			String tileName = SharedPrefs.getString(
					getActivity(),
					getString(R.string.tileNameKey) + tilePos,
					getResources().getStringArray(R.array.tileNameList_theme1)[tilePos],
					themeNameAsFileName);
			tileTextList.get(tilePos).setText(tileName);
		}

	}
	/**
	 * Counts the entries in ivTileList: 23 (20 app tiles plus three live tiles) once
	 * prepareIvTileList has run, 0 before.
	 */
	public int totalTiles() {
		return ivTileList.size();
	}

	/**
	 * The theme's own default for a setting, given Theme1's resource. Default overrides it.
	 */
	protected int themeRes(int theme1ResId) {
		return theme1ResId;
	}

	/**
	 * Fills the caption list in position order, so index i is tile i's caption. A caption setting
	 * for position 21 or 22 lands on the same gallery view. Clearing first keeps the list at 23
	 * entries if the view is created again.
	 */
	private void prepareTileTextList() {
		tileTextList.clear();
		tileTextList.add(txtTile0);
		tileTextList.add(txtTile1);
		tileTextList.add(txtTile2);
		tileTextList.add(txtTile3);
		tileTextList.add(txtTile4);
		tileTextList.add(txtTile5);
		tileTextList.add(txtTile6);
		tileTextList.add(txtTile7);
		tileTextList.add(txtTile8);
		tileTextList.add(txtTile9);
		tileTextList.add(txtTile10);
		tileTextList.add(txtTile11);
		tileTextList.add(txtTile12);
		tileTextList.add(txtTile13);
		tileTextList.add(txtTile14);
		tileTextList.add(txtTile15);
		tileTextList.add(txtTile16);
		tileTextList.add(txtTile17);
		tileTextList.add(txtTile18);
		tileTextList.add(txtTile19);
		tileTextList.add(txtTileLivePeople);
		tileTextList.add(txtTileLiveGallery);
		tileTextList.add(txtTileLiveGallery);
	}
	/**
	 * Holds the three clock text views; setTileIconTrans treats them as the live-time tile's icon
	 * and fades their text color.
	 */
	private void prepareLiveTimeTextList() {
		txtLiveTimeList.clear();
		txtLiveTimeList.add(txtTime);
		txtLiveTimeList.add(txtDate);
		txtLiveTimeList.add(txtAmPm);
	}

	/**
	 * The nine live-people cells in layout order at first. The live runnable shuffles this list in
	 * place, so later code may only rely on it holding all nine cells, not on their order.
	 */
	private void prepareLiveContactGrid() {
		livePeopleGrid.clear();
		livePeopleGrid.add(ivLivePeople1);
		livePeopleGrid.add(ivLivePeople2);
		livePeopleGrid.add(ivLivePeople3);
		livePeopleGrid.add(ivLivePeople4);
		livePeopleGrid.add(ivLivePeople5);
		livePeopleGrid.add(ivLivePeople6);
		livePeopleGrid.add(ivLivePeople7);
		livePeopleGrid.add(ivLivePeople8);
		livePeopleGrid.add(ivLivePeople9);
	}
	/**
	 * Writes two 10×10 placeholder PNGs into liveContactThumbs, snapshots the folder's file list,
	 * and builds, without posting, the runnable that swaps one random cell every 3 seconds.
	 * Calling it again replaces liveContactRunnable, so onPause removes whichever one is current,
	 * and startLiveContactHandler posts the one assigned here.
	 */
	private void loadLiveContactPics() {
		File dir = new File(getActivity().getFilesDir().getPath()+"/liveContactThumbs/");
		// The placeholder blocks sit in the same folder as contact photos, so a tick can show one
		// of these plain blocks instead of a photo.
		Bitmap bmpSemiTrans = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		bmpSemiTrans.eraseColor(Color.parseColor("#30ffffff"));
		Bitmap bmpTrans = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		bmpTrans.eraseColor(Color.parseColor("#00ffffff"));
		FileOutputStream fos;
		try {
			// The folder may have been deleted by the refresh in startLiveContactHandler, so it is
			// recreated before writing.
			if(!dir.exists()){
				dir.mkdirs();
			}
			File semiTransFile = new File(dir ,"semiTransBlock");
			fos = new FileOutputStream(semiTransFile);
			bmpSemiTrans.compress(CompressFormat.PNG, 100, fos);
			fos.close();

			File transBlockFile = new File(dir ,"transBlock");
			fos = new FileOutputStream(transBlockFile);
			bmpTrans.compress(CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Snapshot taken once; photos saved after this call do not appear until the method runs
		// again. With both blocks written the array holds at least two files, which the pick at
		// index 1 below needs.
		final File[] liveContactThumbsList = dir.listFiles();

		final Animation shrink_to_middle = AnimationUtils.loadAnimation(getActivity(), R.anim.lc_shrink_to_middle);
		final Animation grow_from_middle = AnimationUtils.loadAnimation(getActivity(), R.anim.lc_grow_from_middle);
		// Created on the calling main thread; onPause removes the runnable from this same handler.
		liveContactHandler = new Handler();
		liveContactRunnable = new Runnable() {
			public void run() {
				// Shuffling the grid and then always animating index 1 picks a random one of the
				// nine cells each tick without tracking indexes.
				try {    
					Collections.shuffle(livePeopleGrid);

					livePeopleGrid.get(1).startAnimation(shrink_to_middle);
					Handler handler = new Handler();
					// Waits 200 ms so the shrink animation plays before the image is replaced and
					// the grow animation starts.
					handler.postDelayed(new Runnable() {
						public void run() {
							// Arrays.asList is backed by the snapshot array, so the shuffle
							// reorders that array in place; index 1 is then a random thumbnail or
							// placeholder.
							List<File> listShuffle = Arrays.asList(liveContactThumbsList);
							Collections.shuffle(listShuffle);
							Bitmap bmp = BitmapFactory.decodeFile(listShuffle.get(1).getAbsolutePath());
							livePeopleGrid.get(1).setImageBitmap(bmp);
							// The new BitmapDrawable starts at full alpha, so the live-people icon
							// transparency is re-applied with the same rule as setTileIconTrans
							// for position 20: a transparency of 30 gives alpha (100-30)*255/100 =
							// 178.
							int smartMatchTileIconTrans = SharedPrefs.getInt(
									getActivity(),
									getString(R.string.tileIconTransKey),
									getResources()
									.getInteger(
											themeRes(R.integer.tileIconTrans_theme1)),
											themeNameAsFileName);
							String transTypeIcon = SharedPrefs.getString(getActivity(), getString(R.string.transTypeIconKey) + livePeoplePos, getString(R.string.SmartMatch), themeNameAsFileName);
							if(transTypeIcon.contentEquals(getString(R.string.SmartMatch))){
								livePeopleGrid.get(1).getDrawable().setAlpha((100-smartMatchTileIconTrans)*255/100);
							}
							else
							{
								int customTransIcon = SharedPrefs.getInt(
										getActivity(),
										getString(R.string.customTransIconKey) + livePeoplePos, 0, themeNameAsFileName);
								livePeopleGrid.get(1).getDrawable().setAlpha((100-customTransIcon)*255/100);
							}
							livePeopleGrid.get(1).startAnimation(grow_from_middle);
						}
					}, 200);
				}
				catch(Exception e){}
				finally{
					// Runs even when the body throws, so the cycle keeps ticking every 3000 ms
					// until onPause removes the callback.
					liveContactHandler.postDelayed(this, 3000);
				}
			}
		};
	}
	/**
	 * Same nine cells as livePeopleGrid, but this list is never shuffled and stays in layout
	 * order.
	 */
	private void imgviewTilesLivePeopleList() {
		ivTileLivePeopleList.clear();
		ivTileLivePeopleList.add(ivLivePeople1);
		ivTileLivePeopleList.add(ivLivePeople2);
		ivTileLivePeopleList.add(ivLivePeople3);
		ivTileLivePeopleList.add(ivLivePeople4);
		ivTileLivePeopleList.add(ivLivePeople5);
		ivTileLivePeopleList.add(ivLivePeople6);
		ivTileLivePeopleList.add(ivLivePeople7);
		ivTileLivePeopleList.add(ivLivePeople8);
		ivTileLivePeopleList.add(ivLivePeople9);
	}
	/**
	 * Picks the tile's background color: the theme-wide color when the tile's type is smartMatch
	 * (also the fallback), else the tile's own stored color. For position 20 the color goes on all
	 * nine live-people cells. Color.parseColor throws IllegalArgumentException on a malformed
	 * stored string.
	 */
	public void setTileCol(int tilePos) {
		String smartMatchColor = SharedPrefs.getString(getActivity(),
				getString(R.string.tileColorCodeKey),
				getString(themeRes(R.string.tileCol_theme1)), themeNameAsFileName);
		String smartOrCustomColor = SharedPrefs.getString(getActivity(),
				getString(R.string.smartOrCustomColorKey) + tilePos,
				getString(R.string.smartMatch), themeNameAsFileName);
		if (smartOrCustomColor.contentEquals(getString(R.string.smartMatch))) {
			if(tilePos==livePeoplePos)
			{
				// Ends the method once all nine cells are colored, skipping the single-view
				// branch.
				for(int j=0;j<ivTileLivePeopleList.size();j++)
					ivTileLivePeopleList.get(j).setBackgroundColor(Color.parseColor(smartMatchColor));return;
			}
			else
				ivTileList.get(tilePos).setBackgroundColor(Color.parseColor(smartMatchColor));
		} else {
			// A tile switched to custom with no saved color falls back to the theme color
			// resource, so it looks unchanged.
			String customTileColor = SharedPrefs.getString(getActivity(),
					getString(R.string.tileColorKey) + tilePos,
					getString(themeRes(R.string.tileCol_theme1)), themeNameAsFileName);
			if(tilePos==livePeoplePos){
				for(int j=0;j<ivTileLivePeopleList.size();j++)
					ivTileLivePeopleList.get(j).setBackgroundColor(Color.parseColor(customTileColor));
			}
			else
				ivTileList.get(tilePos).setBackgroundColor(Color.parseColor(customTileColor));
		}
	}
	/**
	 * Registers this fragment on all 23 borders; onClick and onLongClick tell them apart by view
	 * id.
	 */
	private void setClickListener()
	{
		for (int i = 0; i < rlBorderList.size(); i++) {
			rlBorderList.get(i).setOnClickListener(this);
			rlBorderList.get(i).setOnLongClickListener(this);
		}
	}
	/**
	 * Fades the tile's border background. Transparency is a 0–100 percent, theme-wide or per tile,
	 * turned into alpha (100-t)*255/100: t=0 gives 255, t=50 gives 127, t=100 gives 0. The border
	 * must have a background drawable in the layout, or getBackground() returns null.
	 */
	private void setTileBorderTrans(int tilePos) {

		int smartMatchTileBorderTrans = SharedPrefs.getInt(getActivity(), getString(R.string.tileBorderTransKey), getResources().getInteger(themeRes(R.integer.tileBorderTrans_theme1)), themeNameAsFileName);
		String transTypeBorder = SharedPrefs.getString(getActivity(), getString(R.string.transTypeBorderKey) + tilePos, getString(R.string.SmartMatch), themeNameAsFileName);
		if (transTypeBorder.contentEquals(getString(R.string.SmartMatch))) {
			rlBorderList.get(tilePos).getBackground().setAlpha((100-smartMatchTileBorderTrans)*255/100);
		} else {
			// A tile switched to custom with no saved value falls back to 0, which leaves the
			// border fully opaque.
			int customTransBorder = SharedPrefs.getInt(getActivity(), getString(R.string.customTransBorderKey) + tilePos, 0, themeNameAsFileName);
			rlBorderList.get(tilePos).getBackground().setAlpha((100-customTransBorder)*255/100);
		}
	}
	/**
	 * Icon views in position order. Index 20 holds the live-gallery image view, since the people
	 * cells are reached through their own lists; 21 is the live-time image and 22 the gallery
	 * image again.
	 */
	private void prepareIvTileList() {
		ivTileList.clear();
		ivTileList.add(ivTile0);
		ivTileList.add(ivTile1);
		ivTileList.add(ivTile2);
		ivTileList.add(ivTile3);
		ivTileList.add(ivTile4);
		ivTileList.add(ivTile5);
		ivTileList.add(ivTile6);
		ivTileList.add(ivTile7);
		ivTileList.add(ivTile8);
		ivTileList.add(ivTile9);
		ivTileList.add(ivTile10);
		ivTileList.add(ivTile11);
		ivTileList.add(ivTile12);
		ivTileList.add(ivTile13);
		ivTileList.add(ivTile14);
		ivTileList.add(ivTile15);
		ivTileList.add(ivTile16);
		ivTileList.add(ivTile17);
		ivTileList.add(ivTile18);
		ivTileList.add(ivTile19);
		ivTileList.add(ivTileLiveGallery);
		ivTileList.add(ivTileLiveTime);
		ivTileList.add(ivTileLiveGallery);
	}
	/**
	 * Border layouts in position order, one distinct view per position, matching the ids that
	 * onClick and onLongClick map to positions.
	 */
	private void prepareRlBorderList() {
		rlBorderList.clear();
		rlBorderList.add(rlBorder0);
		rlBorderList.add(rlBorder1);
		rlBorderList.add(rlBorder2);
		rlBorderList.add(rlBorder3);
		rlBorderList.add(rlBorder4);
		rlBorderList.add(rlBorder5);
		rlBorderList.add(rlBorder6);
		rlBorderList.add(rlBorder7);
		rlBorderList.add(rlBorder8);
		rlBorderList.add(rlBorder9);
		rlBorderList.add(rlBorder10);
		rlBorderList.add(rlBorder11);
		rlBorderList.add(rlBorder12);
		rlBorderList.add(rlBorder13);
		rlBorderList.add(rlBorder14);
		rlBorderList.add(rlBorder15);
		rlBorderList.add(rlBorder16);
		rlBorderList.add(rlBorder17);
		rlBorderList.add(rlBorder18);
		rlBorderList.add(rlBorder19);
		rlBorderList.add(rlBorderLivePeople);
		rlBorderList.add(rlBorderLiveTime);
		rlBorderList.add(rlBorderLiveGallery);
	}

	// TO GET XML ID'S
	private void xmlBridging() {
		// Every lookup goes through v, so this must run after inflation; an id absent from the
		// theme1 layout leaves its field null, and the list loops would then fail on it.
		rlBorder0 = (RelativeLayout) v.findViewById(R.id.rlBorder0);
		rlBorder1 = (RelativeLayout) v.findViewById(R.id.rlBorder1);
		rlBorder2 = (RelativeLayout) v.findViewById(R.id.rlBorder2);
		rlBorder3 = (RelativeLayout) v.findViewById(R.id.rlBorder3);
		rlBorder4 = (RelativeLayout) v.findViewById(R.id.rlBorder4);
		rlBorder5 = (RelativeLayout) v.findViewById(R.id.rlBorder5);
		rlBorder6 = (RelativeLayout) v.findViewById(R.id.rlBorder6);
		rlBorder7 = (RelativeLayout) v.findViewById(R.id.rlBorder7);
		rlBorder8 = (RelativeLayout) v.findViewById(R.id.rlBorder8);
		rlBorder9 = (RelativeLayout) v.findViewById(R.id.rlBorder9);
		rlBorder10 = (RelativeLayout) v.findViewById(R.id.rlBorder10);
		rlBorder11 = (RelativeLayout) v.findViewById(R.id.rlBorder11);
		rlBorder12 = (RelativeLayout) v.findViewById(R.id.rlBorder12);
		rlBorder13 = (RelativeLayout) v.findViewById(R.id.rlBorder13);
		rlBorder14 = (RelativeLayout) v.findViewById(R.id.rlBorder14);
		rlBorder15 = (RelativeLayout) v.findViewById(R.id.rlBorder15);
		rlBorder16 = (RelativeLayout) v.findViewById(R.id.rlBorder16);
		rlBorder17 = (RelativeLayout) v.findViewById(R.id.rlBorder17);
		rlBorder18 = (RelativeLayout) v.findViewById(R.id.rlBorder18);
		rlBorder19 = (RelativeLayout) v.findViewById(R.id.rlBorder19);
		rlBorderLivePeople = (RelativeLayout)v.findViewById(R.id.rlBorderLivePeople);
		rlBorderLiveTime = (RelativeLayout)v.findViewById(R.id.rlBorderLiveTime);
		rlBorderLiveGallery = (RelativeLayout)v.findViewById(R.id.rlBorderLiveGallery);

		ivTile0 = (ImageView) v.findViewById(R.id.ivTile0);
		ivTile1 = (ImageView) v.findViewById(R.id.ivTile1);
		ivTile2 = (ImageView) v.findViewById(R.id.ivTile2);
		ivTile3 = (ImageView) v.findViewById(R.id.ivTile3);
		ivTile4 = (ImageView) v.findViewById(R.id.ivTile4);
		ivTile5 = (ImageView) v.findViewById(R.id.ivTile5);
		ivTile6 = (ImageView) v.findViewById(R.id.ivTile6);
		ivTile7 = (ImageView) v.findViewById(R.id.ivTile7);
		ivTile8 = (ImageView) v.findViewById(R.id.ivTile8);
		ivTile9 = (ImageView) v.findViewById(R.id.ivTile9);
		ivTile10 = (ImageView) v.findViewById(R.id.ivTile10);
		ivTile11 = (ImageView) v.findViewById(R.id.ivTile11);
		ivTile12 = (ImageView) v.findViewById(R.id.ivTile12);
		ivTile13 = (ImageView) v.findViewById(R.id.ivTile13);
		ivTile14 = (ImageView) v.findViewById(R.id.ivTile14);
		ivTile15 = (ImageView) v.findViewById(R.id.ivTile15);
		ivTile16 = (ImageView) v.findViewById(R.id.ivTile16);
		ivTile17 = (ImageView) v.findViewById(R.id.ivTile17);
		ivTile18 = (ImageView) v.findViewById(R.id.ivTile18);
		ivTile19 = (ImageView) v.findViewById(R.id.ivTile19);
		ivLivePeople1 = (ImageView) v.findViewById(R.id.ivLivePeople1);
		ivLivePeople2 = (ImageView) v.findViewById(R.id.ivLivePeople2);
		ivLivePeople3 = (ImageView) v.findViewById(R.id.ivLivePeople3);
		ivLivePeople4 = (ImageView) v.findViewById(R.id.ivLivePeople4);
		ivLivePeople5 = (ImageView) v.findViewById(R.id.ivLivePeople5);
		ivLivePeople6 = (ImageView) v.findViewById(R.id.ivLivePeople6);
		ivLivePeople7 = (ImageView) v.findViewById(R.id.ivLivePeople7);
		ivLivePeople8 = (ImageView) v.findViewById(R.id.ivLivePeople8);
		ivLivePeople9 = (ImageView) v.findViewById(R.id.ivLivePeople9);
		ivTileLiveTime = (ImageView)v.findViewById(R.id.ivTileLiveTime);
		ivTileLiveGallery = (ImageView)v.findViewById(R.id.ivTileLiveGallery);

		txtTile0 = (TextView) v.findViewById(R.id.txtTile0);
		txtTile1 = (TextView) v.findViewById(R.id.txtTile1);
		txtTile2 = (TextView) v.findViewById(R.id.txtTile2);
		txtTile3 = (TextView) v.findViewById(R.id.txtTile3);
		txtTile4 = (TextView) v.findViewById(R.id.txtTile4);
		txtTile5 = (TextView) v.findViewById(R.id.txtTile5);
		txtTile6 = (TextView) v.findViewById(R.id.txtTile6);
		txtTile7 = (TextView) v.findViewById(R.id.txtTile7);
		txtTile8 = (TextView) v.findViewById(R.id.txtTile8);
		txtTile9 = (TextView) v.findViewById(R.id.txtTile9);
		txtTile10 = (TextView) v.findViewById(R.id.txtTile10);
		txtTile11 = (TextView) v.findViewById(R.id.txtTile11);
		txtTile12 = (TextView) v.findViewById(R.id.txtTile12);
		txtTile13 = (TextView) v.findViewById(R.id.txtTile13);
		txtTile14 = (TextView) v.findViewById(R.id.txtTile14);
		txtTile15 = (TextView) v.findViewById(R.id.txtTile15);
		txtTile16 = (TextView) v.findViewById(R.id.txtTile16);
		txtTile17 = (TextView) v.findViewById(R.id.txtTile17);
		txtTile18 = (TextView) v.findViewById(R.id.txtTile18);
		txtTile19 = (TextView) v.findViewById(R.id.txtTile19);
		txtTileLivePeople = (TextView)v.findViewById(R.id.txtTileLivePeople);
		txtTime = (TextView)v.findViewById(R.id.txtTime);
		txtAmPm = (TextView)v.findViewById(R.id.txtAmPm);
		txtDate = (TextView)v.findViewById(R.id.txtDate);
		txtTileLiveGallery = (TextView)v.findViewById(R.id.txtTileLiveGallery);


		// Seven rows whose heights setLinearLayoutHeight sets to the measured square tile width.
		llRow1 = (LinearLayout) v.findViewById(R.id.llRow1);
		llRow2 = (LinearLayout) v.findViewById(R.id.llRow2);
		llRow3 = (LinearLayout) v.findViewById(R.id.llRow3);
		llRow4 = (LinearLayout) v.findViewById(R.id.llRow4);
		llRow5 = (LinearLayout) v.findViewById(R.id.llRow5);
		llRow6 = (LinearLayout) v.findViewById(R.id.llRow6);
		llRow7 = (LinearLayout) v.findViewById(R.id.llRow7);
		view_flipper_gallery = (ViewFlipper)v.findViewById(R.id.view_flipper_gallery);
	}

	/**
	 * Row height must equal the width ivTile1 gets from layout, which is unknown until a layout
	 * pass. The listener stays registered and recomputes on every global layout, saving the width
	 * so the next creation starts from the last measured value.
	 */
	private void setTileDimen() {

		ViewTreeObserver vto = ivTile1.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				twoByTwoDimen = ivTile1.getWidth();

				// Saved under a literal key so the next onCreateView can size the rows before its
				// first layout finishes.
				SharedPrefs.saveInt(mContext, "twoByTwoDimenKey", twoByTwoDimen, themeNameAsFileName);

				setLinearLayoutHeight();

			}
		});
		// Before the first layout the field is still 0, which is also the fallback when nothing
		// was saved yet; on a first run the rows start at height 0 until the listener fires.
		twoByTwoDimen = SharedPrefs.getInt(getActivity(), "twoByTwoDimenKey", twoByTwoDimen, themeNameAsFileName);
		setLinearLayoutHeight();
	}

	/**
	 * Only changes the LayoutParams fields; assigning height does not request a layout by itself,
	 * so it takes effect on the next layout pass.
	 */
	private void setLinearLayoutHeight() {
		llRow1.getLayoutParams().height = twoByTwoDimen;
		llRow2.getLayoutParams().height = twoByTwoDimen;
		llRow3.getLayoutParams().height = twoByTwoDimen;
		llRow4.getLayoutParams().height = twoByTwoDimen;
		llRow5.getLayoutParams().height = twoByTwoDimen;
		llRow6.getLayoutParams().height = twoByTwoDimen;
		llRow7.getLayoutParams().height = twoByTwoDimen;
	}

	/**
	 * Re-applies only what changed while the fragment was hidden. Each update flag is read with
	 * the theme's bool resource as fallback, acted on, then saved as false, so setting a flag true
	 * requests the work once. Afterwards it restarts gallery flipping, the live-people cycle and
	 * the clock.
	 */
	@Override
	public void onResume() {
		super.onResume();
		moveToStartScreen = SharedPrefs.getBool(getActivity(), getString(R.string.moveToStartScreenKey), getResources().getBoolean(R.bool.moveToStartScreen_Theme1), themeNameAsFileName);
		// When the flag is false the jump to page 0 is skipped once and the flag is saved back to
		// true, so the next resume jumps again.
		if (moveToStartScreen) {
			boolean exitOnLaunch = SharedPrefs.getBool(getActivity(), getString(R.string.exitOnLaunchKey), true, themeNameAsFileName);
			if (exitOnLaunch) {
				// API 11 and later use mPager, older devices legacyPager; both go to page 0.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					MainActivity.mPager.setCurrentItem(0);
				} else {
					MainActivity.legacyPager.setCurrentItem(0);
				}
			}
		}
		else SharedPrefs.saveBool(getActivity(), getString(R.string.moveToStartScreenKey), true, themeNameAsFileName);

		// Runs on every resume, not behind a flag.
		loadHomeTransition();
		updateTileCol = SharedPrefs.getBool(
				getActivity(),
				getString(R.string.updateTileColKey),
				getResources().getBoolean(R.bool.updateTileCol_Theme1),
				themeNameAsFileName);
		if (updateTileCol) 
		{
			int newAlpha = SharedPrefs.getInt(getActivity(), 
					getString(R.string.tileBackTransKey),
					getResources().getInteger(themeRes(R.integer.tileBackTrans_theme1)),
					themeNameAsFileName);
			// Warns when the background transparency is above 90 percent; for example 95 leaves
			// alpha (100-95)*255/100 = 12 out of 255.
			if(newAlpha>90)
				Toast.makeText(getActivity(), 
						getString(R.string.transWarning1)+" "+newAlpha+" "+getString(R.string.transWarning2), 
						Toast.LENGTH_LONG)
						.show();
			// Color before transparency, because setTileBackTrans adjusts the background that
			// setTileCol sets.
			for (int i = 0; i < ivTileList.size(); i++) 
			{ 
				setTileCol(i); 
				setTileBackTrans(i); 
			}
			SharedPrefs.saveBool(getActivity(), getString(R.string.updateTileColKey), false, themeNameAsFileName);
		}
		updateTileTextCol = SharedPrefs.getBool(
				getActivity(),
				getString(R.string.updateTileTextColKey),
				getResources().getBoolean(R.bool.updateTileTextCol_Theme1),
				themeNameAsFileName);
		// Color then alpha: setTileTextTrans keeps the RGB of the current text color and replaces
		// only its alpha, and setTileTextColor sets the full color including alpha.
		if (updateTileTextCol) {
			for (int i = 0; i < tileTextList.size(); i++)
			{ 

				setTileTextColor(i);
				setTileTextTrans(i);
			}
			SharedPrefs.saveBool(getActivity(), getString(R.string.updateTileTextColKey), false, themeNameAsFileName);
		}
		updateTileTextVisibility = SharedPrefs.getBool(
				getActivity(),
				getString(R.string.updateTileTextVisibilityKey),
				getResources().getBoolean(R.bool.updateTileTextVisibility_Theme1),
				themeNameAsFileName);
		if (updateTileTextVisibility) {
			for (int i = 0; i < tileTextList.size(); i++) { setTileTextVisibility(i); }
			SharedPrefs.saveBool(getActivity(), getString(R.string.updateTileTextVisibilityKey), false, themeNameAsFileName);
		}
		updateTileTextAlignment = SharedPrefs.getBool(
				getActivity(),
				getString(R.string.updateTileTextAlignmentKey),
				getResources().getBoolean(R.bool.updateTileTextAlignment_Theme1),
				themeNameAsFileName);
		if (updateTileTextAlignment) {
			for (int i = 0; i < tileTextList.size(); i++) { setTileTextAlignment(i); }
			SharedPrefs.saveBool(getActivity(), getString(R.string.updateTileTextAlignmentKey), false, themeNameAsFileName);
		}
		updateTileTextTrans = SharedPrefs.getBool(
				getActivity(),
				getString(R.string.updateTileTextTransKey),
				getResources().getBoolean(R.bool.updateTileTextTrans_Theme1),
				themeNameAsFileName);
		if (updateTileTextTrans) {
			for (int i = 0; i < tileTextList.size(); i++) { setTileTextTrans(i); }
			SharedPrefs.saveBool(getActivity(), getString(R.string.updateTileTextTransKey), false, themeNameAsFileName);
		}
		updateTileBackTrans = SharedPrefs.getBool(
				getActivity(),
				getString(R.string.updateTileBackTransKey),
				getResources().getBoolean(R.bool.updateTileBackTrans_Theme1),
				themeNameAsFileName);
		if (updateTileBackTrans) {
			for (int i = 0; i < ivTileList.size(); i++) { setTileBackTrans(i); }
			SharedPrefs.saveBool(getActivity(), getString(R.string.updateTileBackTransKey), false, themeNameAsFileName);
		}
		updateTileIconTrans = SharedPrefs.getBool(
				getActivity(),
				getString(R.string.updateTileIconTransKey),
				getResources().getBoolean(R.bool.updateTileIconTrans_Theme1),
				themeNameAsFileName);
		if (updateTileIconTrans) {
			for (int i = 0; i < ivTileList.size(); i++) { setTileIconTrans(i); }
			SharedPrefs.saveBool(getActivity(), getString(R.string.updateTileIconTransKey), false, themeNameAsFileName);
		}
		updateTileBorderTrans = SharedPrefs.getBool(
				getActivity(),
				getString(R.string.updateTileBorderTransKey),
				getResources().getBoolean(R.bool.updateTileBorderTrans_Theme1),
				themeNameAsFileName);
		// Loops over rlBorderList, which covers the same 23 positions as the other lists.
		if (updateTileBorderTrans) {
			for (int i = 0; i < rlBorderList.size(); i++) { setTileBorderTrans(i); }
			SharedPrefs.saveBool(getActivity(), getString(R.string.updateTileBorderTransKey), false, themeNameAsFileName);
		}

		updateLiveGallery = SharedPrefs.getBool(
				getActivity(),
				getString(R.string.updateLiveGalleryKey),
				false,
				themeNameAsFileName);
		// True on the first resume after onCreateView saves it. The flipper is emptied before
		// rebuilding so the images are not added twice.
		if(updateLiveGallery){
			view_flipper_gallery.removeAllViews();
			setViewFlipperGallery();
			SharedPrefs.saveBool(getActivity(), getString(R.string.updateLiveGalleryKey), false, themeNameAsFileName);
		}
		flipGallery = SharedPrefs.getBool(
				getActivity(),
				getString(R.string.flipGalleryKey),
				false,
				themeNameAsFileName);
		// flipGallery true means the gallery was paused with a double tap, so flipping starts only
		// when it is false.
		if(!flipGallery)
			view_flipper_gallery.startFlipping();

		//LIVE CONTACT HANDLER
		startLiveContactHandler();
		//this is to update overscroll mode
		updateOverScroll = SharedPrefs.getBool(
				getActivity(),
				getString(R.string.updateOverScrollKey),
				getResources().getBoolean(R.bool.updateOverScroll_Theme1),
				themeNameAsFileName);
		// Same one-shot flag pattern for the over-scroll setting, which onCreateView already
		// applied once.
		if(updateOverScroll){
			loadOverScrollMode();
			SharedPrefs.saveBool(getActivity(), getString(R.string.updateOverScrollKey), false, themeNameAsFileName);
		}
		// setTime starts a fresh clock thread each resume, matched by the interrupt in onPause.
		// setDate sets the date text once, so it changes only on a later resume or after the
		// live-time tile is edited.
		setTime();
		setDate();
	}
	/**
	 * A background thread wakes every second and posts the UI update. It ends when the fragment is
	 * detached (getActivity() null) or when onPause interrupts it. The format is re-read each tick,
	 * so a new format shows within a second without a restart.
	 */
	private void setTime() {
		clockThread = new Thread() {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						// Sleeps before the first update, so after a resume the clock keeps its
						// old text for up to a second. An interrupt during the sleep throws and
						// ends the loop through the catch below.
						Thread.sleep(1000);//to cal time after each 1 sec.
						// A detached fragment stops the thread instead of dereferencing a null
						// activity.
						if(getActivity()==null)
							return;
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Checked again on the UI thread because the fragment can detach
								// between posting and running.
								if (getActivity() != null) {
									String timeFormat = SharedPrefs.getString(
											getActivity(),
											getString(R.string.timeFormatKey),
											getString(themeRes(R.string.timeFormat_theme1)),
											themeNameAsFileName);
									Log.v(TAG, "timeFormat "+timeFormat);

									String timeStr;
									// A format ending in " aa" shows AM/PM in its own view: "h:mm
									// aa" loses its last three characters and becomes "h:mm" for
									// txtTime, while a separate "aa" formatter fills txtAmPm. Any
									// other format hides txtAmPm.
									if (timeFormat.endsWith(" aa")) {
										int len = timeFormat.length();
										timeFormat = timeFormat.substring(0, len - 3);
										SimpleDateFormat format = new SimpleDateFormat("aa", Locale.getDefault());
										String amPmStr = format.format(new Date().getTime());
										txtAmPm.setText(amPmStr);
										txtAmPm.setVisibility(View.VISIBLE);
									} else {
										txtAmPm.setVisibility(View.GONE);
									} 
									// SimpleDateFormat throws IllegalArgumentException for a
									// stored pattern it cannot parse, and that exception would
									// occur on the UI thread.
									SimpleDateFormat format = new SimpleDateFormat(timeFormat, Locale.getDefault());
									timeStr = format.format(new Date().getTime());
									txtTime.setText(timeStr);
								}
							}
						});
					}
				} catch (InterruptedException e) {
				}
			}
		};

		clockThread.start();
	}
	/**
	 * Builds one date pattern from four stored parts joined by spaces and formats today's date
	 * with it. A part stored as "1st" is a marker for the day of month with an English ordinal
	 * suffix, chosen from today's day number before formatting.
	 */
	private void setDate() {


		String dateFormat0 = SharedPrefs.getString(
				getActivity(),
				getString(R.string.dateFormatKey0),
				getString(themeRes(R.string.dateFormat0_theme1)),
				themeNameAsFileName);
		// Suffix from the last digit with 11, 12 and 13 excluded: day 1 or 21 gives d'st'
		// ("21st"), 22 gives d'nd', 23 gives d'rd', and 11, 12, 13 or any other day give d'th'.
		// The quotes make SimpleDateFormat print the letters literally.
		if(dateFormat0.contentEquals("1st")){
			SimpleDateFormat sDate = new SimpleDateFormat("d", Locale.getDefault());
			String dayOfMonth = sDate.format(new Date());                    
			if(dayOfMonth.endsWith("1") && !dayOfMonth.endsWith("11")){
				dateFormat0 = "d\'st\'";}
			else if(dayOfMonth.endsWith("2") && !dayOfMonth.endsWith("12")){
				dateFormat0 = "d\'nd\'";}
			else if(dayOfMonth.endsWith("3") && !dayOfMonth.endsWith("13")){
				dateFormat0 = "d\'rd\'";}
			else
				dateFormat0 = "d\'th\'";
		}
		// Same ordinal handling as the first part, repeated for each remaining part.
		String dateFormat1 = SharedPrefs.getString(
				getActivity(),
				getString(R.string.dateFormatKey1),
				getString(themeRes(R.string.dateFormat1_theme1)),
				themeNameAsFileName);
		if(dateFormat1.contentEquals("1st")){
			SimpleDateFormat sDate = new SimpleDateFormat("d", Locale.getDefault());
			String dayOfMonth = sDate.format(new Date());                    
			if(dayOfMonth.endsWith("1") && !dayOfMonth.endsWith("11")){
				dateFormat1 = "d\'st\'";}
			else if(dayOfMonth.endsWith("2") && !dayOfMonth.endsWith("12")){
				dateFormat1 = "d\'nd\'";}
			else if(dayOfMonth.endsWith("3") && !dayOfMonth.endsWith("13")){
				dateFormat1 = "d\'rd\'";}
			else
				dateFormat1 = "d\'th\'";
		}
		String dateFormat2 = SharedPrefs.getString(
				getActivity(),
				getString(R.string.dateFormatKey2),
				getString(themeRes(R.string.dateFormat2_theme1)),
				themeNameAsFileName);
		if(dateFormat2.contentEquals("1st")){
			SimpleDateFormat sDate = new SimpleDateFormat("d", Locale.getDefault());
			String dayOfMonth = sDate.format(new Date());                    
			if(dayOfMonth.endsWith("1") && !dayOfMonth.endsWith("11")){
				dateFormat2 = "d\'st\'";}
			else if(dayOfMonth.endsWith("2") && !dayOfMonth.endsWith("12")){
				dateFormat2 = "d\'nd\'";}
			else if(dayOfMonth.endsWith("3") && !dayOfMonth.endsWith("13")){
				dateFormat2 = "d\'rd\'";}
			else
				dateFormat2 = "d\'th\'";
		}
		String dateFormat3 = SharedPrefs.getString(
				getActivity(),
				getString(R.string.dateFormatKey3),
				getString(themeRes(R.string.dateFormat3_theme1)),
				themeNameAsFileName);
		if(dateFormat3.contentEquals("1st")){
			SimpleDateFormat sDate = new SimpleDateFormat("d", Locale.getDefault());
			String dayOfMonth = sDate.format(new Date());                    
			if(dayOfMonth.endsWith("1") && !dayOfMonth.endsWith("11")){
				dateFormat3 = "d\'st\'";}
			else if(dayOfMonth.endsWith("2") && !dayOfMonth.endsWith("12")){
				dateFormat3 = "d\'nd\'";}
			else if(dayOfMonth.endsWith("3") && !dayOfMonth.endsWith("13")){
				dateFormat3 = "d\'rd\'";}
			else
				dateFormat3 = "d\'th\'";
		}

		// For example the parts "EEEE", "1st", "MMMM", "yyyy" on the 22nd become "EEEE d'nd' MMMM
		// yyyy". An empty part still contributes its separating space.
		String datePattern = dateFormat0 + " " + dateFormat1 +" "+dateFormat2+" "+dateFormat3;
		SimpleDateFormat formatCurrentDate = new SimpleDateFormat(datePattern, Locale.getDefault());
		String currentDate = formatCurrentDate.format(new Date());        
		txtDate.setText(currentDate);
	}
	/**
	 * Loads every file in the liveGallery folder into its own ImageView inside the flipper. When
	 * the folder does not exist yet, it is first seeded with three bundled drawables so the tile
	 * has images.
	 */
	private void setViewFlipperGallery() {

		File dir = new File(getActivity().getFilesDir().getPath()+"/liveGallery/");
		// Seeding depends only on the folder being absent; a folder that exists but is empty stays
		// empty.
		if(!dir.exists()){
			dir.mkdirs();
			Bitmap image0 = BitmapFactory.decodeResource(getResources(),
					R.drawable.lv1);
			Bitmap image1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.lv2);
			Bitmap image2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.lv3);

			FileOutputStream fos;
			try {

				File imgPath = new File(dir ,"image0");
				fos = new FileOutputStream(imgPath);
				image0.compress(CompressFormat.PNG, 100, fos);
				fos.close();

				File imgPath1 = new File(dir ,"image1");
				fos = new FileOutputStream(imgPath1);
				image1.compress(CompressFormat.PNG, 100, fos);
				fos.close();

				File imgPath2 = new File(dir ,"image2");
				fos = new FileOutputStream(imgPath2);
				image2.compress(CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Files are added in listFiles order, which File does not guarantee to be sorted.
		File[] liveGalleryImgList = dir.listFiles();
		for(int i=0;i<liveGalleryImgList.length;i++){
			ImageView imgView = new ImageView(getActivity());
			imgView.setScaleType(ScaleType.CENTER_CROP);
			// Held in the field only while one view is built, then cleared after the view takes
			// the bitmap.
			liveGalleryBitmap = BitmapFactory.decodeFile(liveGalleryImgList[i].getAbsolutePath());
			imgView.setImageBitmap(liveGalleryBitmap);
			// Applies the same icon transparency rule as the live-people tile, keyed by
			// liveGalleryPos, with alpha (100-t)*255/100 on each image; the theme-wide fallback
			// here is the tileIconTrans_default resource.
			int smartMatchTileIconTrans = SharedPrefs.getInt(
					getActivity(),
					getString(R.string.tileIconTransKey),
					getResources()
					.getInteger(
							R.integer.tileIconTrans_default),
							themeNameAsFileName);
			String transTypeIcon = SharedPrefs.getString(getActivity(), getString(R.string.transTypeIconKey) + liveGalleryPos, getString(R.string.SmartMatch), themeNameAsFileName);
			if(transTypeIcon.contentEquals(getString(R.string.SmartMatch))){
				imgView.getDrawable().setAlpha((100-smartMatchTileIconTrans)*255/100);
			}
			else
			{
				int customTransIcon = SharedPrefs.getInt(
						getActivity(),
						getString(R.string.customTransIconKey) + liveGalleryPos, 0, themeNameAsFileName);
				imgView.getDrawable().setAlpha((100-customTransIcon)*255/100);
			}
			view_flipper_gallery.addView(imgView);
			//dereference bitmap. 
			liveGalleryBitmap=null;
		}

		// Images rotate every 3000 ms once startFlipping is called from onResume or the double-tap
		// toggle.
		view_flipper_gallery.setFlipInterval(3000);
		view_flipper_gallery.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.up_in));
		view_flipper_gallery.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.up_out));
	}

	/**
	 * Sets caption gravity for one position. On smartMatch the theme-wide alignment applies;
	 * "default" centers this caption but then forces every big tile plus the live-people and
	 * live-gallery captions to LEFT, so each call resets those whatever tilePos is. A custom type
	 * names the alignment directly, and an unknown string leaves gravity unchanged.
	 */
	private void setTileTextAlignment(int tilePos) {

		String smartMatchTileTextAlignment = SharedPrefs.getString(
				getActivity(),
				getString(R.string.textAlignmentKey),
				getString(themeRes(R.string.tileTextAlign_theme1)),
				themeNameAsFileName);
		String tileTextAlignmentType = SharedPrefs.getString(
				getActivity(),
				getString(R.string.tileTextAlignmentTypeKey) + tilePos,
				getString(R.string.smartMatch), themeNameAsFileName);
		if (tileTextAlignmentType.contentEquals(getString(R.string.smartMatch))) 
		{
			if(smartMatchTileTextAlignment.contentEquals("default"))
			{
				tileTextList.get(tilePos).setGravity(Gravity.CENTER);
				//big tiles are left aligned
				tileTextList.get(bigTile0).setGravity(Gravity.LEFT);
				tileTextList.get(bigTile1).setGravity(Gravity.LEFT);
				tileTextList.get(bigTile2).setGravity(Gravity.LEFT);
				tileTextList.get(bigTile3).setGravity(Gravity.LEFT);
				tileTextList.get(bigTile4).setGravity(Gravity.LEFT);
				tileTextList.get(bigTile5).setGravity(Gravity.LEFT);
				tileTextList.get(bigTile6).setGravity(Gravity.LEFT);
				tileTextList.get(bigTile11).setGravity(Gravity.LEFT);
				tileTextList.get(bigTile16).setGravity(Gravity.LEFT);
				tileTextList.get(bigTile17).setGravity(Gravity.LEFT);
				tileTextList.get(bigTile18).setGravity(Gravity.LEFT);
				tileTextList.get(bigTile19).setGravity(Gravity.LEFT);
				//for live people and live gallery text
				tileTextList.get(livePeoplePos).setGravity(Gravity.LEFT);
				tileTextList.get(liveGalleryPos).setGravity(Gravity.LEFT);
			}
			else if(smartMatchTileTextAlignment.contentEquals("left"))
			{
				tileTextList.get(tilePos).setGravity(Gravity.LEFT);
			}
			else if(smartMatchTileTextAlignment.contentEquals("right"))
			{
				tileTextList.get(tilePos).setGravity(Gravity.RIGHT);
			}
			else if(smartMatchTileTextAlignment.contentEquals("center"))
			{
				tileTextList.get(tilePos).setGravity(Gravity.CENTER);
			}

		} else {
			if(tileTextAlignmentType.contentEquals("left"))
				tileTextList.get(tilePos).setGravity(Gravity.LEFT);
			else if(tileTextAlignmentType.contentEquals("right"))
				tileTextList.get(tilePos).setGravity(Gravity.RIGHT);
			else if(tileTextAlignmentType.contentEquals("center"))
				tileTextList.get(tilePos).setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Same shape as setTileTextAlignment: on smartMatch the theme mode decides, and "default"
	 * hides this caption and then shows every big tile's and the live-gallery caption on each
	 * call. A custom "show" or "hide" applies to this tile alone; any other value leaves
	 * visibility as it was.
	 */
	private void setTileTextVisibility(int tilePos) {
		String smartMatchTileTextVisibility = SharedPrefs.getString(
				getActivity(),
				getString(R.string.tileTextVisibilityKey),
				getString(themeRes(R.string.textVisibilityMode_theme1)),
				themeNameAsFileName);
		String tileTextVisibilityType = SharedPrefs.getString(
				getActivity(),
				getString(R.string.tileTextVisibilityTypeKey) + tilePos,
				getString(R.string.smartMatch), themeNameAsFileName);
		if (tileTextVisibilityType.contentEquals(getString(R.string.smartMatch))) 
		{
			if(smartMatchTileTextVisibility.contentEquals("default"))
			{
				tileTextList.get(tilePos).setVisibility(View.GONE);
				//big tiles always show their text
				tileTextList.get(bigTile0).setVisibility(View.VISIBLE);
				tileTextList.get(bigTile1).setVisibility(View.VISIBLE);
				tileTextList.get(bigTile2).setVisibility(View.VISIBLE);
				tileTextList.get(bigTile3).setVisibility(View.VISIBLE);
				tileTextList.get(bigTile4).setVisibility(View.VISIBLE);
				tileTextList.get(bigTile5).setVisibility(View.VISIBLE);
				tileTextList.get(bigTile6).setVisibility(View.VISIBLE);
				tileTextList.get(bigTile11).setVisibility(View.VISIBLE);
				tileTextList.get(bigTile16).setVisibility(View.VISIBLE);
				tileTextList.get(bigTile17).setVisibility(View.VISIBLE);
				tileTextList.get(bigTile18).setVisibility(View.VISIBLE);
				tileTextList.get(bigTile19).setVisibility(View.VISIBLE);
				//for live gallery text
				tileTextList.get(liveGalleryPos).setVisibility(View.VISIBLE);
			}
			else if(smartMatchTileTextVisibility.contentEquals("show on all tile"))
			{
				tileTextList.get(tilePos).setVisibility(View.VISIBLE);
			}
			else if(smartMatchTileTextVisibility.contentEquals("hide on all tile"))
			{
				tileTextList.get(tilePos).setVisibility(View.GONE);
			}

		} else {
			if(tileTextVisibilityType.contentEquals("show"))
			{
				tileTextList.get(tilePos).setVisibility(View.VISIBLE);
			}
			else if(tileTextVisibilityType.contentEquals("hide"))
			{
				tileTextList.get(tilePos).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets the full caption color, alpha included, which discards any transparency set earlier, so
	 * each caller runs setTileTextTrans after it. A custom tile with no saved color falls back to
	 * "#ffffff".
	 */
	private void setTileTextColor(int tilePos) {
		String smartMatchTileTextColor = SharedPrefs.getString(
				getActivity(),
				getString(R.string.tileTextColorCodeKey),
				getString(themeRes(R.string.tileTextCol_theme1)),
				themeNameAsFileName);
		String tileTextColorType = SharedPrefs.getString(
				getActivity(),
				getString(R.string.tileTextColorTypeKey) + tilePos,
				getString(R.string.smartMatch), themeNameAsFileName);
		if (tileTextColorType.contentEquals(getString(R.string.smartMatch))) {
			tileTextList.get(tilePos).setTextColor(Color.parseColor(smartMatchTileTextColor));
		} else {
			String customTileTextColor = SharedPrefs.getString(
					getActivity(),
					getString(R.string.tileTextColorKey) + tilePos,
					"#ffffff", themeNameAsFileName);
			tileTextList.get(tilePos).setTextColor(Color.parseColor(customTileTextColor));
		}
	}
	/**
	 * Plays the chosen entrance animation and scrolls to the top. TargetApi only silences the lint
	 * check; the SDK test below keeps ObjectAnimator off older devices, which use smoothScrollTo
	 * instead.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void loadHomeTransition() {
		String homeTransition = SharedPrefs.getString(
				getActivity(),
				getString(R.string.homeTransitionKey),
				getString(themeRes(R.string.homeTransition_theme1)), themeNameAsFileName);
		if(homeTransition.contentEquals("disable"))
			return;
		// Maps the setting to an anim resource name: "slide up" becomes "ht_slide_up".
		// getIdentifier returns 0 when no such resource exists, and overridePendingTransition with
		// 0 plays no enter animation.
		homeTransition="ht_"+homeTransition.replace(" ", "_");
		int homeTransitionXml = getResources().getIdentifier(homeTransition, "anim", getActivity().getPackageName());
		getActivity().overridePendingTransition(homeTransitionXml, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Animates the scroll view's scrollY property to 0 over 400 ms; ObjectAnimator reaches
			// it through the view's setScrollY method.
			ObjectAnimator animator = ObjectAnimator.ofInt(bouncyScrollView, "scrollY", 0);
			animator.setDuration(400);
			animator.start();
		} else {
			bouncyScrollView.smoothScrollTo(0, 0);
		}
	}
	/**
	 * Over-scroll is enabled only for the exact string "enable"; any other stored value disables
	 * it.
	 */
	private void loadOverScrollMode() {
		if(SharedPrefs.getString(getActivity(),
				getString(R.string.overScrollModeKey),
				getString(themeRes(R.string.overScrollMode_theme1)),
				themeNameAsFileName).contentEquals("enable"))
			bouncyScrollView.setOverScrollEnabled(true);
		else
			bouncyScrollView.setOverScrollEnabled(false);
	}
	/**
	 * Keeps the caption's current RGB and replaces its alpha with (100-t)*255/100, so it must run
	 * after setTileTextColor. White text with t=20 gives alpha 80*255/100 = 204, i.e. ARGB (204,
	 * 255, 255, 255).
	 */
	private void setTileTextTrans(int tilePos) {
		int smartMatchTileTextTrans = SharedPrefs.getInt(
				getActivity(),
				getString(R.string.tileTextTransKey),
				getResources()
				.getInteger(
						themeRes(R.integer.tileTextTrans_theme1)),
						themeNameAsFileName);
		String transTypeText = SharedPrefs.getString(getActivity(), getString(R.string.transTypeTextKey) + tilePos, getString(R.string.SmartMatch), themeNameAsFileName);
		if(transTypeText.contentEquals(getString(R.string.SmartMatch))){
			int col = tileTextList.get(tilePos).getTextColors().getDefaultColor();
			tileTextList.get(tilePos).setTextColor(Color.argb((100-smartMatchTileTextTrans)*255/100, Color.red(col), Color.green(col), Color.blue(col)));
		}
		else
		{
			int customTransText = SharedPrefs.getInt(
					getActivity(),
					getString(R.string.customTransTextKey) + tilePos, 0, themeNameAsFileName);
			int col = tileTextList.get(tilePos).getTextColors().getDefaultColor();
			tileTextList.get(tilePos).setTextColor(Color.argb((100-customTransText)*255/100, Color.red(col), Color.green(col), Color.blue(col)));
		}
	}
	/**
	 * Applies icon transparency for one position. Position 20 sets drawable alpha on each
	 * live-people cell that has an image; position 21 has no image icon, so the alpha goes into
	 * the three clock text colors; other positions fade the icon drawable when one is set. The
	 * custom fallback 0 means opaque.
	 */
	public void setTileIconTrans(int tilePos) {
		int smartMatchTileIconTrans = SharedPrefs.getInt(
				getActivity(),
				getString(R.string.tileIconTransKey),
				getResources()
				.getInteger(
						themeRes(R.integer.tileIconTrans_theme1)),
						themeNameAsFileName);
		String transTypeIcon = SharedPrefs.getString(getActivity(), getString(R.string.transTypeIconKey) + tilePos, getString(R.string.SmartMatch), themeNameAsFileName);
		if(transTypeIcon.contentEquals(getString(R.string.SmartMatch))){
			if(tilePos==livePeoplePos){
				for(int j=0;j<livePeopleGrid.size();j++)
					if(livePeopleGrid.get(j).getDrawable()!=null){
						livePeopleGrid.get(j).getDrawable().setAlpha((100-smartMatchTileIconTrans)*255/100);
					}
				// Only the smartMatch branch returns here; the custom branch reaches the end
				// through its if-else chain, so both behave the same.
				return;
			}
			else if(tilePos==liveTimePos){
				for(int k=0;k<txtLiveTimeList.size();k++)
				{
					int col = txtLiveTimeList.get(k).getTextColors().getDefaultColor();
					txtLiveTimeList.get(k).setTextColor(Color.argb((100-smartMatchTileIconTrans)*255/100, Color.red(col), Color.green(col), Color.blue(col)));
				}
			}
			else if(ivTileList.get(tilePos).getDrawable()!=null){
				ivTileList.get(tilePos).getDrawable().setAlpha((100-smartMatchTileIconTrans)*255/100);
			}
		}
		else
		{
			int customTransIcon = SharedPrefs.getInt(
					getActivity(),
					getString(R.string.customTransIconKey) + tilePos, 0, themeNameAsFileName);
			if(tilePos==livePeoplePos){
				for(int j=0;j<livePeopleGrid.size();j++)
					if(livePeopleGrid.get(j).getDrawable()!=null){
						livePeopleGrid.get(j).getDrawable().setAlpha((100-customTransIcon)*255/100);
					}
			}

			else if(tilePos==liveTimePos){
				for(int k=0;k<txtLiveTimeList.size();k++)
				{
					int col = txtLiveTimeList.get(k).getTextColors().getDefaultColor();
					txtLiveTimeList.get(k).setTextColor(Color.argb((100-customTransIcon)*255/100, Color.red(col), Color.green(col), Color.blue(col)));
				}
			}
			else if(ivTileList.get(tilePos).getDrawable()!=null){
				ivTileList.get(tilePos).getDrawable().setAlpha((100-customTransIcon)*255/100);
			}
		}	
	}
	/**
	 * Fades the tile's background drawable with the same percent-to-alpha rule, and position 20
	 * fades all nine people cells instead. It needs a background drawable, which setTileCol
	 * provides through setBackgroundColor.
	 */
	public void setTileBackTrans(int tilePos) {
		int smartMatchTileBackTrans = SharedPrefs.getInt(
				getActivity(),
				getString(R.string.tileBackTransKey),
				getResources().getInteger(
						themeRes(R.integer.tileBackTrans_theme1)),
						themeNameAsFileName);
		String transTypeBack = SharedPrefs.getString(getActivity(), getString(R.string.transTypeBackKey) + tilePos, getString(R.string.SmartMatch), themeNameAsFileName);
		if(transTypeBack.contentEquals(getString(R.string.SmartMatch))){
			if(tilePos==livePeoplePos){
				for(int i=0;i<livePeopleGrid.size();i++)
					livePeopleGrid.get(i).getBackground().setAlpha((100-smartMatchTileBackTrans)*255/100);
			}
			else
				ivTileList.get(tilePos).getBackground().setAlpha((100-smartMatchTileBackTrans)*255/100);
		}
		else
		{
			int customTransBack = SharedPrefs.getInt(
					getActivity(),
					getString(R.string.customTransBackKey) + tilePos, 0, themeNameAsFileName);
			if(tilePos==livePeoplePos){
				for(int i=0;i<livePeopleGrid.size();i++)
					livePeopleGrid.get(i).getBackground().setAlpha((100-customTransBack)*255/100);
			}
			else
				ivTileList.get(tilePos).getBackground().setAlpha((100-customTransBack)*255/100);
		}
	}
	/**
	 * Stops the live-people cycle and the clock. onResume starts both again, through
	 * startLiveContactHandler and setTime, so a single loop of each runs.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Removes only the runnable currently held in the field, which is the one
		// startLiveContactHandler posted, since any rebuild assigns the field before it is posted.
		liveContactHandler.removeCallbacks(liveContactRunnable);
		clockThread.interrupt();
	}
	/**
	 * Refreshes the contact thumbnails when the stored status asks for it, which holds on first
	 * run through the fallback and after ContactsObserver reports a change, then starts the
	 * 3-second cycle. The status is saved as "doNotUpdate" afterwards, so later resumes reuse the
	 * saved files.
	 */
	private void startLiveContactHandler() {

		String liveContactStatus = SharedPrefs.getString(
				getActivity(),
				getString(R.string.updateLiveContactPhotoKey),
				getString(R.string.updateLivePeople), themeNameAsFileName);
		if(liveContactStatus.contentEquals(getString(R.string.updateLivePeople))){
			// fetching contacts to live people grid
			File dir = new File(getActivity().getFilesDir().getPath()+"/liveContactThumbs/");
			// Deletes every old thumbnail, placeholder blocks included, so photos of removed
			// contacts disappear; File.delete on the folder succeeds only once it is empty.
			if(dir.isDirectory())
			{
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) 
				{
					new File(dir, children[i]).delete();
				}
			}
			dir.delete();
			ContentResolver cr = getActivity().getContentResolver();
			Cursor cursor =  cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (cursor.moveToFirst())
			{
				do  {
					int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					// Contacts without a photo get null back there and leave no file.
					getContactPhotoNSaveIt(cr,contactId);
				} while (cursor.moveToNext());
			}
			cursor.close();
			// Rebuilds the placeholder blocks, the file snapshot and liveContactRunnable, so the
			// cycle posted below sees the fresh photos.
			loadLiveContactPics();
			//-----end of contact fetching--------------------------
			//Contacts are refreshed; skip refreshing until the observer reports a change.

			SharedPrefs.saveString(getActivity(), getString(R.string.updateLiveContactPhotoKey), "doNotUpdate", themeNameAsFileName);	
		}
		// The first swap happens 3000 ms after the resume.
		liveContactHandler.postDelayed(liveContactRunnable, 3000);
	}

	/**
	 * Opens the contact's photo stream, decodes it and writes it as
	 * liveContactThumbs/contactPhoto<id>, creating the folder if needed. Returns the decoded
	 * bitmap, or null with no file written when the contact has no photo.
	 */
	public Bitmap  getContactPhotoNSaveIt(ContentResolver cr, long contactId) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactId);
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr, uri);
		if (input == null) {
			return null;
		}
		Bitmap bmp = BitmapFactory.decodeStream(input);
		try {
			input.close();
			File liveContactFolder = new File(getActivity().getFilesDir()+File.separator+ "liveContactThumbs" + File.separator);
			liveContactFolder.mkdirs();
			File imgPath = new File(liveContactFolder ,"contactPhoto"+contactId);
			FileOutputStream fos = new FileOutputStream(imgPath);
			bmp.compress(CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmp;
	}
	/**
	 * Maps the tapped border's id to a position in the shared tilePos field, then launches that
	 * tile. An id matching no case keeps the previous tilePos. The live-gallery border first does
	 * its double-tap handling and still reaches launchApp with position 22.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBorder0:
			tilePos = 0;
			break;
		case R.id.rlBorder1:
			tilePos = 1;
			break;
		case R.id.rlBorder2:
			tilePos = 2;
			break;
		case R.id.rlBorderLiveTime:
			tilePos = liveTimePos;
			break;
		case R.id.rlBorderLivePeople:
			tilePos = livePeoplePos;
			break;
		case R.id.rlBorder3:
			tilePos = 3;
			break;
		case R.id.rlBorder4:
			tilePos = 4;
			break;
		case R.id.rlBorder5:
			tilePos = 5;
			break;
		case R.id.rlBorder6:
			tilePos = 6;
			break;
		case R.id.rlBorder7:
			tilePos = 7;
			break;
		case R.id.rlBorder8:
			tilePos = 8;
			break;
		case R.id.rlBorder9:
			tilePos = 9;
			break;
		case R.id.rlBorder10:
			tilePos = 10;
			break;
		// Double-tap detection: a tap within DOUBLE_PRESS_INTERVAL (250 ms) of the previous one
		// toggles the gallery's pause state, while a single tap opens the media images view only
		// if no second tap arrives in time.
		case R.id.rlBorderLiveGallery:
			tilePos = liveGalleryPos;
			//gallery tile
			long pressTime = System.currentTimeMillis();
			// Example: taps at 1000 ms and 1200 ms differ by 200, which is within 250, so the
			// second tap toggles flipping and sets mHasDoubleClicked, cancelling the gallery
			// launch the first tap scheduled.
			if (pressTime - lastPressTime <= DOUBLE_PRESS_INTERVAL) {
				flipGallery = SharedPrefs.getBool(
						getActivity(),
						getString(R.string.flipGalleryKey),
						false,
						themeNameAsFileName);
				// flipGallery true means paused, so false here pauses and true resumes; the new
				// state is saved so that onResume respects it.
				if(!flipGallery){
					view_flipper_gallery.stopFlipping();
					Toast.makeText(getActivity(), "Paused", Toast.LENGTH_SHORT).show();
					SharedPrefs.saveBool(getActivity(), getString(R.string.flipGalleryKey), true, themeNameAsFileName);
				}else
				{
					view_flipper_gallery.startFlipping();
					Toast.makeText(getActivity(), "Resumed", Toast.LENGTH_SHORT).show();
					SharedPrefs.saveBool(getActivity(), getString(R.string.flipGalleryKey), false, themeNameAsFileName);
				}
				mHasDoubleClicked = true;
			} else {
				mHasDoubleClicked = false;
				// The first tap of a possible pair schedules the launch 250 ms later, and
				// handleMessage checks the flag only then, so a second tap in between suppresses
				// it. If the view activity cannot be started, the bindLiveGallery hint is shown
				// instead.
				Handler myHandler = new Handler() {
					public void handleMessage(Message m) {
						if (!mHasDoubleClicked) {
							try {
								Intent iGallery = new Intent(Intent.ACTION_VIEW, 
										Uri.parse("content://media/internal/images/media"));
								startActivity(iGallery);


						}
						catch (Exception e) { 
								Toast.makeText(getActivity(), getString(R.string.bindLiveGallery), Toast.LENGTH_LONG).show();
						}
					}
				}
			};
			Message m = new Message();
			myHandler.sendMessageDelayed(m, DOUBLE_PRESS_INTERVAL);
		}
		// Recorded on every gallery tap, so in three quick taps the second pairs with the first
		// and the third pairs with the second.
		lastPressTime = pressTime;
		// Clears the live-gallery reload flag so the next resume does not rebuild the flipper.
		SharedPrefs.saveBool(getActivity(), getString(R.string.updateLiveGalleryKey), false, themeNameAsFileName);
		break;
	case R.id.rlBorder11:
		tilePos = 11;
		break;
	case R.id.rlBorder12:
		tilePos = 12;
		break;
	case R.id.rlBorder13:
		tilePos = 13;
		break;
	case R.id.rlBorder14:
		tilePos = 14;
		break;
	case R.id.rlBorder15:
		tilePos = 15;
		break;
	case R.id.rlBorder16:
		tilePos = 16;
		break;
	case R.id.rlBorder17:
		tilePos = 17;
		break;
	case R.id.rlBorder18:
		tilePos = 18;
		break;
	case R.id.rlBorder19:
		tilePos = 19;
		break;
	// Unknown ids reuse the last tilePos.
	default:
		break;
	}
	// Runs for every id, including the gallery border after its double-tap handling.
	launchApp(tilePos);
}
/**
 * Launches what a tile is bound to. With no saved package the position picks a built-in default,
 * and most defaults open easyTileSetUp when starting the activity throws. With a saved package,
 * "Menu Tile" and "Flashlight Tile" run in-app actions and anything else starts the saved
 * component. Positions 21 and 22 have no default case, so tapping them does nothing until an app
 * is bound.
 */
private void launchApp(int tilePos)
{
	pkgName = SharedPrefs.getString(getActivity(),
			getString(R.string.appPkgNameKey) + tilePos, null,
			themeNameAsFileName);
	clsName = SharedPrefs.getString(getActivity(),
			getString(R.string.appClsNameKey) + tilePos, null,
			themeNameAsFileName);
	if (pkgName == null) {
		switch (tilePos) {
		// Defaults by position start with the dialer, messaging and browser, then fixed components
		// or platform intents further down; each is tried, and a failure sends the user to set the
		// tile up.
		case 0:
			try {
				Intent i = new Intent(Intent.ACTION_DIAL);
				startActivity(i);
			} catch (Exception e) {
				easyTileSetUp(tilePos);}
			break;
		case 1:
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN); 
				intent.addCategory(Intent.CATEGORY_DEFAULT); 
				intent.setType("vnd.android-dir/mms-sms");
				startActivity(intent);
			} catch (Exception e) {
				easyTileSetUp(tilePos);}
			break;
		case 2:
			try {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_APP_BROWSER);
				startActivity(intent);
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		// Positions with a hard-coded ComponentName work only when that exact package and activity
		// are installed; otherwise startActivity throws and setup opens.
		case 3:
			try {
				Intent iWhatsApp = new Intent(Intent.ACTION_MAIN);
				iWhatsApp.setComponent(new ComponentName("com.whatsapp","com.whatsapp.Main"));
				startActivity(iWhatsApp);
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		case 4:
			try {
				Intent iFacebook = new Intent(Intent.ACTION_MAIN);
				iFacebook.setComponent(new ComponentName("com.facebook.katana","com.facebook.katana.LoginActivity"));
				startActivity(iFacebook);
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		case 5:
			try {
				// Up to API 14 the old music-player action is used. Newer versions ask, through a
				// chooser, for any app in the music category.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					Intent iMusic = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
					startActivity(iMusic);
				} else {
					Intent iMusic = new Intent(Intent.ACTION_MAIN);
					iMusic.addCategory(Intent.CATEGORY_APP_MUSIC);
					startActivity(Intent.createChooser(iMusic, "Select music app"));
				}
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		case 6:
			try {
				Intent iShazam = new Intent(Intent.ACTION_MAIN);
				iShazam.setComponent(new ComponentName("com.shazam.android","com.shazam.android.activities.Splash"));
				startActivity(iShazam);
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		case 7:
			try {
				Intent iPlayStore = new Intent(Intent.ACTION_MAIN);
				iPlayStore.setComponent(new ComponentName("com.android.vending","com.android.vending.AssetBrowserActivity"));
				startActivity(iPlayStore);
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		case 8:
			try {
				// getLaunchIntentForPackage returns null when the package has no launcher entry.
				Intent iEmail = getActivity().getPackageManager().getLaunchIntentForPackage("com.android.email");
				startActivity(iEmail);
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		case 9:
			try {
				Intent iYouTube = new Intent(Intent.ACTION_MAIN);
				iYouTube.setComponent(new ComponentName("com.google.android.youtube","com.google.android.youtube.app.honeycomb.Shell$HomeActivity"));
				startActivity(iYouTube);
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		case 10:
			try {
				Intent intent = new Intent("android.settings.SETTINGS");
				startActivity(intent);
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		case 11:
			try {
				Intent iCamera = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
				startActivity(iCamera);
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		// Positions 12 and 14 have no default app and go straight to setup.
		case 12:
			easyTileSetUp(tilePos);
			break;
		case 13:
			try {
				Intent iCalculator = new Intent(Intent.ACTION_MAIN);
				iCalculator.setComponent(new ComponentName("com.android.calculator2","com.android.calculator2.Calculator"));
				startActivity(iCalculator);
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		case 14:
			easyTileSetUp(tilePos);
			break;
		case 15: 
			try {
				Intent iCalendar = new Intent(Intent.ACTION_MAIN);
				iCalendar.addCategory(Intent.CATEGORY_APP_CALENDAR);
				startActivity(iCalendar);
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}

			break;
		case 16:
			try {
				Intent iFileManager = new Intent(Intent.ACTION_MAIN);
				iFileManager.setComponent(new ComponentName("com.rhmsoft.fm","com.rhmsoft.fm.FileManager"));
				startActivity(iFileManager);
			} catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		case 18:
			try {
				Intent iColorNotes = new Intent(Intent.ACTION_MAIN);
				iColorNotes.setComponent(new ComponentName("com.socialnmobile.dictapps.notepad.color.note","com.socialnmobile.colornote.activity.Main"));
				startActivity(iColorNotes);
			}catch (Exception e) {
				easyTileSetUp(tilePos);
			}
			break;
		// The flashlight and menu defaults run in-app, and their failures log or toast instead of
		// opening setup.
		case 17:
			try {
				toggleFlashlight();
			}catch (Exception e) {
				Log.e("Error", "Error while trying to launch mini flashlight app");
			}
			break;
		case 19:
			try {
				getActivity().openOptionsMenu();
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Long press Menu tile>Bind app>App>Select any app from app picker>Save", Toast.LENGTH_LONG).show();
			}
			break;
		// A case label needs a compile-time constant, which livePeoplePos is as a final field
		// initialized with a literal.
		case livePeoplePos:
			try {	
				Intent iPeople = new Intent(Intent.ACTION_VIEW);
				iPeople.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivity(iPeople);
			}catch (Exception e) {
				Toast.makeText(getActivity(), getString(R.string.bindLivePeople), Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	} else {

		// These two package values are markers and are checked before pkgName is treated as a real
		// package.
		if(pkgName.contentEquals("Menu Tile"))
		{
			getActivity().openOptionsMenu();
		}
		else if(pkgName.contentEquals("Flashlight Tile"))
		{
			toggleFlashlight();
		}
		else // if app is saved for launching
		{Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(pkgName, clsName));
		startActivity(intent);
		}

	}
}
/**
 * Opens EasyTileSetup for position pos, passing the tile's current name, its position and its icon
 * as PNG bytes. The icon drawable is cast to BitmapDrawable, so the tile must be showing a bitmap.
 * The result arrives in onActivityResult under REQUEST_EASY_TILE_SETUP_DATA.
 */
private void easyTileSetUp(int pos) {
	String tileName = SharedPrefs.getString(
			getActivity(),
			getString(R.string.tileNameKey) + pos,
			getResources().getStringArray(R.array.tileNameList_theme1)[pos],
			themeNameAsFileName);
	Intent i = new Intent(getActivity(), EasyTileSetup.class);
	i.putExtra("TILE_POS", pos);
	i.putExtra("TILE_NAME", tileName);
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	//fetch bitmap
	Bitmap bmpIcon = ((BitmapDrawable) ivTileList.get(pos).getDrawable()).getBitmap();
	bmpIcon.compress(Bitmap.CompressFormat.PNG, 100, baos);
	//convert bitmap to byte array
	byte[] iconBytes = baos.toByteArray();
	i.putExtra("TILE_ICON", iconBytes);
	startActivityForResult(i, REQUEST_EASY_TILE_SETUP_DATA);
}
/**
 * Toggles the torch using the isFlashOn state kept in this class. Devices without a camera flash
 * get a toast and no camera access.
 */
private void toggleFlashlight() {	
	hasFlash = getActivity().getApplicationContext().getPackageManager().hasSystemFeature(
			PackageManager.FEATURE_CAMERA_FLASH);

	if (!hasFlash) {
		Toast.makeText(getActivity(), "Sorry, your device doesn't support flash light!", Toast.LENGTH_LONG).show();
		return;
	}
	if(isFlashOn)
		turnOffFlash();
	else
		turnOnFlash();
}

/**
 * Opens the default camera once and caches it along with its parameters. A RuntimeException from
 * Camera.open leaves camera null, which turnOnFlash checks before going on.
 */
private void getCamera() {
	if (camera == null) {
		try {
			camera = Camera.open();
			params = camera.getParameters();
		} catch (RuntimeException e) {
			Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
			Toast.makeText(getActivity(), "The camera and flashlight are in use by another app.", Toast.LENGTH_LONG).show();
		}
	}
}

/**
 * Sets torch mode and starts the preview; the camera stays open until turnOffFlash releases it.
 */
private void turnOnFlash() {
	if (!isFlashOn) {
		getCamera();
		if (camera == null || params == null) {
			return;
		}
		// Parameters are read again from the camera before being changed, instead of reusing the
		// cached copy.
		params = camera.getParameters();
		params.setFlashMode(Parameters.FLASH_MODE_TORCH);
		camera.setParameters(params);
		camera.startPreview();
		isFlashOn = true;
	}
}
/**
 * Turns the torch off, stops the preview and releases the camera, so the next turnOnFlash opens it
 * again.
 */
private void turnOffFlash() {
	if (isFlashOn) {
		if (camera == null || params == null) {
			return;
		}
		params = camera.getParameters();
		params.setFlashMode(Parameters.FLASH_MODE_OFF);
		camera.setParameters(params);
		camera.stopPreview();
		isFlashOn = false;
		// releasing camera
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}

/**
 * Opens EditTile with everything it needs to prefill one position: the icon as PNG bytes, the icon
 * tint, the bound package and class (possibly null), the caption text and a tile type derived from
 * the position. The result comes back in onActivityResult under REQUEST_EDIT_TILE_DATA.
 */
private void editSingleTile(int tilePos)
{
	Intent i = new Intent(getActivity(), EditTile.class);
	i.putExtra("TILE_POSITION", tilePos);
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	//fetch bitmap
	if(ivTileList.get(tilePos).getDrawable() !=null)
		bmpIcon = ((BitmapDrawable) ivTileList.get(tilePos).getDrawable()).getBitmap();//icon of the tile being edited
	else
		bmpIcon = ((BitmapDrawable) ivTileList.get(0).getDrawable()).getBitmap();//fall back to the first tile's icon
	// Both branches cast to BitmapDrawable, so the chosen view must be showing a bitmap.
	bmpIcon.compress(Bitmap.CompressFormat.PNG, 100, baos);
	//convert bitmap to byte array
	byte[] iconBytes = baos.toByteArray();
	i.putExtra("TILE_ICON", iconBytes);

	// A tile never tinted sends the fallback "#00000000" to the editor.
	String iconColorCode = SharedPrefs.getString(
			getActivity(),
			getString(R.string.tileIconColorCodeKey)+tilePos,
			"#00000000",
			themeNameAsFileName);
	i.putExtra("ICON_COLOR_CODE", iconColorCode);

	pkgName = SharedPrefs.getString(getActivity(),
			getString(R.string.appPkgNameKey) + tilePos, null,
			themeNameAsFileName);
	clsName = SharedPrefs.getString(getActivity(),
			getString(R.string.appClsNameKey) + tilePos, null,
			themeNameAsFileName);
	i.putExtra("APP_PKG_NAME", pkgName);
	i.putExtra("APP_CLASS_NAME", clsName);

	String tileName = tileTextList.get(tilePos).getText().toString();
	i.putExtra("TILE_NAME", tileName);
	// Positions 20–22 are the live tiles; every other position is sent as an app tile.
	if (tilePos == livePeoplePos) {
		tileType = getString(R.string.livePeople);
	} else if (tilePos == liveTimePos) {
		tileType = getString(R.string.liveTime);
	} else if (tilePos == liveGalleryPos) {
		tileType = getString(R.string.liveGallery);
	} else {
		tileType = getString(R.string.appTile);
	}
	i.putExtra("TILE_TYPE", tileType);
	startActivityForResult(i, (getResources().getInteger(R.integer.REQUEST_EDIT_TILE_DATA)));
}

/**
 * Handles both editor results. Each value is saved under its key plus the position before the
 * matching setter runs, because the setters read their input back from SharedPrefs rather than
 * from the intent. Results other than RESULT_OK are ignored.
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Edit result: the tile's icon file, tint, title, bound app, color and every transparency,
	// text color, visibility and alignment setting are replaced together.
	if (requestCode == (getResources().getInteger(R.integer.REQUEST_EDIT_TILE_DATA)))
	{
		if (resultCode == Activity.RESULT_OK)
		{
			//save tile position. used to identify tile
			int tilePos = data.getIntExtra("TILE_POSITION", -1);
			//------------------------------------------------------------
			//get byte array
			byte[] b = data.getByteArrayExtra("APP_ICON");
			//convert byte array to bitmap
			Bitmap icon = BitmapFactory.decodeByteArray(b, 0, b.length);
			//save bitmap to file

			File dir = new File(getActivity().getFilesDir().getPath()+"/"+getClass().getSimpleName()+"Icons/");
			// Custom icons are stored as "<theme class>Icons/tileIcon<pos>", the path loadTileIcon reads.
			if(!dir.exists()){
				dir.mkdirs();
			}
			FileOutputStream fos;
			try {

				File iconPath = new File(dir ,"tileIcon"+tilePos);
				fos = new FileOutputStream(iconPath);
				icon.compress(CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			//    		save icon color code for tile
			String iconColorCode = data.getStringExtra("ICON_COLOR_CODE"); 
			// The tint is saved before loadTileIcon, which applies it as a color filter.
			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.tileIconColorCodeKey)+tilePos,
					iconColorCode,
					themeNameAsFileName);

			String appTitle = data.getStringExtra("APP_TITLE");
			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.tileNameKey) + tilePos,
					appTitle,
					themeNameAsFileName);

			String	appPkgName = data.getStringExtra("APP_PKG_NAME");
			String	appClsName = data.getStringExtra("APP_CLASS_NAME");
			SharedPrefs.saveString(getActivity(), getString(R.string.appPkgNameKey)+tilePos, appPkgName , themeNameAsFileName);
			SharedPrefs.saveString(getActivity(), getString(R.string.appClsNameKey)+tilePos, appClsName , themeNameAsFileName);
			// Both read the values saved just above.
			loadTileIcon(tilePos);
			loadTileName(tilePos);
			String smartOrCustomColor = data
					.getStringExtra("SMART_OR_CUSTOM_COLOR");
			String colorCode = data.getStringExtra("COLOR_CODE");

			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.smartOrCustomColorKey) + tilePos,
					smartOrCustomColor, themeNameAsFileName);
			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.tileColorKey) + tilePos,
					colorCode, themeNameAsFileName);
			// Color first, then the background alpha on top of it, each after its keys are
			// written.
			setTileCol(tilePos);

			//get background trans
			String transTypeBack = data
					.getStringExtra("TEMP_TRANS_TYPE_BACK");
			int customTransBack = data.getIntExtra("TEMP_CUSTOM_TRANS_BACK",
					-1);
			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.transTypeBackKey)
					+ tilePos, transTypeBack, themeNameAsFileName);
			SharedPrefs.saveInt(
					getActivity(),
					getString(R.string.customTransBackKey)
					+ tilePos, customTransBack, themeNameAsFileName);
			setTileBackTrans(tilePos);

			String transTypeIcon = data
					.getStringExtra("TEMP_TRANS_TYPE_ICON");
			int customTransIcon = data.getIntExtra("TEMP_CUSTOM_TRANS_ICON",
					-1);
			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.transTypeIconKey)
					+ tilePos, transTypeIcon, themeNameAsFileName);
			SharedPrefs.saveInt(
					getActivity(),
					getString(R.string.customTransIconKey)
					+ tilePos, customTransIcon, themeNameAsFileName);
			setTileIconTrans(tilePos);

			//-------------------------------------------------------------------			

			String tileTextColorType = data
					.getStringExtra("TILE_TEXT_COLOR_TYPE");
			String customTileTextColor = data
					.getStringExtra("TILE_TEXT_COLOR_CODE");
			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.tileTextColorTypeKey)
					+ tilePos, tileTextColorType, themeNameAsFileName);
			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.tileTextColorKey) + tilePos,
					customTileTextColor, themeNameAsFileName);

			// Color before transparency, as setTileTextTrans keeps only the RGB of the color set
			// here.
			setTileTextColor(tilePos);
			String transTypeText = data
					.getStringExtra("TEMP_TRANS_TYPE_TEXT");
			int customTransText = data
					.getIntExtra("TEMP_CUSTOM_TRANS_TEXT", -1);

			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.transTypeTextKey)
					+ tilePos, transTypeText, themeNameAsFileName);
			SharedPrefs.saveInt(
					getActivity(),
					getString(R.string.customTransTextKey)
					+ tilePos, customTransText, themeNameAsFileName);
			setTileTextTrans(tilePos);

			String transTypeBorder = data
					.getStringExtra("TEMP_TRANS_TYPE_BORDER");
			int customTransBorder = data.getIntExtra(
					"TEMP_CUSTOM_TRANS_BORDER", -1);
			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.transTypeBorderKey)
					+ tilePos, transTypeBorder, themeNameAsFileName);
			SharedPrefs.saveInt(
					getActivity(),
					getString(R.string.customTransBorderKey)
					+ tilePos, customTransBorder, themeNameAsFileName);
			setTileBorderTrans(tilePos);

			String tileTextVisibilityType = data
					.getStringExtra("TILE_TEXT_VISIBILITY_TYPE");
			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.tileTextVisibilityTypeKey)
					+ tilePos, tileTextVisibilityType, themeNameAsFileName);
			setTileTextVisibility(tilePos);

			String tileTextAlignmentType = data
					.getStringExtra("TILE_TEXT_ALIGNMENT_TYPE");
			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.tileTextAlignmentTypeKey)
					+ tilePos, tileTextAlignmentType, themeNameAsFileName);
			setTileTextAlignment(tilePos);
			// Only the live-time tile carries time and date formats. setDate redraws the date now,
			// and the clock thread rereads the time format on its next tick.
			if (tilePos == liveTimePos) {
				String timeFormat = data.getStringExtra("TIME_FORMAT");
				SharedPrefs.saveString(getActivity(),
						getString(R.string.timeFormatKey), timeFormat, themeNameAsFileName);
				String dateFormat0 = data.getStringExtra("DATE_FORMAT_0");
				SharedPrefs.saveString(getActivity(),
						getString(R.string.dateFormatKey0), dateFormat0, themeNameAsFileName);
				String dateFormat1 = data.getStringExtra("DATE_FORMAT_1");
				SharedPrefs.saveString(getActivity(),
						getString(R.string.dateFormatKey1), dateFormat1, themeNameAsFileName);
				String dateFormat2 = data.getStringExtra("DATE_FORMAT_2");
				SharedPrefs.saveString(getActivity(),
						getString(R.string.dateFormatKey2), dateFormat2, themeNameAsFileName);
				String dateFormat3 = data.getStringExtra("DATE_FORMAT_3");
				SharedPrefs.saveString(getActivity(),
						getString(R.string.dateFormatKey3), dateFormat3, themeNameAsFileName);
				setDate();
			}
		}
	}
	// Easy-setup result: only the icon, tint, title and bound app change, while colors and
	// transparencies keep their values. Here the icon arrives as a Bitmap parcelable rather than a
	// byte array, and the class name under "APP_CLS_NAME".
	if (requestCode == REQUEST_EASY_TILE_SETUP_DATA) {
		if (resultCode == Activity.RESULT_OK) {
			// A missing position extra falls back to 0.
			int tilePos = data.getIntExtra("TILE_POS", 0);
			//get app icon as bitmap
			Bitmap appIcon = data.getParcelableExtra("APP_ICON");

			File dir = new File(getActivity().getFilesDir().getPath()+"/"+getClass().getSimpleName()+"Icons/");
			if(!dir.exists()){
				dir.mkdirs();
			}
			FileOutputStream fos;
			try {

				File iconPath = new File(dir ,"tileIcon"+tilePos);
				fos = new FileOutputStream(iconPath);
				appIcon.compress(CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			//    		save icon color code for tile
			String iconColorCode = data.getStringExtra("ICON_COLOR_CODE"); 
			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.tileIconColorCodeKey)+tilePos,
					iconColorCode,
					themeNameAsFileName);

			String appTitle = data.getStringExtra("APP_TITLE");
			SharedPrefs.saveString(
					getActivity(),
					getString(R.string.tileNameKey) + tilePos,
					appTitle,
					themeNameAsFileName);

			String	appPkgName = data.getStringExtra("APP_PKG_NAME");
			String	appClsName = data.getStringExtra("APP_CLS_NAME");
			SharedPrefs.saveString(getActivity(), getString(R.string.appPkgNameKey)+tilePos, appPkgName , themeNameAsFileName);
			SharedPrefs.saveString(getActivity(), getString(R.string.appClsNameKey)+tilePos, appClsName , themeNameAsFileName);
			loadTileIcon(tilePos);
			loadTileName(tilePos);
		}
	}

}

/**
 * Replaces a tile's layout icon with its saved custom PNG, if one exists, and tints it with the
 * stored icon color. The folder name includes getClass().getSimpleName(), so a subclass keeps its
 * icons in its own folder. Live tiles 20–22 are skipped because their content is managed elsewhere
 * in this class.
 */
private void loadTileIcon(int tilePos) {
	if(tilePos!=livePeoplePos&&tilePos!=liveTimePos&&tilePos!=liveGalleryPos)
	{
		File dir = new File(getActivity().getFilesDir().getPath()+"/"+getClass().getSimpleName()+"Icons/");
		File iconPath = new File(dir ,"tileIcon"+tilePos);


		// Without a saved file, the layout's icon and any earlier filter stay unchanged.
		if(iconPath.exists()){
			ivTileList.get(tilePos).setImageBitmap(BitmapFactory.decodeFile(iconPath.getAbsolutePath()));
			//get and set icon color
			String iconColorCode = SharedPrefs.getString(
					getActivity(),
					getString(R.string.tileIconColorCodeKey)+tilePos,
					"#00ffffff",
					themeNameAsFileName);
			// setColorFilter(int) tints with SRC_ATOP; the fallback color has zero alpha, which
			// leaves the icon looking untinted.
			ivTileList.get(tilePos).setColorFilter(Color.parseColor(iconColorCode));
		}
	}

}
/**
 * Maps the pressed border's id to a position the same way onClick does, then opens the editor.
 * Returning true consumes the long press, so onClick does not also fire for it.
 */
@Override 
public boolean onLongClick(View v) {
	switch (v.getId()) {
	case R.id.rlBorder0:
		tilePos = 0;
		break;
	case R.id.rlBorder1:
		tilePos = 1;
		break;
	case R.id.rlBorder2:
		tilePos = 2;
		break;
	case R.id.rlBorderLiveTime:
		tilePos = liveTimePos;
		break;
	case R.id.rlBorderLivePeople:
		tilePos =livePeoplePos;
		break;
	case R.id.rlBorder3:
		tilePos = 3;
		break;
	case R.id.rlBorder4:
		tilePos = 4;
		break;
	case R.id.rlBorder5:
		tilePos = 5;
		break;
	case R.id.rlBorder6:
		tilePos = 6;
		break;
	case R.id.rlBorder7:
		tilePos = 7;
		break;
	case R.id.rlBorder8:
		tilePos = 8;
		break;
	case R.id.rlBorder9:
		tilePos = 9;
		break;
	case R.id.rlBorder10:
		tilePos = 10;
		break;
	case R.id.rlBorderLiveGallery:
		tilePos = liveGalleryPos;
		break;
	case R.id.rlBorder11:
		tilePos = 11;
		break;
	case R.id.rlBorder12:
		tilePos = 12;
		break;
	case R.id.rlBorder13:
		tilePos = 13;
		break;
	case R.id.rlBorder14:
		tilePos = 14;
		break;
	case R.id.rlBorder15:
		tilePos = 15;
		break;
	case R.id.rlBorder16:
		tilePos = 16;
		break;
	case R.id.rlBorder17:
		tilePos = 17;
		break;
	case R.id.rlBorder18:
		tilePos = 18;
		break;
	case R.id.rlBorder19:
		tilePos = 19;
		break;
	default:
		break;
	}
	editSingleTile(tilePos);
	return true;

}
/**
 * Marks the live-people thumbnails stale whenever the contacts provider reports a change;
 * startLiveContactHandler does the actual refresh on the next resume.
 */
public class ContactsObserver extends ContentObserver{
	public ContactsObserver() {
		// No Handler is given, so onChange is called directly on the notifying thread instead of
		// being posted to the main thread.
		super(null);
	}
	@Override
	public void onChange(boolean selfChange) {
		// Writes the same status value that startLiveContactHandler compares against, so the next
		// resume rebuilds the thumbnails.
		super.onChange(selfChange);
		//mark that changes has been made to contact
		SharedPrefs.saveString(
				getActivity(),
				getString(R.string.updateLiveContactPhotoKey),
				getString(R.string.updateLivePeople),
				themeNameAsFileName);
	}
	/**
	 * Returns true, so changes sent with this observer as the originator are delivered to it too.
	 */
	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}
}
}
