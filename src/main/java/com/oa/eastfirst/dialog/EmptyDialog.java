/*
 * A plain Dialog subclass whose constructor only passes the context to Dialog.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;

public class EmptyDialog extends Dialog {

	protected EmptyDialog(Context context) {
		super(context);
	}

}
