/*
 * Hosts the fullscreen image pager. It reads the JSON image list sent as the image_containers
 * extra, turns it back into ImageContainer objects, and hands them, together with itself, to a
 * FullscreenPagerAdapter.
 */
package com.calvovio.android.LellesMc.image_viewer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.ImageContainer;

import java.util.ArrayList;
import java.util.Collections;

public class PictureViewActivity extends Activity {

	private ViewPager pager;
	private FullscreenPagerAdapter adapter;
	private ArrayList<ImageContainer> containers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_view);

		// get View
		pager = (ViewPager) findViewById(R.id.touchImagePager);
		adapter = new FullscreenPagerAdapter();
		containers = new ArrayList<>();
		Gson gson = new Gson();
		// If the extra is absent, the empty default makes Gson return null and Collections.addAll
		// below throws; a missing extras bundle throws already at getExtras().
		ImageContainer[] temp = gson.fromJson(getIntent().getExtras().getString("image_containers", ""), ImageContainer[].class);
		Collections.addAll(containers, temp);

		// setup
		adapter.containers = containers;
		// Both fields are set before setAdapter, so the adapter has its data and its host when the
		// pager first asks for pages.
		adapter.activity = this;
		pager.setAdapter(adapter);
	}
}
