/*
 * Feeds a grid one square image tile per drawable id in the array, using the position as both item
 * id and array index and reusing any tile the grid hands back.
 */
package com.aldevan.theme.mix.flat.screen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/** Shows each drawable of the array as a square tile, in order. */
public class GridviewAdapter extends BaseAdapter {

	private Context mContext;
	private int[] images;

	public GridviewAdapter(Context context, int[] images) {
		this.mContext = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// The tile side is 100 density-independent pixels turned into real pixels, so at a
			// density of 2.0 a tile is 200 by 200.
			int size = (int) (100 * mContext.getResources().getDisplayMetrics().density);
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// This runs for reused tiles too, so a recycled view shows the drawable of its new
		// position and not its old one.
		imageView.setImageResource(images[position]);
		return imageView;
	}
}
