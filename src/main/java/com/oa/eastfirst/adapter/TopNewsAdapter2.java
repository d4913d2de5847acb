/*
 * Feeds a ranked hot-news list. Each TopNewsInfo becomes a row with a rank badge, topic, source,
 * date and either one thumbnail or three, and one extra footer row after the last item says there
 * are no more hot items. getCount adds the footer, getItemViewType picks the layout for each
 * position, and getView inflates each layout once, keeps its views in a holder tag and rebinds
 * colours, text and images on every call. Taps go through RankClickListener, which looks the item
 * up again by position and opens it with a rank tag built from the channel. The three-image layout
 * casts the context to Activity, so the adapter must be built with one.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.NewsJumpUtils;
import com.oa.eastfirst.util.PreferenceUtil;
import com.cyralin.common.image.loader.ImageLoader;
import com.cyralin.common.utils.DimenUtils;
import com.cyralin.common.utils.ScreenUtils;

import java.util.List;

public class TopNewsAdapter2 extends BaseAdapter{

	/**
	 * Held by reference from the constructor; rows follow edits to this list once
	 * notifyDataSetChanged is called.
	 */
	List<TopNewsInfo> newsList;
	
	Context context;
	
	public TopNewsAdapter2(Context context,List<TopNewsInfo> newsList,String channel) {
		this.context = context;
		this.channel = channel;
		this.newsList = newsList;
	}

	@Override
	public int getItemViewType(int position) {
		// The footer check comes first so that the extra last position never reaches newsList.get,
		// where it would be out of range. With 10 items, positions 0 to 9 are news rows and
		// position 10 is type 0.
		if ((getCount() - 1) == position) {
			return 0;
		} else if(newsList.get(position).getMiniimg().size()<3){
			return 1;
		}else{
			return 2;
		}
	}

	@Override
	public int getViewTypeCount() {
		// The three types are 0 for the footer, 1 for a single image and 2 for three images. Every
		// value from getItemViewType must stay below this count so that recycled views match their
		// holders.
		return 3;
	}

	@Override
	public int getCount() {
		// One more than the list size to make room for the footer row; a null list gives zero rows
		// and no footer.
		return newsList == null ? 0 : newsList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for the footer position, which equals newsList.size(), and for negative
		// positions. This makes the item in getView null only for the footer.
		if(position<0||position>=newsList.size()){
			return null;
		}
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	/**
	 * Appended to "rank_" to form the tag that RankClickListener passes when it opens a news item.
	 */
	String channel;
	/**
	 * 上面带角标的热点新闻
	 */
	class NewsItemHolder {
		LinearLayout timeLayout;
		LinearLayout itemLayout;
		View divider;
		TextView topicView;
		TextView sourceView;
		TextView timeView;
		ImageView imageView;
		TextView superscriptView;
	}

	/**
	 * 带三张图的热点新闻
	 */
	class TopThreeItemHolder {
		LinearLayout timeLayout;
		View divider;
		LinearLayout imageLayout;
		LinearLayout itemLayout;
		TextView topicView;
		TextView sourceView;
		TextView timeView;
		ImageView firstImage;
		ImageView secondImage;
		ImageView thirdImage;
		TextView superscriptView;
		RelativeLayout contentImageLayout;
	}

	/**
	 * 上拉加载的ViewHolder
	 */
	public class LoadMoreHolder {
		public View loadMoreLayout;
		public TextView errorText;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// item is null when position is the footer; only the type 1 and type 2 branches use it.
		TopNewsInfo item = (TopNewsInfo) getItem(position);
		int viewType = getItemViewType(position);
		if (viewType == 0) {
			if (convertView == null) {
				convertView = AppContext.inflate(R.layout.load_more);
			    LoadMoreHolder holder = new LoadMoreHolder();
				holder.loadMoreLayout = convertView.findViewById(R.id.ll_load_more);
				holder.errorText = (TextView) convertView.findViewById(R.id.load_more_error_tv);
				convertView.setTag(holder);
			}
			{
				// Runs for both new and recycled footers: it hides the loading layout and shows
				// the fixed end-of-list message every time.
				LoadMoreHolder holder = (LoadMoreHolder) convertView.getTag();
				holder.loadMoreLayout.setVisibility(View.GONE);
				holder.errorText.setVisibility(View.VISIBLE);
				holder.errorText.setText("没有更多热门了哦");
				
				if(BaseApplication.isNightMode){
					convertView.setBackgroundResource(R.color.bg_news_night);
					holder.errorText.setTextColor(AppContext.getColor(R.color.font_list_item_title_night));
					}else{
						convertView.setBackgroundResource(R.color.bg_news_day);
						holder.errorText.setTextColor(Color.BLACK);
					}
				// Disabling the footer keeps taps on it from being handled like a news row.
				convertView.setClickable(false);
				convertView.setEnabled(false);
			}
		
		} else if (viewType == 1) {
		
			NewsItemHolder holder = null;
			if (convertView == null) {
				convertView = AppContext
						.inflate(R.layout.layout_topnews_item_superscript);
				holder = new NewsItemHolder();
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_item1);

				holder.timeLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_time);
				holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
				holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
				holder.divider = convertView.findViewById(R.id.line);
				holder.superscriptView = (TextView) convertView.findViewById(R.id.superscript);
			    convertView.setTag(holder);
			} else {
				// A recycled type-1 view already holds a NewsItemHolder tag, because the framework
				// only hands back views of the same type.
				holder = (NewsItemHolder) convertView.getTag();
			}
			
			// The thumbnail is sized from the screen width minus 40 dp of margins, at 17/60 of
			// that width with a 4:3 ratio. On a 1080 px wide screen at density 3: 1080 - 120 =
			// 960, width = 960 * 17 / 60 = 272, height = 960 * 17 / 80 = 204.
			float density = context.getResources().getDisplayMetrics().density;
			int width = ScreenUtils.getScreenWidth(context);
			ViewGroup.LayoutParams p1 = holder.imageView.getLayoutParams();
			p1.width = (width - (int) (40 * density)) * 17 / 60;
			p1.height = (width - (int) (40 * density)) * 17 / 80;
			holder.imageView.setLayoutParams(p1);

			// The background, source, time, divider and topic colours are reapplied on every bind
			// because a recycled row may carry the other mode's colours.
			if (BaseApplication.isNightMode) {
				holder.itemLayout
						.setBackgroundResource(R.drawable.night_listview_item_backgroud);
				holder.sourceView.setTextColor(context.getResources().getColor(
						R.color.night_source));
				holder.timeView.setTextColor(context.getResources().getColor(
						R.color.night_source));
				holder.divider
						.setBackgroundResource(R.drawable.night_line_backgroud);
				holder.topicView.setTextColor(context.getResources().getColor(
						R.color.night_tv_topic));
			} else {
				holder.itemLayout
						.setBackgroundResource(R.drawable.listview_item_backgroud_day);
				holder.sourceView.setTextColor(context.getResources().getColor(
						R.color.day_source));
				holder.timeView.setTextColor(context.getResources().getColor(
						R.color.day_source));
				holder.divider.setBackgroundResource(R.drawable.line_backgroud);
				holder.topicView.setTextColor(Color.BLACK);
			}
			// The reader's chosen size comes from the text_size preference, which defaults to 17.
			// DimenUtils turns it into pixels, so the unit must stay COMPLEX_UNIT_PX.
			int fontSize = PreferenceUtil.getInt(AppContext.getContext(),
					"text_size", 17);
			holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DimenUtils.getTextSize(AppContext.getContext(), fontSize));

			holder.topicView.setText(item.getTopic());
			holder.sourceView.setText(item.getSource());

			TextView timeView;
			// The date view is created once and added as the first child of timeLayout. Later
			// binds reuse that child instead of adding another TextView each time.
			if (holder.timeLayout.getChildCount() > 0) {
				timeView = (TextView) holder.timeLayout.getChildAt(0);
			} else {
				timeView = new TextView(AppContext.getContext());
				holder.timeLayout.addView(timeView);
			}
			// The one-argument setTextSize takes scaled pixels, so the date stays at 13 sp
			// whatever the title size preference is.
			timeView.setTextSize(13);
			timeView.setText(item.getDate());
			timeView.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
			if (BaseApplication.isNightMode) {
				timeView.setTextColor(context.getResources().getColor(
						R.color.night_source));
			} else {
				timeView.setTextColor(context.getResources().getColor(
						R.color.day_source));
			}
			// The position-based background set here is replaced right after by applyRankStyle,
			// which also sets the visibility and the text.
			holder.superscriptView.setVisibility(View.VISIBLE);
			if (position < 3) {
				holder.superscriptView.setBackgroundResource(R.drawable.secret_selected);
			} else {
				holder.superscriptView.setBackgroundResource(R.drawable.search_press);
			}
			holder.superscriptView.setText(position + 1 + "");
			applyRankStyle(position, holder.superscriptView);

			// Type 1 only means fewer than 3 images. An empty mini image list gives an empty URL,
			// so only the placeholder is shown.
			String imgUrl = item.getMiniimg().isEmpty() ? ""
					: ((Image) item.getMiniimg().get(0)).getSrc();
			// The last requested URL is kept as a tag under the R.id.iv key. Loading only when the
			// URL differs avoids restarting a load when the same row is rebound, while a recycled
			// row that now shows another item gets a new load.
			if (!imgUrl.equals(holder.imageView.getTag(R.id.iv))) {
				holder.imageView.setTag(R.id.iv, imgUrl);						
				// Night mode dims the image to 70% opacity and uses the night placeholder while
				// loading.
				if (BaseApplication.isNightMode) {
					com.nineoldandroids.view.ViewHelper.setAlpha(holder.imageView, 0.7f);
					ImageLoader.loadImage(context, holder.imageView, imgUrl,
							R.drawable.detail_backgroud_night);
				}else{
					com.nineoldandroids.view.ViewHelper.setAlpha(holder.imageView, 1f);
					ImageLoader.loadImage(context, holder.imageView, imgUrl,
							R.drawable.detail_backgroud);
				}
			}
			
			// The click listener is replaced on every bind, so a recycled row opens the item at
			// its current position.
			convertView.setVisibility(View.VISIBLE);
			// 监听条目点击事件方法
			convertView.setOnClickListener(new RankClickListener(position));
		} else if (viewType == 2) {
			TopThreeItemHolder holder = null;
			if (convertView == null) {
				convertView = AppContext
						.inflate(R.layout.layout_topnews3_item_superscript);
				holder = new TopThreeItemHolder();
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
				holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
				holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
				holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
				holder.imageLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_iv);
				holder.firstImage = (ImageView) convertView.findViewById(R.id.iv1);
				holder.secondImage = (ImageView) convertView.findViewById(R.id.iv2);
				holder.thirdImage = (ImageView) convertView.findViewById(R.id.iv3);
				holder.contentImageLayout = (RelativeLayout) convertView
						.findViewById(R.id.content_img);
				// Layout sizes are set only when the row is inflated, since the screen width does
				// not change between binds. With a width of 1080 and density 3, each of the three
				// image slots is 960 / 3 = 320 wide and 960 / 4 = 240 high.
				float density = context.getResources().getDisplayMetrics().density;
				int width = ((Activity) context).getWindowManager()
						.getDefaultDisplay().getWidth();
				@SuppressWarnings("unused")
				int height = ((Activity) context).getWindowManager()
						.getDefaultDisplay().getHeight();

				// The first image's size is applied to its enclosing content_img layout, while the
				// second and third images are sized directly.
				ViewGroup.LayoutParams p1 = holder.contentImageLayout.getLayoutParams();
				p1.width = (width - (int) (40 * density)) / 3;
				p1.height = (width - (int) (40 * density)) / 4;
				holder.contentImageLayout.setLayoutParams(p1);

				ViewGroup.LayoutParams p2 = holder.secondImage.getLayoutParams();
				p2.width = (width - (int) (40 * density)) / 3;
				p2.height = (width - (int) (40 * density)) / 4;
				holder.secondImage.setLayoutParams(p2);
				ViewGroup.LayoutParams p3 = holder.thirdImage.getLayoutParams();
				p3.width = (width - (int) (40 * density)) / 3;
				p3.height = (width - (int) (40 * density)) / 4;
				holder.thirdImage.setLayoutParams(p3);

				holder.divider = convertView.findViewById(R.id.line);
				holder.superscriptView = (TextView) convertView.findViewById(R.id.superscript);
				convertView.setTag(holder);
			} else {
				holder = (TopThreeItemHolder) convertView.getTag();
			}

			if (BaseApplication.isNightMode) {
				holder.itemLayout
						.setBackgroundResource(R.drawable.night_listview_item_backgroud);
				holder.sourceView.setTextColor(context.getResources().getColor(
						R.color.night_source));
				holder.timeView.setTextColor(context.getResources().getColor(
						R.color.night_source));
				holder.divider
						.setBackgroundResource(R.drawable.night_line_backgroud);
			} else {
				holder.itemLayout
						.setBackgroundResource(R.drawable.listview_item_backgroud_day);
				holder.sourceView.setTextColor(context.getResources().getColor(
						R.color.day_source));
				holder.timeView.setTextColor(context.getResources().getColor(
						R.color.day_source));
				holder.divider.setBackgroundResource(R.drawable.line_backgroud);
			}
			if (BaseApplication.isNightMode) {
				holder.topicView.setTextColor(context.getResources().getColor(
						R.color.night_tv_topic));
			} else {
				holder.topicView.setTextColor(Color.BLACK);
			}

			holder.firstImage.setVisibility(View.VISIBLE);
			holder.secondImage.setVisibility(View.VISIBLE);
			holder.thirdImage.setVisibility(View.VISIBLE);

			if (item != null) {
				int fontSize = PreferenceUtil.getInt(AppContext.getContext(),
						"text_size", 17);
				holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						DimenUtils.getTextSize(AppContext.getContext(), fontSize));
				holder.topicView.setText(item.getTopic());
				holder.sourceView.setText(item.getSource());
				TextView timeView = null;
				if (holder.timeLayout.getChildCount() > 0) {
					timeView = (TextView) holder.timeLayout.getChildAt(0);
				} else {
					timeView = new TextView(AppContext.getContext());
					holder.timeLayout.addView(timeView);
				}
				timeView.setTextSize(13);
				timeView.setText(item.getDate());
				timeView.setBackgroundColor(context.getResources().getColor(
						android.R.color.transparent));
				if (BaseApplication.isNightMode) {
					timeView.setTextColor(context.getResources().getColor(
							R.color.night_source));
				} else {
					timeView.setTextColor(context.getResources().getColor(
							R.color.day_source));
				}

				// Each of the three images keeps its own last-URL tag under its own id key, so
				// each one reloads only when its own URL changes.
				if (item.getMiniimg().size() >= 3) {

					String imgUrl_A = ((Image) item.getMiniimg().get(0)).getSrc();
					if (!imgUrl_A.equals(holder.firstImage.getTag(R.id.iv1))) {
						holder.firstImage.setTag(R.id.iv1, imgUrl_A);
						if (!BaseApplication.isNightMode) {
							com.nineoldandroids.view.ViewHelper.setAlpha(holder.firstImage, 1f);
							ImageLoader.loadImage(context, holder.firstImage, imgUrl_A,
									R.drawable.detail_backgroud);
						} else {
							com.nineoldandroids.view.ViewHelper.setAlpha(holder.firstImage, 0.7f);
							ImageLoader.loadImage(context,
									holder.firstImage,
									imgUrl_A,
									R.drawable.detail_backgroud_night);

						}
					}
					String imgUrl_B = ((Image) item.getMiniimg().get(1)).getSrc();
					if (!imgUrl_B.equals(holder.secondImage.getTag(R.id.iv2))) {
						holder.secondImage.setTag(R.id.iv2, imgUrl_B);
						if (!BaseApplication.isNightMode) {
							com.nineoldandroids.view.ViewHelper.setAlpha(holder.secondImage, 1f);
							ImageLoader.loadImage(context, holder.secondImage, imgUrl_B,
									R.drawable.detail_backgroud);
						} else {
							com.nineoldandroids.view.ViewHelper.setAlpha(holder.secondImage, 0.7f);
							ImageLoader.loadImage(context,
									holder.secondImage,
									imgUrl_B,
									R.drawable.detail_backgroud_night);

						}
					}
					String imgUrl_C = ((Image) item.getMiniimg().get(2)).getSrc();
					if (!imgUrl_C.equals(holder.thirdImage.getTag(R.id.iv3))) {
						holder.thirdImage.setTag(R.id.iv3, imgUrl_C);
						if (!BaseApplication.isNightMode) {
							com.nineoldandroids.view.ViewHelper.setAlpha(holder.thirdImage, 1f);
							ImageLoader.loadImage(context, holder.thirdImage, imgUrl_C,
									R.drawable.detail_backgroud);
						} else {
							com.nineoldandroids.view.ViewHelper.setAlpha(holder.thirdImage, 0.7f);
							ImageLoader.loadImage(context,
									holder.thirdImage,
									imgUrl_C,
									R.drawable.detail_backgroud_night);

						}
					}
				}

				holder.superscriptView.setVisibility(View.VISIBLE);
				if (position < 3) {
					holder.superscriptView.setBackgroundResource(R.drawable.secret_selected);
				} else {
					holder.superscriptView.setBackgroundResource(R.drawable.search_press);
				}
				holder.superscriptView.setText(position + 1 + "");
				applyRankStyle(position, holder.superscriptView);
				convertView.setVisibility(View.VISIBLE);
				// 监听条目点击事件方法
				convertView.setOnClickListener(new RankClickListener(position));
			}

		}

		return convertView;
	}
	
	/**
	 * Sets the rank badge for a zero-based position. Positions 0, 1 and 2 get their own top-three
	 * drawables, positions 3 to 49 share rank_other, and from 50 on the badge is hidden. The shown
	 * text is position + 1, so position 0 reads "1". Night mode dims the badge to 70% opacity.
	 */
	private void applyRankStyle(int position, TextView tv) {
		tv.setVisibility(View.VISIBLE);
		if (position == 0) {
			tv.setBackgroundResource(R.drawable.rank_top1);
		} else if (position == 1) {
			tv.setBackgroundResource(R.drawable.rank_top2);
		} else if (position == 2) {
			tv.setBackgroundResource(R.drawable.rank_top3);
		} else if (position < 50) {
			tv.setBackgroundResource(R.drawable.rank_other);
		} else {
			tv.setVisibility(View.GONE);
		}
		if(BaseApplication.isNightMode){
			com.nineoldandroids.view.ViewHelper.setAlpha(tv, 0.7f);
		}else {
			com.nineoldandroids.view.ViewHelper.setAlpha(tv, 1f);
		}
		tv.setText((position + 1) + "");
	}
	
	/**
	 * 条目点击事件
	 */
	class RankClickListener implements View.OnClickListener {
		int position;

		public RankClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The item is looked up when the row is tapped, not when it was bound, so it reflects
			// newsList at tap time. The position goes out as a string, together with "rank_" plus
			// the channel and the label "NewsRank".
			TopNewsInfo item = (TopNewsInfo) getItem(position);
			NewsJumpUtils.openNews(context, item, position + "",
					"rank_"+channel, "NewsRank");
		}
	}
}
