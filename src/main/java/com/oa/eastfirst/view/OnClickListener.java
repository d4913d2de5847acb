package com.oa.eastfirst.view;

import android.view.View;

/**
 * Click on a list item, handed over together with the item's data.
 */
public interface OnClickListener {

	void onClick(View v, Object obj);
}
