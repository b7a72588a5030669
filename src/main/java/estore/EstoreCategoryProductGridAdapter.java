/*
 * Backs a product list in which each row shows a product image, a dollar price and the product
 * name. Each image URL is a fixed server prefix followed by the product's image file name. The
 * constructor initialises the shared ImageLoader, with options that show the ic_empty drawable
 * while loading, for an empty URI or on failure, and that cache in memory and on disk. Items
 * arrive one at a time through addObject. clearlist empties both the rows and the static record of
 * images already faded in, so those images fade in again on the next load.
 */
package estore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.web.WebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EstoreCategoryProductGridAdapter extends BaseAdapter{
	Typeface calibri;
	/**
	 * Prefix of every image URL; getView appends the product's image name, so "shoe.jpg" becomes
	 * the prefix followed by "shoe.jpg".
	 */
	StringBuilder img_sb;
	public ArrayList<CategoryProductDetails> product_array;
	Context context;
	private LayoutInflater mInflater;
	public EstoreCategoryProductGridAdapter(Context context) {
		super();
		this.img_sb = new StringBuilder(WebService.IMAGE_URL + "uploads/estore/");
		this.context = context;
		mInflater = LayoutInflater.from(context);
        this.product_array = new ArrayList<CategoryProductDetails>();
        // imageLoader is set by its field initialiser, which Java runs before this constructor
        // body even though the field is declared further down.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).build();
	}
	
	@Override
	public int getCount() {
		
		return product_array.size();
	}

	@Override
	public Object getItem(int position) {
		
		return product_array.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final CategoryProductDetails productDetails = product_array.get(position);
		// With no recycled row, a row is inflated and its three views are looked up once and kept
		// in the tag, so scrolling skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_estore_category_product_grid_adapter, null);
			holder = new ViewHolder();
			holder.estore_category_product_price_text_view = (TextView) convertView.findViewById(R.id.estore_category_product_price_text_view);
			holder.estore_category_product_name_text_view = (TextView) convertView.findViewById(R.id.estore_category_product_name_text_view);
			holder.estore_category_product_image = (ImageView) convertView.findViewById(R.id.estore_category_product_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String img=productDetails.getProduct_image();
		
		// The load runs asynchronously; the view shows the placeholder until the image arrives,
		// and then animateFirstListener decides whether to fade it in.
		imageLoader
		.displayImage(
				img_sb.toString() + img,
				holder.estore_category_product_image, options,
				animateFirstListener);
		// The price string is shown exactly as the server sent it, after "$ ": "12.50" becomes "$
		// 12.50".
		holder.estore_category_product_price_text_view.setText("$ "+productDetails.getPrice());
		holder.estore_category_product_price_text_view.setTypeface(calibri, Typeface.BOLD);
		holder.estore_category_product_name_text_view.setText(productDetails.getProduct_name());
		holder.estore_category_product_name_text_view.setTypeface(calibri, Typeface.BOLD);
		return convertView;
	}

	ImageLoader imageLoader = ImageLoader
			.getInstance();
	DisplayImageOptions options;

	public void clearlist() {
		product_array.clear();
		// displayedImages is static and shared by every adapter instance, so clearing it here
		// makes images fade in again wherever they are shown next.
		AnimateFirstDisplayListener.displayedImages.clear();
		notifyDataSetChanged();
	}

	public void addObject(CategoryProductDetails menu) {
		
		product_array.add(menu);
		notifyDataSetChanged();
	}
	private class ViewHolder {
		TextView estore_category_product_price_text_view;
		TextView estore_category_product_name_text_view;
		ImageView estore_category_product_image;
	}
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	// Fades an image in only the first time its URI is displayed.
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it outlives each adapter; the synchronized wrapper makes each single contains
		 * or add call atomic.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap gets no fade and is not recorded, so a later successful load of the
			// same URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// On the first load of a URI the image fades in over 500 ms and the URI is
				// recorded; when the user scrolls back, the same URI is shown without a fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
