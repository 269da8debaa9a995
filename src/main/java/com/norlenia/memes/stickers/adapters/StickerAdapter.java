package com.norlenia.memes.stickers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lantemex.config.DisplayImageOptions;
import com.lantemex.config.ImageLoader;
import com.norlenia.memes.stickers.R;
import com.norlenia.memes.stickers.view.MemesViewHolder;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class StickerAdapter extends ArrayAdapter {

	Activity activity;
	/**
	 * This is the same list handed to ArrayAdapter; getView reads names from it by position, so
	 * every element must be a String.
	 */
	List items;
	private int totalStickers;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * The cell width and height are in pixels and are applied to every newly inflated row.
	 */
	int itemHeight;
	int itemWidth;

	@Override
	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public final void setDropDownViewResource(int resource) {
		super.setDropDownViewResource(resource);
	}

	@Override
	public final Filter getFilter() {
		return super.getFilter();
	}

	@Override
	public final Object getItem(int position) {
		return super.getItem(position);
	}

	public StickerAdapter(Context context, List items, int itemWidth,
			int itemHeight, int totalStickers) {
		super(context, android.R.layout.simple_list_item_1, items);
		// The context must be an Activity or this cast throws ClassCastException; the activity
		// supplies the layout inflater, resources and package name used in getView.
		activity = (Activity) context;

		this.items = items;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.totalStickers = totalStickers;

		this.imageLoader = ImageLoader.getInstance();
		// The options are built once and shared by every cell: the icon shows while loading and on
		// failure, images are cached in memory and on disk, and RGB_565 asks for 2 bytes per pixel
		// with no alpha channel, so any transparency in a sticker is dropped.
		this.displayOptions = new DisplayImageOptions.DisplayImageOptionsBuilder()
				.resetViewBeforeLoading().showImageOnLoading(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheInMemory().cacheOnDisk()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public final Context getContext() {
		return super.getContext();
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return super.getCount();
	}

	@Override
	public final long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		MemesViewHolder holder = null;

		if (vi == null) {
			// Inflating with a null parent drops the root's layout params, which is why explicit
			// AbsListView params are set on the row below.
			vi = activity.getLayoutInflater().inflate(
					R.layout.top_indiv_sticker, null);
			RelativeLayout rl = ((RelativeLayout) vi
					.findViewById(R.id.sticker_row));
			rl.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));

			holder = new MemesViewHolder();
			holder.image = (ImageView) vi.findViewById(R.id.img);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.progressBar = (ProgressBar) vi
					.findViewById(R.id.progressBar1);
			holder.progressBar.setVisibility(View.GONE);

			holder.markLoaded();

			// The appear animation is attached only when a view is first inflated, so recycled
			// cells show up without it.
			Animation a = AnimationUtils.loadAnimation(activity
					.getApplicationContext(), R.anim.apearing_animation);
			holder.image.setAnimation(a);
			holder.image.startAnimation(a);
			vi.setTag(holder);
		} else
			holder = (MemesViewHolder) vi.getTag();

		// The cast throws ClassCastException if the item at this position is not a String.
		String sticker = (String) items.get(position);
		holder.setName(sticker);

		Resources res = activity.getResources();
		// The name is resolved to an id at each bind. getIdentifier returns 0 when no drawable has
		// that name, and that 0 still goes into the holder and the URI.
		int resId = res.getIdentifier(sticker, "drawable", activity
				.getPackageName());
		holder.setDrawableId(resId);

		// This repeats the fresh-holder setup so that a recycled holder ends in the same state as
		// a new one.
		holder.markLoaded();
		holder.progressBar.setVisibility(View.GONE);
		String imageUri = "drawable" + "://" + resId;
		this.imageLoader.displayImage(imageUri, holder.image, displayOptions);
		return vi;
	}

	@Override
	public final void sort(Comparator comparator) {
		super.sort(comparator);
	}

	@Override
	public final void add(Object object) {
		super.add(object);
	}

	@Override
	public final void addAll(Collection collection) {
		super.addAll(collection);
	}

	@Override
	public final void insert(Object object, int index) {
		super.insert(object, index);
	}

	@Override
	public final int getPosition(Object item) {
		return super.getPosition(item);
	}

	@Override
	public final void addAll(Object... objects) {
		super.addAll(objects);
	}

	@Override
	public final void remove(Object object) {
		super.remove(object);
	}

}
