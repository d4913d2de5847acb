/*
 * Builds a full-window lucky bag dialog from the dialog_lucklybag layout. The close image only
 * dismisses. A tap on the whole rl_content area, not a separate button, runs the caller's listener
 * and then dismisses. LuckyBagClickListener reads the package-private clickListener at tap time,
 * so it can be set after construction.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.yunnan.toutiao.R;

public class LuckyBagDialog extends Dialog {
	private View base;
	private ImageView closeButton;
	private View contentLayout;
	/**
	 * Package-private for LuckyBagClickListener; while null, a content tap only dismisses.
	 */
	View.OnClickListener clickListener;
	private View.OnClickListener closeClickListener = new LuckyBagCloseListener(this);

	public LuckyBagDialog(Context context) {
		super(context, R.style.RefreshTipDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_lucklybag);
		base = findViewById(R.id.base);
		closeButton =(ImageView) findViewById(R.id.iv_close);
		closeButton.setOnClickListener(closeClickListener);
		contentLayout = findViewById(R.id.rl_content);
		contentLayout.setOnClickListener(new LuckyBagClickListener(this));
		Window dialogWindow = getWindow();
		// Zero decor padding plus MATCH_PARENT sizes let the layout fill the whole window area.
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
