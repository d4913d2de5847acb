/*
 * Builds a push notice dialog from the dialog_push layout with a fixed title, the push text and OK
 * and cancel buttons. The caller sets a NewsPushInfo and an optional click listener on the
 * builder, then calls build().
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.domain.NewsPushInfo;

/**
 * 自定义推送提示
 */
public class PushDialog extends Dialog{

	public PushDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Holds the settings until build() reads them; the same builder can build more than one
	 * dialog.
	 */
	public static class PushDialogBuilder{
		private Context context;  
		View.OnClickListener clickListener;
		NewsPushInfo pushInfo;
		
		public PushDialogBuilder(Context context) {  
			this.context = context;  
		}
		
		public void setClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
			
		}
		
		public void setPushInfo(NewsPushInfo pushInfo){
			this.pushInfo = pushInfo;
		}
		
		/**
		 * setPushInfo must be called first, because build() reads pushInfo.getContent() without a
		 * null check.
		 */
		public PushDialog build(){
			LayoutInflater inflater = (LayoutInflater) context  
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			// instantiate the dialog with the custom Theme  
			final PushDialog dialog = new PushDialog(context,  
					R.style.WeslyDialog);  
			View layout = inflater.inflate(R.layout.dialog_push, null);  
			dialog.addContentView(layout, new ViewGroup.LayoutParams(  
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
			
			Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
			TextView titleView = (TextView) layout.findViewById(R.id.txt_title);
			TextView contentView = (TextView) layout.findViewById(R.id.txt_content);
			// The title is always this fixed text; only the body comes from the push info.
			titleView.setText("头条新闻");
			contentView.setText(pushInfo.getContent());
			// One listener serves both buttons, so the caller tells them apart by the view it
			// receives. Neither button dismisses the dialog here, so the listener has to do that
			// through the returned dialog. Without a listener, both buttons do nothing.
			if(clickListener != null){
				btn_cancel.setOnClickListener(clickListener);
				btn_ok.setOnClickListener(clickListener);
			}
			dialog.setContentView(layout);  
			return  dialog;
		}
	}
}
