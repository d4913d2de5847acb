/*
 * Shows a list of ActivityEntity items as a swipeable image gallery in a full-window dialog, with
 * a dot indicator and a close image. The builder takes the list, and build() inflates the layout,
 * sizes the pager from the screen width and wires the adapter, the indicator and the listeners.
 * Tapping an item picks which PromoManager page to open from its is_mall flag, reports the item id
 * and dismisses. The builder keeps the created dialog in a field, and both of its listeners
 * dismiss through that field, so build() must run first.
 */
package com.oa.eastfirst.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.account.request.AccountManager;
import com.oa.eastfirst.adapter.ImageGalleryActivityAdapter;
import com.oa.eastfirst.domain.ActivityEntity;
import com.oa.eastfirst.support.PromoManager;
import com.oa.eastfirst.ui.widget.viewpagerindicator.CircleIndicator;
import com.cyralin.common.utils.ScreenUtils;

import java.util.List;

public class ImageGalleryDialog extends Dialog {
	public ImageGalleryDialog(Context context, int theme) {
		super(context, theme);
	}

	@SuppressLint("ResourceAsColor")
	public static class ImageGalleryDialogBuilder {
		private Context context;
		ViewPager viewPager;
		/**
		 * Must be set before build(): the adapter takes it and build() calls size() on it.
		 */
		List<ActivityEntity> activities;
		ImageGalleryActivityAdapter adapter;
		ImageView closeButton;
		ImageGalleryDialog dialog;
		CircleIndicator indicator;
		public ImageGalleryDialogBuilder(Context context) {
			this.context = context;
		}

		public void setActivities(List<ActivityEntity> activities){
			this.activities = activities;
		}
		/**
		 * Each call creates a new dialog and overwrites the dialog field, so the listeners close
		 * only the newest one.
		 */
		public ImageGalleryDialog build() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new ImageGalleryDialog(context, R.style.WeslyDialog);
			View layout = inflater
					.inflate(R.layout.layout_dialog_imagegallery, null);
			int screenWidth = ScreenUtils.getScreenWidth(context);
			// The pager is 70% of the screen width, and its height is that width divided by 0.55.
			// For example, a 1080 px screen gives width 756 and height 1374.
			int width = (int) (screenWidth*0.7f);
			int height = (int) (width/0.55f);
			indicator = (CircleIndicator) layout.findViewById(R.id.cicleIndicator);
			viewPager = (ViewPager) layout.findViewById(R.id.imggallery);
			// Only the height is written back to the inflated pager's RelativeLayout params,
			// before the view is attached.
			RelativeLayout. LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
			params.height = height;
			adapter = new ImageGalleryActivityAdapter(context, activities);
			viewPager.setAdapter(adapter);
			adapter.setOnItemClickListener(new ItemClickListener());
			// A page-change listener whose three callbacks are all empty, so page changes trigger
			// no extra work here.
			indicator.setViewPagerOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}
				@Override
				public void onPageSelected(int position) {

				}
			});
			closeButton = (ImageView) layout.findViewById(R.id.close);
			closeButton.setOnClickListener(new ImageGalleryCloseListener(this));
			this.indicator = (CircleIndicator) layout.findViewById(R.id.cicleIndicator);
			// The indicator is bound only after the pager already has its adapter.
			this.indicator.setViewPager(viewPager);
			// With zero or one activity the dots are made INVISIBLE rather than GONE, so they
			// still take up their space.
			if(this.activities.size()<2){
				this.indicator.setVisibility(View.INVISIBLE);
			}
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			dialog.setContentView(layout);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp);
			return dialog;
		}
		/**
		 * Receives the tapped view and the ActivityEntity that the adapter passes as obj; any
		 * other object type makes the cast throw.
		 */
		class ItemClickListener implements com.oa.eastfirst.view.OnClickListener {

			@Override
			public void onClick(View v, Object obj) {
				ActivityEntity activityEntity = (ActivityEntity) obj;
				String is_mall = activityEntity.getIs_mall();
				PromoManager promoManager = PromoManager.getInstance();
				// Only is_mall equal to "1" checks the login state; a null or other value goes
				// straight to the integral page.
				if("1".equals(is_mall)){
					if(AccountManager.getInstance(context).isLoggedIn()){//已登录
						promoManager.openIntegralPage(context,activityEntity.getUrl());
					}else{
						promoManager.openLoginPage(context,activityEntity.getUrl());
					}
				}else{
					promoManager.openIntegralPage(context,activityEntity.getUrl());
				}
				// The report and dismiss happen after either branch, once per tap.
				promoManager.report(activityEntity.getId(),"1");
				dialog.dismiss();
			}
		}
	}
}
