/*
 * Feeds a list view with downloaded offline news, mixing five row layouts: channel header rows,
 * "load more" rows, and news rows with no image, one image or three images. getView asks
 * getItemViewType for the layout. A builder method then inflates or recycles the row and its
 * holder, applies day or night styling from the global BaseApplication.isNightMode flag, and binds
 * text and pictures. Pictures come from the channel's offline folder when that folder exists, via
 * getLocalImagePath. The time area is filled by bindTimeTags, which relies on computeTagFlags
 * refilling the shared tagFlags and tagIndexes lists just before it reads them, and clicks are
 * resolved from the position captured when the row was bound.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.activity.offline.OfflineReadDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.domain.bean.NewsImageInfo;
import com.oa.eastfirst.domain.bean.OffLineNewsInfo;
import com.oa.eastfirst.support.OfflineDownloadManager;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.CacheUtil;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.cyralin.common.image.loader.ImageLoader;
import com.cyralin.common.utils.DimenUtils;
import com.cyralin.common.utils.ScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*下载离线新闻列表适配器*/
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class OfflineNewsAdapter extends BaseAdapter {

	// Used for resources, screen metrics, the offline files folder and starting activities;
	// threeImageItemView casts it to Activity, so an Activity context is expected there.
	private Context context;
	// Rows in display order, kept by reference rather than copied. getCount, getItem and
	// getItemViewType all treat a null list as empty.
	private List<OffLineNewsInfo> newsList;

	public OfflineNewsAdapter(Context context, List<OffLineNewsInfo> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	// The tag is checked first: "title" gives 3, "loadmore" gives 4 and "noimage" gives 0.
	// Otherwise the miniimg list decides: null gives 0, fewer than three entries (an empty list
	// included) gives 1, and three or more gives 2. For example, an untagged item with four
	// thumbnails becomes type 2 and only its first three are shown. A null list or an out-of-range
	// position gives -1, which getView leaves to its default case.
	public int getItemViewType(int position) {
		if (newsList == null || position < 0 || position >= newsList.size()) {
			return -1;
		} else {
			String tagString = newsList.get(position).getTag();
			if ("title".equals(tagString)) {
				return 3;
			} else if ("loadmore".equals(tagString)) {
				return 4;
			} else if ("noimage".equals(tagString)) {
				return 0;
			} else {
				List<NewsImageInfo> newsMiniimgs = newsList.get(position)
						.getMiniimg();
				if (newsMiniimgs == null) {
					return 0;
				} else if (newsMiniimgs.size() < 3) {
					return 1;
				} else {
					return 2;
				}
			}

		}

	}

	// Must stay one more than the highest type getItemViewType returns (4), because the list keeps
	// one recycle pool per type index.
	@Override
	public int getViewTypeCount() {
		return 5;
	}

	public int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	// Returns null for an out-of-range position instead of throwing, so the builders receive null
	// and skip the binding part.
	public Object getItem(int position) {
		if (newsList == null || position < 0 || position >= newsList.size()) {
			return null;
		} else {
			return newsList.get(position);
		}

	}

	// The position doubles as the id, so ids move when rows are inserted or removed.
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The recycler only hands back views of the same type, so each builder can safely cast a
		// reused view's tag to its own holder class.
		int type = getItemViewType(position);
		OffLineNewsInfo offLineNewsInfo = (OffLineNewsInfo) getItem(position);
		switch (type) {
		case 0:
			view = noImageItemView(position, view, offLineNewsInfo);
			break;
		case 1:
			view = superscriptItemView(position, view, offLineNewsInfo);
			break;
		case 2:
			view = threeImageItemView(position, view, offLineNewsInfo);
			break;
		case 3:
			view = downloadTitleView(position, view, offLineNewsInfo);
			break;
		case 4:
			view = downloadMoreView(position, view, offLineNewsInfo);
			break;
		// For type -1 the incoming view is returned unchanged, and it may be null.
		default:
			break;
		}
		return view;
	}

	/**
	 * 无图片样式的条目
	 * 
	 * @param position
	 * @param convertView
	 * @param newsInfo
	 * @return
	 */
	private View noImageItemView(int position, View convertView,
			OffLineNewsInfo newsInfo) {
		NoImageHolder holder = null;
		View view = null;
		// Holder pattern: a new row is inflated and its children looked up once, then stored as
		// the row's tag; a recycled row just reads the holder back.
		if (convertView == null) {
			view = AppContext.inflate(R.layout.layout_topnews_item_noimg);
			holder = new NoImageHolder();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item1);
			holder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
			holder.topicText = (TextView) view.findViewById(R.id.tv_topic);
			holder.sourceText = (TextView) view.findViewById(R.id.tv_source);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			holder.line = view.findViewById(R.id.line);
			holder.closeImage = (ImageView) view.findViewById(R.id.iv_close);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (NoImageHolder) view.getTag();
		}
		// The shared layout's close button has no use for offline items, so it is hidden on every
		// bind, recycled rows included.
		holder.closeImage.setVisibility(View.GONE);
		// When BaseApplication.isNightMode is true the night drawables and colours are applied,
		// otherwise the day ones.
		if (BaseApplication.isNightMode) {
			holder.itemLayout
					.setBackgroundResource(R.drawable.night_listview_item_backgroud);
			holder.sourceText.setTextColor(context.getResources().getColor(
					R.color.night_source));
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.night_source));
			holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
		} else {
			holder.itemLayout
					.setBackgroundResource(R.drawable.listview_item_backgroud_day);
			holder.sourceText.setTextColor(context.getResources().getColor(
					R.color.day_source));
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.day_source));
			holder.line.setBackgroundResource(R.drawable.line_backgroud);
		}
		if (newsInfo != null) {
			// The topic colour depends on whether the item's URL has been read, so it is set here
			// from the item rather than in the theme branch above.
			applyTopicColor(holder.topicText, newsInfo);
			// The value 17 goes through DimenUtils.getTextSize and the result is applied in raw
			// pixels, so the helper decides the scaling.
			holder.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DimenUtils.getTextSize(AppContext.getContext(), 17));
			holder.topicText.setText(newsInfo.getTopic());
			holder.sourceText.setText(newsInfo.getSource());
			bindTimeTags(newsInfo, holder.timeLayout, holder.timeText);
			view.setVisibility(View.VISIBLE);
			// Each bind installs a new listener, replacing the one a recycled row carried, so a
			// click maps to the position bound last.
			view.setOnClickListener(new ItemClickListener(position));
		}
		return view;
	}

	/**
	 * 一张图片样式的条目
	 * 
	 * @param position
	 * @param convertView
	 * @param newsInfo
	 * @return
	 */
	private View superscriptItemView(int position, View convertView,
			OffLineNewsInfo newsInfo) {
		SuperscriptHolder holder = null;
		View view = null;
		if (convertView == null) {
			view = AppContext.inflate(R.layout.layout_topnews_item_superscript);
			holder = new SuperscriptHolder();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item1);
			holder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
			holder.topicText = (TextView) view.findViewById(R.id.tv_topic);
			holder.sourceText = (TextView) view.findViewById(R.id.tv_source);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			holder.image = (ImageView) view.findViewById(R.id.iv);
			holder.line = view.findViewById(R.id.line);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (SuperscriptHolder) view.getTag();
		}
		// 设置上角是图片的宽度和高度
		float mDencity = context.getResources().getDisplayMetrics().density;
		int screenWidth = ScreenUtils.getScreenWidth(context); // 屏幕宽度（像素）
		ViewGroup.LayoutParams params = holder.image.getLayoutParams();
		// The thumbnail is sized from the screen width minus 40dp at a 4:3 ratio: width = (w -
		// 40dp) * 17 / 60 and height = (w - 40dp) * 17 / 80. On a 1080 px screen at density 3,
		// 1080 - 120 = 960 px, giving 272 x 204 px. Multiplying before dividing keeps integer
		// precision, and the size is reapplied on every bind.
		params.width = ((screenWidth - (int) (40 * mDencity)) * 17 / 60);
		params.height = ((screenWidth - (int) (40 * mDencity)) * 17) / 80;
		holder.image.setLayoutParams(params);

		// Unlike the no-image row, this theme branch also sets the topic colour; when an item is
		// present, applyTopicColor overwrites it below.
		if (BaseApplication.isNightMode) {
			holder.itemLayout
					.setBackgroundResource(R.drawable.night_listview_item_backgroud);
			holder.sourceText.setTextColor(context.getResources().getColor(
					R.color.night_source));
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.night_source));
			holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
			holder.topicText.setTextColor(context.getResources().getColor(
					R.color.night_tv_topic));
		} else {
			holder.itemLayout
					.setBackgroundResource(R.drawable.listview_item_backgroud_day);
			holder.sourceText.setTextColor(context.getResources().getColor(
					R.color.day_source));
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.day_source));
			holder.line.setBackgroundResource(R.drawable.line_backgroud);
			holder.topicText.setTextColor(Color.BLACK);
		}
		if (newsInfo != null) {
			applyTopicColor(holder.topicText, newsInfo);
			holder.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DimenUtils.getTextSize(AppContext.getContext(), 17));
			holder.topicText.setText(newsInfo.getTopic());
			holder.sourceText.setText(newsInfo.getSource());
			TextView textView;
			// The first child of the time area is reused or created and shows the raw date at
			// 13sp. bindTimeTags below then either reformats that same child or removes it when
			// the item has tags.
			if (holder.timeLayout.getChildCount() > 0) {
				textView = (TextView) holder.timeLayout.getChildAt(0);
			} else {
				textView = new TextView(AppContext.getContext());
				holder.timeLayout.addView(textView);
			}
			textView.setTextSize(13);
			textView.setText(newsInfo.getDate());
			textView.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			if (BaseApplication.isNightMode) {
				textView.setTextColor(context.getResources().getColor(
						R.color.night_source));
			} else {
				textView.setTextColor(context.getResources().getColor(
						R.color.day_source));
			}
			List<NewsImageInfo> newsImgsList = newsInfo.getMiniimg();
			// 图片处理
			if (newsImgsList != null && newsImgsList.size() > 0) {
				// 上角图片的地址
				String cornerTag = newsImgsList.get(0).getSrc();
				// The source URL is remembered on the ImageView under R.id.iv. When a recycled row
				// already shows the same source, the load, the alpha and the placeholder are all
				// skipped, which avoids reloading while scrolling.
				if (!cornerTag.equals(holder.image.getTag(R.id.iv))) {
					holder.image.setTag(R.id.iv, cornerTag);
					// The tag type selects the channel's offline folder; when that folder does not
					// exist, the original URL comes back.
					String localImgPath = getLocalImagePath(newsInfo.getTagType(), cornerTag);
					if (BaseApplication.isNightMode) {
						// 夜间模式
						com.nineoldandroids.view.ViewHelper.setAlpha(holder.image, 0.7f);
						ImageLoader.loadImage(context, holder.image, localImgPath,
								R.drawable.detail_backgroud_night);
					} else {
						com.nineoldandroids.view.ViewHelper.setAlpha(holder.image, 1.0f);
						ImageLoader.loadImage(context, holder.image, localImgPath,
								R.drawable.detail_backgroud);
					}
				}
			} else {
				// With no pictures, the remembered source is cleared as well, so a later item with
				// a picture is not treated as already shown.
				holder.image.setTag(R.id.iv, null);
				holder.image.setImageDrawable(null);
			}
			bindTimeTags(newsInfo, holder.timeLayout, holder.timeText);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new ItemClickListener(position));
		}
		return view;
	}

	/**
	 * 三张图片的条目
	 * 
	 * @param position
	 * @param convertView
	 * @param newsInfo
	 * @return
	 */
	private View threeImageItemView(int position, View convertView,
			OffLineNewsInfo newsInfo) {
		ThreeImageHolder holder = null;
		View view = null;
		if (convertView == null) {
			view = AppContext.inflate(R.layout.layout_topnews3_item_superscript);
			holder = new ThreeImageHolder();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
			holder.topicText = (TextView) view.findViewById(R.id.tv_topic);
			holder.sourceText = (TextView) view.findViewById(R.id.tv_source);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			holder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
			holder.imageLayout = (LinearLayout) view.findViewById(R.id.ll_iv);
			holder.image1 = (ImageView) view.findViewById(R.id.iv1);
			holder.image2 = (ImageView) view.findViewById(R.id.iv2);
			holder.image3 = (ImageView) view.findViewById(R.id.iv3);
			holder.contentImageLayout = (RelativeLayout) view.findViewById(R.id.content_img);
			// 设置图片的宽度和高度
			float mDencity = context.getResources().getDisplayMetrics().density;
			// This row reads the width from the Activity's default display, while the one-image
			// row uses ScreenUtils.
			int screenWidth = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth();// 获取屏幕的宽度
			ViewGroup.LayoutParams layoutParams = holder.contentImageLayout.getLayoutParams();
			// Sizes are applied only when the row is inflated. Each cell is a third of (width -
			// 40dp) wide and a quarter of it tall, so 960 px available gives 320 x 240 px.
			// contentImageLayout, image2 and image3 get this size; image1 itself is not resized
			// here.
			layoutParams.width = (screenWidth - (int) (40 * mDencity)) / 3;
			layoutParams.height = (screenWidth - (int) (40 * mDencity)) / 4;
			holder.contentImageLayout.setLayoutParams(layoutParams);

			ViewGroup.LayoutParams layoutParams2 = holder.image2.getLayoutParams();
			layoutParams2.width = (screenWidth - (int) (40 * mDencity)) / 3;
			layoutParams2.height = (screenWidth - (int) (40 * mDencity)) / 4;
			holder.image2.setLayoutParams(layoutParams2);

			ViewGroup.LayoutParams layoutParams3 = holder.image3.getLayoutParams();
			layoutParams3.width = (screenWidth - (int) (40 * mDencity)) / 3;
			layoutParams3.height = (screenWidth - (int) (40 * mDencity)) / 4;
			holder.image3.setLayoutParams(layoutParams3);

			holder.line = view.findViewById(R.id.line);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ThreeImageHolder) view.getTag();
		}
		if (BaseApplication.isNightMode) {
			holder.itemLayout
					.setBackgroundResource(R.drawable.night_listview_item_backgroud);
			holder.sourceText.setTextColor(context.getResources().getColor(
					R.color.night_source));
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.night_source));
			holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
			holder.topicText.setTextColor(context.getResources().getColor(
					R.color.night_tv_topic));
		} else {
			holder.itemLayout
					.setBackgroundResource(R.drawable.listview_item_backgroud_day);
			holder.sourceText.setTextColor(context.getResources().getColor(
					R.color.day_source));
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.day_source));
			holder.line.setBackgroundResource(R.drawable.line_backgroud);
			holder.topicText.setTextColor(Color.BLACK);
		}
		// All three slots are set visible on every bind, whatever an earlier item did with the
		// recycled row.
		holder.image1.setVisibility(View.VISIBLE);
		holder.image2.setVisibility(View.VISIBLE);
		holder.image3.setVisibility(View.VISIBLE);
		if (newsInfo != null) {
			applyTopicColor(holder.topicText, newsInfo);
			holder.topicText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DimenUtils.getTextSize(AppContext.getContext(), 17));
			holder.topicText.setText(newsInfo.getTopic());
			holder.sourceText.setText(newsInfo.getSource());
			TextView textView;
			if (holder.timeLayout.getChildCount() > 0) {
				textView = (TextView) holder.timeLayout.getChildAt(0);
			} else {
				textView = new TextView(AppContext.getContext());
				holder.timeLayout.addView(textView);
			}
			textView.setTextSize(13);
			textView.setText(newsInfo.getDate());
			textView.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			if (BaseApplication.isNightMode) {
				textView.setTextColor(context.getResources().getColor(
						R.color.night_source));
			} else {
				textView.setTextColor(context.getResources().getColor(
						R.color.day_source));
			}
			List<NewsImageInfo> newsImgsList = newsInfo.getMiniimg();
			// 图片处理
			if (newsImgsList != null && newsImgsList.size() >= 3) {
				// 第1张图片的地址
				String img1Tag = newsInfo.getMiniimg().get(0).getSrc();
				// getItemViewType picks type 2 only for three or more thumbnails, so this branch
				// holds whenever getView routes here. Each image is keyed by its own id (iv1, iv2,
				// iv3) to skip reloading an unchanged source.
				if (!img1Tag.equals(holder.image1.getTag(R.id.iv1))) {
					holder.image1.setTag(R.id.iv1, img1Tag);
					String localImgPath = getLocalImagePath(newsInfo.getTagType(), img1Tag);
					// Same day/night opacity and placeholder handling as the one-image row,
					// repeated for each of the three images.
					if (!BaseApplication.isNightMode) {
						com.nineoldandroids.view.ViewHelper.setAlpha(holder.image1, 1.0f);
						ImageLoader.loadImage(context, holder.image1, localImgPath,
								R.drawable.detail_backgroud);
					} else {
						com.nineoldandroids.view.ViewHelper.setAlpha(holder.image1, 0.7f);
						ImageLoader.loadImage(context, holder.image1, localImgPath,
								R.drawable.detail_backgroud_night);
					}
				}
				// 第2张图片的地址
				String img2Tag = newsInfo.getMiniimg().get(1).getSrc();
				if (!img2Tag.equals(holder.image2.getTag(R.id.iv2))) {
					holder.image2.setTag(R.id.iv2, img2Tag);
					String localImgPath = getLocalImagePath(newsInfo.getTagType(), img2Tag);
					if (!BaseApplication.isNightMode) {
						com.nineoldandroids.view.ViewHelper.setAlpha(holder.image2, 1.0f);
						ImageLoader.loadImage(context, holder.image2, localImgPath,
								R.drawable.detail_backgroud);
					} else {
						com.nineoldandroids.view.ViewHelper.setAlpha(holder.image2, 0.7f);
						ImageLoader.loadImage(context, holder.image2, localImgPath,
								R.drawable.detail_backgroud_night);
					}
				}
				// 第3张图片的地址
				String img3Tag = newsInfo.getMiniimg().get(2).getSrc();
				if (!img3Tag.equals(holder.image3.getTag(R.id.iv3))) {
					holder.image3.setTag(R.id.iv3, img3Tag);
					String localImgPath = getLocalImagePath(newsInfo.getTagType(), img3Tag);
					if (!BaseApplication.isNightMode) {
						com.nineoldandroids.view.ViewHelper.setAlpha(holder.image3, 1.0f);
						ImageLoader.loadImage(context, holder.image3, localImgPath,
								R.drawable.detail_backgroud);
					} else {
						com.nineoldandroids.view.ViewHelper.setAlpha(holder.image3, 0.7f);
						ImageLoader.loadImage(context, holder.image3, localImgPath,
								R.drawable.detail_backgroud_night);
					}
				}
			}
			bindTimeTags(newsInfo, holder.timeLayout, holder.timeText);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new ItemClickListener(position));
		}
		return view;
	}

	/**
	 * 下载成功的标题
	 * 
	 * @param position
	 * @param convertView
	 * @param newsInfo
	 * @return
	 */
	private View downloadTitleView(int position, View convertView,
			OffLineNewsInfo newsInfo) {
		DownloadTitleHolder holder = null;
		View view;
		// Header rows get no click listener and no news text; they show only the channel name and
		// when it was downloaded.
		if (convertView == null) {
			holder = new DownloadTitleHolder();
			view = AppContext.inflate(R.layout.layout_topnews_item_download_title);
			holder.bgLayout = (RelativeLayout) view.findViewById(R.id.layout_bg);
			holder.titleText = (TextView) view.findViewById(R.id.tv_title);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DownloadTitleHolder) view.getTag();
		}

		if (BaseApplication.isNightMode) {
			holder.bgLayout.setBackgroundColor(context.getResources().getColor(
					R.color.header_offline_bg_night));
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.header_offline_time_night));
			holder.titleText.setTextColor(context.getResources().getColor(
					R.color.header_offline_title_night));
		} else {
			holder.bgLayout.setBackgroundColor(context.getResources().getColor(
					R.color.header_offline_bg_day));
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.header_offline_time_day));
			holder.titleText.setTextColor(context.getResources().getColor(
					R.color.header_offline_title_day));
		}

		if (newsInfo != null) {
			// The stored time is read as epoch milliseconds and shown in the device's zone as
			// month-day hour:minute followed by 更新. A new formatter is built per bind because
			// SimpleDateFormat keeps internal state.
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			holder.timeText.setText(sdf.format(new Date(newsInfo.getTime())) + " 更新");
			holder.titleText.setText(newsInfo.getTagName());
		}
		return view;
	}

	/**
	 * 下载更多
	 * 
	 * @param position
	 * @param convertView
	 * @param newsInfo
	 * @return
	 */
	private View downloadMoreView(int position, View convertView,
			OffLineNewsInfo newsInfo) {
		DownloadMoreHolder holder = null;
		View view;
		if (convertView == null) {
			holder = new DownloadMoreHolder();
			view = AppContext.inflate(R.layout.layout_topnews_item_download_more);
			holder.bgLayout = (RelativeLayout) view.findViewById(R.id.layout_bg);
			holder.moreText = (TextView) view.findViewById(R.id.tv_more);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DownloadMoreHolder) view.getTag();
		}

		// Only the background and label colour change with the theme; the label text is set below
		// from the item.
		if (BaseApplication.isNightMode) {
			holder.bgLayout
					.setBackgroundResource(R.drawable.night_listview_item_backgroud);
			holder.moreText.setTextColor(context.getResources().getColor(
					R.color.night_history_number));
		} else {
			holder.bgLayout
					.setBackgroundResource(R.drawable.listview_item_backgroud_day);
			holder.moreText.setTextColor(context.getResources().getColor(
					R.color.main_red_day));
		}

		if (newsInfo != null) {
			// Combines the channel name with the newsNumber count; for example, channel 体育 with 20
			// gives 更多体育新闻(20条). Clicking the row opens the offline detail screen through
			// ItemClickListener.
			holder.moreText.setText("更多" + newsInfo.getTagName() + "新闻("
					+ newsInfo.getNewsNumber() + "条)");
			view.setOnClickListener(new ItemClickListener(position));
		}

		return view;
	}

	// Each holder keeps one row type's child views so recycled rows skip findViewById; the
	// view-type split guarantees a row's tag always has the matching holder class.
	class NoImageHolder {
		public LinearLayout timeLayout;
		public LinearLayout itemLayout;
		public View line;
		public TextView topicText;
		public TextView sourceText;
		public TextView timeText;
		public ImageView closeImage;
	}

	class SuperscriptHolder {
		public LinearLayout timeLayout;
		public LinearLayout itemLayout;
		public View line;
		public TextView topicText;
		public TextView sourceText;
		public TextView timeText;
		public ImageView image;
	}

	class ThreeImageHolder {
		public LinearLayout timeLayout;
		public View line;
		public LinearLayout imageLayout;
		public LinearLayout itemLayout;
		public TextView topicText;
		public TextView sourceText;
		public TextView timeText;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		/**
		 * Receives the cell size in threeImageItemView together with image2 and image3.
		 */
		public RelativeLayout contentImageLayout;
	}

	/**
	 * 下载的标题分隔栏
	 *
	 */
	class DownloadTitleHolder {
		public RelativeLayout bgLayout;
		public TextView titleText; // 频道标题
		public TextView timeText; // 下载时间
	}

	/**
	 * 下载更多的分隔栏
	 *
	 */
	class DownloadMoreHolder {
		public RelativeLayout bgLayout;
		public TextView moreText; // 下载更多
	}

	// Builds a fresh TopNewsInfo carrying only type, recommend type, URL, topic and preload, which
	// is what the item click passes to NewsJumpUtils.openNews.
	private TopNewsInfo toTopNewsInfo(OffLineNewsInfo offLineNewsInfo) {
		TopNewsInfo topNewsInfo = new TopNewsInfo();
		topNewsInfo.setType(offLineNewsInfo.getType());
		topNewsInfo.setRecommendtype(offLineNewsInfo.getRecommendtype());
		topNewsInfo.setUrl(offLineNewsInfo.getUrl());
		topNewsInfo.setTopic(offLineNewsInfo.getTopic());
		topNewsInfo.setPreload(offLineNewsInfo.getPreload());
		return topNewsInfo;
	}

	/**
	 * 获取本地图片路径，本地目录不存在时返回原地址
	 * 
	 * @param iamgePath
	 * @return
	 */
	private String getLocalImagePath(String tagType, String iamgePath) {
		// The URL is returned unchanged unless the app's external folder offline/<tagType> exists.
		// In that case the path points inside that folder, using the file name
		// OfflineDownloadManager derives from the URL; only the folder's existence is checked, not
		// the file's. Below API 8, getExternalFilesDir is unavailable and an empty path is
		// returned.
		String transPath = iamgePath;
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			File file = context.getExternalFilesDir("offline");
			if (file != null && file.exists()) {
				File imgDir = new File(file.getAbsolutePath() + "/" + tagType);
				if (imgDir.exists()) {
					transPath = imgDir.getAbsolutePath()
							+ "/"
							+ OfflineDownloadManager.getInstance()
									.buildFileName(iamgePath);
				}
			}
		} else {
			transPath = "";
		}
		return transPath;
	}

	@SuppressLint("ResourceAsColor")
	private void bindTimeTags(OffLineNewsInfo newsInfo,
			LinearLayout timeLayout, TextView timeTv) {
		// Both lists are instance fields reused for every row, so they describe this item only
		// from this call until the method returns.
		computeTagFlags(newsInfo);
		if (tagFlags.size() == 0) {
			timeTv.setVisibility(View.VISIBLE);
			// With no tags, the time area keeps just its first child, dropping any tag labels a
			// recycled row had. That child shows the formatted date at 10sp in the source colour.
			// timeTv is made visible again because a tagged row hides it.
			if (timeLayout.getChildCount() > 1) {
				timeLayout.removeViews(1, timeLayout.getChildCount() - 1);
			}
			String timeStr = AppContext.formatDate(newsInfo.getDate());
			TextView textView;
			if (timeLayout.getChildCount() > 0) {
				textView = (TextView) timeLayout.getChildAt(0);
			} else {
				textView = new TextView(AppContext.getContext());
				timeLayout.addView(textView);
			}
			textView.setTextSize(10);
			textView.setText(timeStr);
			textView.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			if (BaseApplication.isNightMode) {
				textView.setTextColor(context.getResources().getColor(
						R.color.night_source));
			} else {
				textView.setTextColor(context.getResources().getColor(
						R.color.day_source));
			}
		} else {
			// 删除之前的项
			timeLayout.removeAllViews();
			// Every entry of tagFlags is true, so one label is added per tag, and the tagIndexes
			// entry at the same position selects the style for AppContext.setTagStyle. An item
			// that is both hot news and video yields indexes [1, 2]: two labels, each with a 3 px
			// right margin, and the plain time text hidden.
			for (int i = 0; i < tagFlags.size(); i++) {
				if (tagFlags.get(i)) {
					timeTv.setVisibility(View.GONE);
					TextView textView = new TextView(AppContext.getContext());
					textView.setTextSize(8);

					AppContext.setTagStyle(textView, tagIndexes.get(i),
							BaseApplication.isNightMode);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 3, 0);
					timeLayout.addView(textView, params);
				}
			}
		}
	}

	private void applyTopicColor(TextView topicTv, OffLineNewsInfo newsInfo) {
		String mReadedUrls = CacheUtil.getString(AppContext.getContext(),
				"news_ids_cache", "");
		// 获取链接，如果已经访问过显示item已点击状态、否则显示未点击状态
		String url = newsInfo.getUrl();
		// The read state is a substring test of the item URL against one cached string stored
		// under news_ids_cache, which is re-read on every bind. An empty URL or an empty cache
		// counts as unread; unread topics get the normal colour and read ones the selected colour,
		// each in its day or night variant.
		if (TextUtils.isEmpty(url)
				|| TextUtils.isEmpty(mReadedUrls)
				|| !mReadedUrls.contains(url)) {
			if (BaseApplication.isNightMode) {
				topicTv.setTextColor(context.getResources().getColor(
						R.color.night_tv_topic));
			} else {
				topicTv.setTextColor(context.getResources().getColor(
						R.color.news_source_day));

			}
		} else {
			if (BaseApplication.isNightMode) {
				topicTv.setTextColor(context.getResources().getColor(
						R.color.item_selected_night));
			} else {
				topicTv.setTextColor(context.getResources().getColor(
						R.color.item_selected));
			}
		}
	}

	// Parallel lists of equal length filled by computeTagFlags and read by bindTimeTags; only true
	// is ever added to tagFlags.
	private List<Boolean> tagFlags = new ArrayList<Boolean>();
	private List<Integer> tagIndexes = new ArrayList<Integer>();

	/**
	 * 计算是否有标签
	 * 
	 * @param newsInfo
	 */
	public void computeTagFlags(OffLineNewsInfo newsInfo) {
		tagFlags.clear();
		tagIndexes.clear();

		if (newsInfo.isTuiguang()) {
			tagFlags.add(true);
			tagIndexes.add(0);
		}

		if (newsInfo.isHotNews()) {
			tagFlags.add(true);
			tagIndexes.add(1);
		}

		if (newsInfo.isVideo()) {
			tagFlags.add(true);
			tagIndexes.add(2);
		}

		if (newsInfo.isZhuanti()) {
			tagFlags.add(true);
			tagIndexes.add(3);
		}

		if (newsInfo.isTu()) {
			tagFlags.add(true);
			tagIndexes.add(4);
		}

		if (newsInfo.isTuiJian()) {
			tagFlags.add(true);
			tagIndexes.add(5);
		}

		if (newsInfo.isNuan() && !"nuanwen".equals(newsInfo.getTagType())) {
			tagFlags.add(true);
			tagIndexes.add(6);
		}

	}

	private class ItemClickListener implements View.OnClickListener {
		/**
		 * Stores only the position; the item is read from newsList at click time, so it reflects
		 * the list as it is then.
		 */
		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			OffLineNewsInfo newsInfo = newsList.get(position);
			// Header rows do nothing when clicked.
			if ("title".equals(newsInfo.getTag())) { // 不处理
			} else if ("loadmore".equals(newsInfo.getTag())) {
				// A load-more row opens the offline reading screen with the whole item as the
				// newsinfo extra.
				Intent intent = new Intent(context,
						OfflineReadDetailActivity.class);
				intent.putExtra("newsinfo", newsInfo);
				context.startActivity(intent);
			} else {
				// Other rows open the article through NewsJumpUtils, passing the position as a
				// string, the channel tag type and the offLineRead source label.
				NewsJumpUtils.openNews(context, toTopNewsInfo(newsInfo),
						position + "", newsInfo.getTagType(),
						"offLineRead");
			}
		}

	}
}
