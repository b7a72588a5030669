/*
 * Shows a given list of fan wall messages in a list view, one recycled row per CommentDetail. The
 * adapter keeps the caller's list itself, not a copy. No method here calls notifyDataSetChanged,
 * so the caller must trigger a redraw after changing that list.
 */
package com.melrorix.createappv1.lee_fang.fanwall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrorix.createappv1.lee_fang.R;

import java.util.ArrayList;

/**
 * Fan wall rows: the writer's name, the date and the message.
 */
public class CommentsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<CommentDetail> comments;

	public CommentsAdapter(Context context, ArrayList<CommentDetail> comments) {
		mInflater = LayoutInflater.from(context);
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CommentDetail comment = comments.get(position);
		// Only a fresh row is inflated and has its text views looked up. A reused row gets its
		// holder back from the tag, and all three texts are set on every call, so no old message
		// stays on a reused row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.comment_item_view, null);
			holder = new ViewHolder();
			holder.comment_name_text_view = (TextView) convertView.findViewById(R.id.comment_name_text_view);
			holder.comment_date_text_view = (TextView) convertView.findViewById(R.id.comment_date_text_view);
			holder.comment_message_text_view = (TextView) convertView.findViewById(R.id.comment_message_text_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.comment_name_text_view.setText(comment.getName());
		holder.comment_date_text_view.setText(comment.getDate());
		holder.comment_message_text_view.setText(comment.getMessage());
		return convertView;
	}

	private class ViewHolder {
		TextView comment_name_text_view;
		TextView comment_date_text_view;
		TextView comment_message_text_view;
	}
}
