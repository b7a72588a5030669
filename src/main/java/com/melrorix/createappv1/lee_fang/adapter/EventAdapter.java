/*
 * Feeds a list view with events, one row each showing the date, name and venue. The list starts
 * empty and is filled through clearList and addObject, and each of these tells the view to redraw.
 * Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.melrorix.createappv1.lee_fang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrorix.createappv1.lee_fang.R;
import com.melrorix.createappv1.lee_fang.event.Event;

import java.util.ArrayList;

/**
 * Event rows: the date, the name and the venue.
 */
public class EventAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<Event> events = new ArrayList<Event>();

	public EventAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it does not stay with an event when the list is cleared
		// and refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Event event = events.get(position);
		// Only a new row is inflated and has its three text views looked up. A reused row gets its
		// holder back from the tag, and all three texts are set again so nothing from an old event
		// remains.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.event_item_view, null);
			holder = new ViewHolder();
			holder.event_date_text_view = (TextView) convertView.findViewById(R.id.event_date_text_view);
			holder.event_name_text_view = (TextView) convertView.findViewById(R.id.event_name_text_view);
			holder.event_venue_text_view = (TextView) convertView.findViewById(R.id.event_venue_text_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.event_date_text_view.setText(event.getEventDate());
		holder.event_name_text_view.setText(event.getEventName());
		holder.event_venue_text_view.setText(event.getEventVenue());
		return convertView;
	}

	public void clearList() {
		events.clear();
		notifyDataSetChanged();
	}

	/**
	 * Each add triggers its own redraw, so adding n events refreshes the list n times.
	 */
	public void addObject(Event event) {
		events.add(event);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView event_date_text_view;
		TextView event_name_text_view;
		TextView event_venue_text_view;
	}
}
