/*
 * Supplies the product detail image carousel: one inflated page per ImageContainer, each loading
 * its image through Picasso scaled with fit to the ImageView. A progress bar stays visible until
 * ImageLoadCallback hides it. The public context and images fields must be set before the pager
 * builds pages. A tap on any image opens the fullscreen viewer with the whole images list, and
 * attached pages are tracked by position from instantiateItem until destroyItem.
 */
package com.calvovio.android.LellesMc.image_viewer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calvovio.android.LellesMc.R;
import com.calvovio.android.LellesMc.models.ImageContainer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class ProductImagePagerAdapter extends PagerAdapter {
	private final SparseArray<View> views = new SparseArray<>(10);
	public Context context;
	public List<ImageContainer> images;

	@Override
	public final int getItemPosition() {
		return POSITION_NONE;
	}

	@Override
	public final int getCount() {
		return images != null ? images.size() : 0;
	}

	@Override
	public final boolean isViewFromObject(View view,
						   Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup vg, int position) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.clothes_product_detail_pager_item, null);

		if (v == null) {
			return null;
		}
		final ImageView image = (ImageView) v.findViewById(R.id.clothes_product_detail_pager_item_image);
		// Each page gets its own listener, but all of them send the full images list, not just
		// this page's image.
		image.setOnClickListener(new OpenViewerClickListener(this));

		final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.clothes_product_detail_pager_item_progress_bar);


		String imgUrl = images.get(position).getUrl();

		// The page starts blank, with the spinner visible until the load callback hides it.
		image.setImageBitmap(null);
		progressBar.setVisibility(View.VISIBLE);

		Callback callback = new ImageLoadCallback(this, progressBar);

		String escapedUrl = imgUrl != null ? imgUrl.replace(" ", "%20") : "";
		// An empty or null URL is only logged, and the progress bar then stays visible because no
		// load or callback is started.
		if (escapedUrl.length() <= 0)
		{
			Log.d("picasso shield", "url was empty, " + imgUrl);
		}
		else
		{
			// fit() resizes the image to the ImageView's measured size before it is set.
			Picasso.with(context).load(escapedUrl).fit().into(image, callback);
		}
		this.views.put(position, v);
		vg.addView(v, 0);
		return views.get(position);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position,
						Object object) {
		container.removeView((View) object);
		this.views.delete(position);
	}
}
