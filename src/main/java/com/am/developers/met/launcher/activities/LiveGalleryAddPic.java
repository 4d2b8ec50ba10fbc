/*
 * Manages the Live Gallery pictures, which are stored as PNG files named image followed by a
 * number in a liveGallery folder under the app's internal files directory. The grid is rebuilt
 * from that folder's listing in onResume, so a picture saved in onActivityResult appears when the
 * screen resumes right after. After confirmation, the default button wipes the folder and writes
 * three bundled drawables as image0 to image2. The add button asks a picker for a 2:1 cropped
 * image, which onActivityResult stores under the next number from a counter. Every change raises
 * the updateLiveGalleryKey flag, and all preference reads and writes pass the current theme's
 * name.
 */
package com.am.developers.met.launcher.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.am.developers.met.launcher.adapters.LiveGalleryPicAdapter;
import com.am.developers.met.launcher.common.SharedPrefs;
import com.am.developers.met.launcher.themes.Default;
import com.am.developers.met.launcher2.free.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LiveGalleryAddPic extends Activity implements View.OnClickListener {

	GridView gridPicThumb;
	Button btnDefaultPic, btnAddPicture, btnAddFolder;
	int imageNumber;
	/**
	 * Theme-derived name passed as the last argument to every SharedPrefs call here, so the
	 * picture counter and the update flag are kept per theme.
	 */
	String themeNameAsFileName;
	ArrayList<Bitmap> bmpList = new ArrayList<Bitmap>();
	/**
	 * Files of the liveGallery folder as last listed; listFiles gives null when the folder does
	 * not exist.
	 */
	File[] liveGalleryImgList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_gallery_add_pic);

		// With no theme stored, falls back to the Default theme's class name followed by the
		// fileNameSuffix string.
		themeNameAsFileName = SharedPrefs.getThemeName(this,
				getString(R.string.ThemeNameKey), Default.class
						.getSimpleName()
						+ getString(R.string.fileNameSuffix));

		initializeViews();
		loadTitleBarColor();
	}

	private void loadTitleBarColor() {

		LinearLayout llTitleBar = (LinearLayout) findViewById(R.id.llTitleBar);
		llTitleBar.setBackgroundColor(getResources().getColor(R.color.sec_col));
	}

	private void initializeViews() {

		gridPicThumb = (GridView) findViewById(R.id.gridPicThumb);
		btnDefaultPic = (Button) findViewById(R.id.btnDefaultPic);
		btnAddPicture = (Button) findViewById(R.id.btnAddPicture);
		btnAddFolder = (Button) findViewById(R.id.btnAddFolder);

		btnDefaultPic.setOnClickListener(this);
		btnAddPicture.setOnClickListener(this);
		btnAddFolder.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		File dir = new File(getFilesDir().getPath() + "/liveGallery/");
		// Re-listed on every resume, which is also what shows a picture added by onActivityResult,
		// since that callback runs before onResume.
		liveGalleryImgList = dir.listFiles();

		gridPicThumb.setAdapter(new LiveGalleryPicAdapter(this,
				liveGalleryImgList, themeNameAsFileName));
	}

	@Override
	public void onClick(View view) {
		
		Intent pickPhoto;
		switch (view.getId()) {

		case R.id.btnDefaultPic:
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:

						File dir = new File(getFilesDir().getPath()
								+ "/liveGallery/");

						// Deletes each top-level entry; if the folder is missing the loop is
						// skipped and the writes below fail with FileNotFoundException, which is
						// caught and logged.
						if (dir.isDirectory()) {
							String[] children = dir.list();
							for (int i = 0; i < children.length; i++) {
								new File(dir, children[i]).delete();
							}
						}

						Bitmap image0 = BitmapFactory.decodeResource(
								getResources(), R.drawable.myspace);
						Bitmap image1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.skype);
						Bitmap image2 = BitmapFactory.decodeResource(
								getResources(), R.drawable.stopwatch2);

						// The three bundled pictures become image0, image1 and image2; PNG is
						// lossless, so the quality of 100 has no effect. An exception partway
						// stops the remaining writes, leaving only the files already written.
						try {
							File imgPath = new File(dir, "image0");
							FileOutputStream fos = new FileOutputStream(imgPath);
							image0.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.close();

							imgPath = new File(dir, "image1");
							fos = new FileOutputStream(imgPath);
							image1.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.close();

							imgPath = new File(dir, "image2");
							fos = new FileOutputStream(imgPath);
							image2.compress(Bitmap.CompressFormat.PNG, 100, fos);
							fos.close();

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						// The grid is refreshed directly here, because answering a dialog does not
						// trigger onResume.
						liveGalleryImgList = dir.listFiles();

						gridPicThumb.setAdapter(new LiveGalleryPicAdapter(
								LiveGalleryAddPic.this, liveGalleryImgList,
								themeNameAsFileName));

						SharedPrefs
								.saveBool(LiveGalleryAddPic.this,
										getString(R.string.updateLiveGalleryKey),
										true, themeNameAsFileName);

						break;

					case DialogInterface.BUTTON_NEGATIVE:
						// No button clicked
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Restore default pictures ?")
					.setMessage(
							"Are you sure you want to restore default pictures? This will delete all "
									+ "pictures from Live Gallery but will not affect your SD/phone pictures.")
					.setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();

			break;

		case R.id.btnAddPicture:

			pickPhoto = new Intent();
			pickPhoto.setType("image/*");
			pickPhoto.setAction(Intent.ACTION_PICK);
			// Crop extras ask the picker for a 2:1 image scaled to 400 by 200 pixels; they are
			// requests that a picker may ignore.
			pickPhoto.putExtra("crop", "true");
			pickPhoto.putExtra("aspectX", 2);
			pickPhoto.putExtra("aspectY", 1);
			pickPhoto.putExtra("outputX", 400);
			pickPhoto.putExtra("outputY", 200);
			pickPhoto.putExtra("scale", true);
			// If no app handles the pick intent, the exception is swallowed and the button does
			// nothing.
			try {
				pickPhoto.putExtra("return-data", true);
				startActivityForResult(pickPhoto, 1);
			} catch (ActivityNotFoundException e) {
			}

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent picData) {
		super.onActivityResult(requestCode, resultCode, picData);

		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {

				Bundle extras = picData.getExtras();
				// The cropped bitmap arrives inline because return-data was requested; a picker that
				// ignores that request hands back only the picture's address.
				Bitmap photoBitmap = extras == null ? null : (Bitmap) extras.get("data");
				// Read here, as this screen may have been recreated while the picker was in front.
				// The stored value is the last number used; with none stored the next file is
				// image3, and after a stored 5 it is image6.
				imageNumber = SharedPrefs.getInt(this, "imageNumberKey", 2,
						themeNameAsFileName);
				imageNumber = imageNumber + 1;

				// Example: with a stored counter of 3 the picture is written as image4 in this
				// folder.
				File dir = new File(getFilesDir().getPath() + "/liveGallery/");

				try {
					if (photoBitmap == null) {
						// Fallback that reads the picture from its content address;
						// openInputStream throws FileNotFoundException when it cannot be opened,
						// which leads to the failure toast.
						photoBitmap = BitmapFactory.decodeStream(getContentResolver()
								.openInputStream(picData.getData()));
					}
					File imgPath = new File(dir, "image" + imageNumber);
					FileOutputStream fos = new FileOutputStream(imgPath);
					photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.close();

					// The counter advances only after the file is written, so a failed save reuses
					// the same number next time.
					SharedPrefs.saveInt(this, "imageNumberKey", imageNumber,
							themeNameAsFileName);

					SharedPrefs.saveBool(this,
							getString(R.string.updateLiveGalleryKey), true,
							themeNameAsFileName);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(this, "The picture could not be added.", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "The picture could not be added.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
