/*
 * Builds a full-window gift pack dialog from the dialog_libao layout with two tappable images. The
 * close image only dismisses the dialog. The gift image runs the caller's listener and then
 * dismisses. Both taps go through the small listener classes in this package.
 * GiftPackClickListener reads the package-private clickListener field at tap time, so
 * setClickListener can be called any time before the tap.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.yunnan.toutiao.R;

public class GiftPackDialog extends Dialog {
	private View base;
	private ImageView closeButton;
	private ImageView giftButton;
	private View contentLayout;
	/**
	 * Package-private so GiftPackClickListener can read it; while null, a gift tap only dismisses.
	 */
	View.OnClickListener clickListener;
	private View.OnClickListener closeClickListener = new GiftPackCloseListener(this);

	public GiftPackDialog(Context context) {
		super(context, R.style.RefreshTipDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_libao);
		base = findViewById(R.id.base);
		closeButton =(ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(closeClickListener);
		giftButton = (ImageView) findViewById(R.id.iv_gethongbao);
		contentLayout = findViewById(R.id.rl_content);
		giftButton.setOnClickListener(new GiftPackClickListener(this));
		Window dialogWindow = getWindow();
		// Clearing the decor padding and using MATCH_PARENT for both sizes lets the layout cover
		// the whole window area.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
	}
	
	public void setClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}

}
