/*
 * Pages through an article's pictures. onCreate wraps each address from the "imageList" extra in
 * an Image, gives the pager an adapter that inflates one ImageView per page, and starts at the
 * "index" extra. The page listener keeps the counter up to date. One click listener handles both
 * the save button and taps on images.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yunnan.toutiao.R;

import com.cyralin.common.image.loader.ImageLoader;
import com.oa.eastfirst.activity.presenter.ImageDownloadPresenter;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻图集: pages through an article's images (extras "imageList", the image addresses, and
 * "index", the one shown first) with an "i/n" counter; save stores the current image, a tap on an
 * image closes the gallery.
 */
public class NewsDetailImageGalleryActivity extends BaseActivity {

	/**
	 * Filled once in onCreate; a missing extra leaves it empty, which gives a pager with no pages.
	 */
	List<Image> imageList = new ArrayList<Image>();
	int currentIndex;
	TextView counterText;
	ImageDownloadPresenter imageSaver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetailimagegallery);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("imageList");
		if (urls != null) {
			for (String url : urls) {
				// Width and height are 0; the adapter uses only the address.
				imageList.add(new Image(0, 0, url));
			}
		}
		// Defaults to 0; an index beyond the list is clamped by ViewPager.
		currentIndex = getIntent().getIntExtra("index", 0);
		imageSaver = new ImageDownloadPresenter(this);
		counterText = (TextView) findViewById(R.id.tv_count);
		NewsDetailImageGalleryClickListener clickListener = new NewsDetailImageGalleryClickListener(this);
		findViewById(R.id.img_save).setOnClickListener(clickListener);
		ViewPager viewPager = (ViewPager) findViewById(R.id.imggallery);
		viewPager.setAdapter(new GalleryAdapter(clickListener));
		NewsDetailImageGalleryPageListener pageListener = new NewsDetailImageGalleryPageListener(this);
		viewPager.addOnPageChangeListener(pageListener);
		viewPager.setCurrentItem(currentIndex);
		// Called by hand because setCurrentItem does not report index 0, the page a new adapter
		// already shows, so the counter would stay unset.
		pageListener.onPageSelected(currentIndex);
	}

	/** One page per image; a tap on it goes to the click listener, which closes the gallery. */
	class GalleryAdapter extends PagerAdapter {
		private final View.OnClickListener clickListener;

		GalleryAdapter(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = (ImageView) LayoutInflater.from(NewsDetailImageGalleryActivity.this)
					.inflate(R.layout.item_imggallery, container, false);
			ImageLoader.loadImage(NewsDetailImageGalleryActivity.this, imageView, imageList.get(position).getSrc());
			imageView.setOnClickListener(clickListener);
			// The page has to be added to the container here; destroyItem removes the same view.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
