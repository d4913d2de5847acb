/*
 * Forwards a tap on a hot-word row to the adapter's listener, passing the row's text view and the
 * word at the position captured when the row was bound.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.TextView;

class HotWordsClickListener implements View.OnClickListener {
	final HotWordsAdapter outer;
	final TextView textView;
	final int position;

	HotWordsClickListener(HotWordsAdapter outer, TextView textView, int position) {
		this.outer = outer;
		this.textView = textView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		outer.listener.onClick(textView, outer.words.get(position));
	}
}
