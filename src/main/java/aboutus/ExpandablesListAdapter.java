/*
 * Adapts the shared list of menus to an ExpandableListView. Each MenuDetail is a group showing its
 * trimmed name, and each entry of its product list is a child row showing the sub-menu name. The
 * list is held by reference, so rows the activity adds appear once it calls notifyDataSetChanged.
 * Child rows get a background chosen by their parity and place in the group, plus a divider shown
 * only between rows. Memory-trim callbacks clear the image loader's memory cache.
 */
package aboutus;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.melrorix.createappv1.lee_fang.R;

import java.util.ArrayList;

public class ExpandablesListAdapter extends BaseExpandableListAdapter implements
ComponentCallbacks2 {
	private Context context;
	private ArrayList<MenuDetail> MenuList;
	ImageSize targetSize;
	SubMenuDetail subMenuInfo;
	StringBuilder img_sb = new StringBuilder("https://assets.example/");
	ArrayList<SubMenuDetail> productList;

	ImageLoader imageLoader;
	DisplayImageOptions options;

	public ExpandablesListAdapter(Context context,
			ArrayList<MenuDetail> MenuList) {
		this.context = context;
		this.MenuList = MenuList;
		imageLoader = ImageLoader.getInstance();
		// RGB_565 bitmaps use two bytes per pixel instead of four, and EXACTLY scales decoded
		// images down to the target size.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Besides returning the child, this stores the group's product list in the productList field,
	 * which getChildView then uses for its last-row checks.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		productList = MenuList.get(groupPosition).getProductList();
		return productList.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressWarnings("deprecation")
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {

		subMenuInfo = (SubMenuDetail) getChild(groupPosition, childPosition);

		if (view == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = infalInflater.inflate(R.layout.submenu_layout, null);
		}

		// Even rows use the core drawables and odd rows the about-us ones. Within each set, a lone
		// child gets the single shape, the first row the top, the last row the bottom and the rest
		// the middle. For a group of four, rows 0 to 3 get core top, about-us middle, core middle
		// and about-us bottom.
		if (childPosition % 2 == 0) {
			if (MenuList.get(groupPosition).getProductList().size() == 1) {
				view.setBackgroundResource(R.drawable.core_single_element_bg);
			} else {

				if (childPosition == 0) {
					view.setBackgroundResource(R.drawable.core_top_element_bg);
				} else if (childPosition == productList.size() - 1) {
					view.setBackgroundResource(R.drawable.core_bottom_element_bg);
				} else {
					view.setBackgroundResource(R.drawable.core_middle_element_bg);
				}
			}
		}

		else {
			view.setBackgroundColor(context.getResources().getColor(
					R.color.list_mid_color2));
			if (MenuList.get(groupPosition).getProductList().size() == 1) {
				view.setBackgroundResource(R.drawable.about_us_list_single_bg);
			} else {

				if (childPosition == 0) {
					view.setBackgroundResource(R.drawable.about_us_list_top_bg);
				} else if (childPosition == productList.size() - 1) {
					view.setBackgroundResource(R.drawable.about_us_list_bottom_bg);
				} else {
					view.setBackgroundResource(R.drawable.about_us_list_middle_bg);
				}
			}
		}

		TextView childItem = (TextView) view
				.findViewById(R.id.sub_menu_text_view);

		final TextView divider_at_about = (TextView) view.findViewById(R.id.divider_at_about);

		// Recycled views may carry a divider state from another row, so every branch sets the
		// visibility: hidden for a lone child and for the last row, shown in black otherwise.
		if (MenuList.get(groupPosition).getProductList().size() == 1) {
			divider_at_about.setVisibility(View.GONE);
		} else {

			if (childPosition == 0) {

				divider_at_about.setBackgroundColor(context.getResources()
						.getColor(R.color.black));
				divider_at_about.setVisibility(View.VISIBLE);

			} else if (childPosition == productList.size() - 1) {
				divider_at_about.setVisibility(View.GONE);

			} else {

				divider_at_about.setBackgroundColor(context.getResources()
						.getColor(R.color.black));
				divider_at_about.setVisibility(View.VISIBLE);

			}
		}

		childItem.setText(subMenuInfo.getSub_menu_name().trim());

		return view;
	}

	public int getChildrenCount(int groupPosition) {
		ArrayList<SubMenuDetail> productList = MenuList.get(groupPosition)
				.getProductList();

		return productList.size();
	}

	public Object getGroup(int groupPosition) {
		return MenuList.get(groupPosition);
	}

	public int getGroupCount() {
		return MenuList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MenuDetail headerInfo = (MenuDetail) getGroup(groupPosition);

		if (convertView == null) {

			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.menu_layout, null);
		}

		TextView heading = (TextView) convertView
				.findViewById(R.id.menu_text_view);
		heading.setText(headerInfo.getMenu_name().trim());

		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onTrimMemory(int level) {
		// TRIM_MEMORY_BACKGROUND is 40, so only the moderate (60) and complete (80) levels clear
		// the cache; the background, UI-hidden and running levels keep it.
		if (level > TRIM_MEMORY_BACKGROUND) {
			imageLoader.clearMemoryCache();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onLowMemory() {

	}
}
