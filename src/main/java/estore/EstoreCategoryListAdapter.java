/*
 * Backs a list of store categories in which each row shows one category name from category_array.
 * filter rebuilds that list from a snapshot of the items given to the two-argument constructor,
 * matching by case-insensitive substring. getView reuses recycled rows through a ViewHolder stored
 * in each row's tag. clearlist, addObject and filter each end with notifyDataSetChanged, so the
 * list redraws after its backing list changes.
 */
package estore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrorix.createappv1.lee_fang.R;

import java.util.ArrayList;

public class EstoreCategoryListAdapter extends BaseAdapter{
	
	public ArrayList<EstoreCategoryDetails> category_array;
	Context context;
	private LayoutInflater mInflater;
	 Typeface calibri;
	/**
	 * Copy of the starting categories, taken only by the two-argument constructor; filter reads
	 * its matches from here, so this copy stays whole while category_array is cleared and
	 * refilled.
	 */
	private ArrayList<EstoreCategoryDetails> listpicOrigin;

	public EstoreCategoryListAdapter(Context context) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
        this.category_array = new ArrayList<EstoreCategoryDetails>();
	}
	
	 public EstoreCategoryListAdapter(Context context, ArrayList<EstoreCategoryDetails> category_array) {
			super();
			this.context = context;
	        // The caller's list is kept by reference, not copied, so clearlist, addObject and
	        // filter change that same list.
	        this.category_array = category_array;
			mInflater = LayoutInflater.from(context);
	        this.listpicOrigin = new ArrayList<EstoreCategoryDetails>();
	        this.listpicOrigin.addAll(category_array);
		}
	@Override
	public int getCount() {
		
		return category_array.size();
	}

	@Override
	public Object getItem(int position) {
		
		return category_array.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final EstoreCategoryDetails categoryDetails = category_array.get(position);
		// A null convertView means no recycled row is available, so a row is inflated and its
		// TextView is looked up once and cached in the tag for later reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.estore_category_list_view, null);
			holder = new ViewHolder();
			holder.estore_category_text_view = (TextView) convertView.findViewById(R.id.estore_category_text_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position % 2 != 0) {

			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {

			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		holder.estore_category_text_view.setText(categoryDetails.getCategory_name());
		holder.estore_category_text_view.setTypeface(calibri, Typeface.BOLD);
		return convertView;
	}

	public void clearlist() {
		category_array.clear();
		notifyDataSetChanged();
	}

	public void addObject(EstoreCategoryDetails menu) {

		category_array.add(menu);
		notifyDataSetChanged();
	}
	private class ViewHolder {
		TextView estore_category_text_view;
	}
	
	public void filter(String charText) {
        // Both the query and each name are lowercased, so the match ignores case: "Sho" matches
        // "Shoes" because "shoes" contains "sho".
        charText = charText.toLowerCase();
        category_array.clear();
        // An empty query restores every original category in its original order.
        if (charText.length() == 0) {
        	category_array.addAll(listpicOrigin);
        } else
        {
            for (EstoreCategoryDetails wp : listpicOrigin)
                    {
                        if (wp.getCategory_name().toLowerCase().contains(charText))
                        {
                        	category_array.add(wp);
                        }
                    }
        }
        notifyDataSetChanged();
    }


}
