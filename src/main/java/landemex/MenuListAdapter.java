/*
 * Supplies the rows of the menu category list: each row shows a category name and an image fetched
 * from WebService.IMAGE_URL plus "menu/" plus the item's image name. Rows are held in
 * Menu_item_array, which addObject and clearlist change before notifying the list. getView reuses
 * recycled row views through a ViewHolder. Images are loaded by the shared ImageLoader with a
 * placeholder for loading, empty or failed loads, and AnimateFirstDisplayListener fades an image
 * in only the first time its URL completes.
 */
package landemex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.web.WebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MenuListAdapter extends BaseAdapter {

	Context context;
	Bitmap bmap = null;
	private LayoutInflater mInflater;

	/**
	 * Public and read by getCount, getItem and getView; change it through addObject or clearlist
	 * so the ListView is told to redraw.
	 */
	public ArrayList<MenuDetails> Menu_item_array;

	Typeface calibri;
	String image;
	/**
	 * Never changed after construction; getView appends the image name to its text, e.g. an image
	 * name "soup.png" gives IMAGE_URL + "menu/soup.png".
	 */
	StringBuilder img_sb = new StringBuilder(WebService.IMAGE_URL + "menu/");
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public MenuListAdapter(Context c) {

		context = c;
		mInflater = LayoutInflater.from(c);
		Menu_item_array = new ArrayList<MenuDetails>();
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(c);
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true).build();

	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes by either side show in
	 * the adapter; this variant also rounds image corners with a 45-pixel radius.
	 */
	public MenuListAdapter(Context c, ArrayList<MenuDetails> Menu_item_array) {

		context = c;
		this.Menu_item_array = Menu_item_array;
		mInflater = LayoutInflater.from(c);
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(c);
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true).displayer(new RoundedBitmapDisplayer(45)).build();

	}

	public int getCount() {
		return Menu_item_array.size();
	}

	public Object getItem(int position) {
		return Menu_item_array.get(position);
	}

	/**
	 * The position doubles as the row id, so an id follows the position rather than the item.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		MenuDetails details = Menu_item_array.get(position);

		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are looked up once and stored in the tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.menu_item_view, null);

			holder = new ViewHolder();

			holder.menu_category_name = (TextView) convertView
					.findViewById(R.id.menu_category_name);

			holder.menu_category_image_view = (ImageView) convertView
					.findViewById(R.id.menu_category_image_view);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		
		image = (details.getMenu_item_image());

		// Called on every bind, including recycled views, so the ImageLoader replaces whatever
		// image the reused view showed for an earlier position.
		imageLoader.displayImage(img_sb.toString() + image,
				holder.menu_category_image_view, options, animateFirstListener);

		// The name is placed inside an HTML font tag, so it is drawn black and any markup in the
		// name is interpreted as well.
		holder.menu_category_name.setText(Html
				.fromHtml("<font color='#000000'>" + details.getMenu_item_name()
						+ "</font>"));
		holder.menu_category_name.setTypeface(calibri, Typeface.BOLD);

		return convertView;
	}

	private class ViewHolder {

		TextView menu_category_name;
		ImageView menu_category_image_view;

	}

	public void clearlist() {

		Menu_item_array.clear();
		notifyDataSetChanged();
	}

	public void addObject(MenuDetails menu) {

		Menu_item_array.add(menu);
		notifyDataSetChanged();

	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so shared by every adapter instance; it records each URL that has already faded
		 * in, and the synchronized wrapper serializes concurrent access.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URL already in the list is shown without animation, e.g. when a row scrolls
				// back into view.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
