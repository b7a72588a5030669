/*
 * Turns a growing list of MenuProductDetails into list rows, each showing an image fetched by the
 * shared Universal Image Loader, the product name and the price. Products arrive one at a time
 * through addObject, which redraws the list after each. getView recycles rows through a ViewHolder
 * and sets all three views again on every call.
 */
package landemex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.web.WebService;

import java.util.ArrayList;

/**
 * Rows of one menu category's products: image, name and price, in the order the server sent them.
 */
public class MenuProductListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	public ArrayList<MenuProductDetails> product_array;
	/**
	 * The base image address is copied from WebService.IMAGE_URL when the adapter is built, so a
	 * later change to IMAGE_URL does not reach an existing adapter. A product image "a.png" loads
	 * from IMAGE_URL + "menu/a.png".
	 */
	StringBuilder img_sb = new StringBuilder(WebService.IMAGE_URL + "menu/");
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public MenuProductListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		product_array = new ArrayList<MenuProductDetails>();
		// The loader is a process-wide singleton that must be initialised before displayImage is
		// used; here it gets the library's default configuration.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// The ic_empty drawable shows while loading, for an empty address and on failure. Images
		// are scaled to fit the view exactly and cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
	}

	public int getCount() {
		return product_array.size();
	}

	public Object getItem(int position) {
		return product_array.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MenuProductDetails details = product_array.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.menu_product_item_view, null);
			holder = new ViewHolder();
			holder.menu_product_image_view = (ImageView) convertView.findViewById(R.id.menu_product_image_view);
			holder.menu_product_name = (TextView) convertView.findViewById(R.id.menu_product_name);
			holder.menu_product_price = (TextView) convertView.findViewById(R.id.menu_product_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(img_sb.toString() + details.getMenu_product_image(),
				holder.menu_product_image_view, options);
		holder.menu_product_name.setText(details.getProduct_name());
		// The price text is shown as given after "$ ", so "4.50" becomes "$ 4.50".
		holder.menu_product_price.setText("$ " + details.getPrice());
		return convertView;
	}

	public void addObject(MenuProductDetails product) {
		product_array.add(product);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView menu_product_image_view;
		TextView menu_product_name;
		TextView menu_product_price;
	}
}
