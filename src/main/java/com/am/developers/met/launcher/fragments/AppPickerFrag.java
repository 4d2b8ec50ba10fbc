package com.am.developers.met.launcher.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.am.developers.met.launcher2.free.R;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Lists the launchable apps by name. A tap returns RESULT_OK with the app's icon as PNG bytes
 * (APP_ICON), its label (APP_TITLE), PACKAGE_NAME and CLASS_NAME.
 */
public class AppPickerFrag extends Fragment implements AdapterView.OnItemClickListener {

	List<ResolveInfo> apps;
	PackageManager manager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		manager = getActivity().getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		apps = manager.queryIntentActivities(mainIntent, 0);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));

		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<ResolveInfo>(getActivity(), 0, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.frag_app_drawer_item, parent, false);
				}
				((ImageView) convertView.findViewById(R.id.ivIcon)).setImageDrawable(getItem(position).loadIcon(manager));
				((TextView) convertView.findViewById(R.id.tvName)).setText(getItem(position).loadLabel(manager));
				return convertView;
			}
		});
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResolveInfo info = apps.get(position);
		Drawable icon = info.loadIcon(manager);
		int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 96;
		int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 96;
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, width, height);
		icon.draw(new Canvas(bmp));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

		Intent intent = new Intent();
		intent.putExtra("APP_ICON", baos.toByteArray());
		intent.putExtra("APP_TITLE", info.loadLabel(manager).toString());
		intent.putExtra("PACKAGE_NAME", info.activityInfo.packageName);
		intent.putExtra("CLASS_NAME", info.activityInfo.name);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
