/*
 * Builds each row in code as a plain TextView reading "username: content", with size, padding and
 * colour set here rather than in a layout.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.CommentInfo;

import java.util.List;

/**
 * The replies under one of my comments (personal centre): at most three rows of "name: text"; the
 * comment row's "more" link opens the rest.
 */
public class ReviewAdapter extends BaseAdapter {

	private Context context;
	private List<CommentInfo> reviews;

	public ReviewAdapter(Context context, List<CommentInfo> reviews) {
		this.context = context;
		this.reviews = reviews;
	}

	@Override
	public int getCount() {
		// Caps the rows at three: five replies show three rows, two replies show two.
		return reviews == null ? 0 : Math.min(reviews.size(), 3);
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Four density-independent pixels converted to pixels and truncated: density 1.5 gives
			// 6, density 2 gives 8.
			int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
		}
		CommentInfo review = reviews.get(position);
		textView.setText(review.getUsername() + ": " + review.getContent());
		// The colour is set on every bind, not only when the view is created, so reused rows
		// follow the current night mode.
		textView.setTextColor(BaseApplication.isNightMode ? 0xff777777 : 0xff333333);
		return textView;
	}
}
