package com.am.developers.met.launcher.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Shows the fragment whose fully qualified class name comes in the FRAGMENT_NAME extra. The
 * fragment sets this activity's result.
 */
public class FragmentContainer extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, Fragment.instantiate(this, getIntent().getStringExtra("FRAGMENT_NAME")))
					.commit();
		}
	}
}
