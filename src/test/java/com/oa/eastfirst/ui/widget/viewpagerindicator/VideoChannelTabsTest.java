/*
 * Robolectric test of TabPageIndicatorForVideo, wired to a plain ViewPager whose adapter serves
 * one empty View per channel and takes its page titles from the channel names. The indicator is
 * given the channel list before the pager. notifyDataSetChanged, followed by an idle of the main
 * looper, builds the tab strip, which is the indicator's first child. A tap on the badged third
 * tab must then move the pager, move the selection, and clear both the dot and the channel's
 * showbadge flag.
 */
package com.oa.eastfirst.ui.widget.viewpagerindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.ui.widget.MyRelativelayout;

import java.util.ArrayList;
import java.util.List;

import cn.yunnan.toutiao.R;

/**
 * The video tab's channel bar, set up as the video page sets it up: one tab per selected channel,
 * shown at once; a tap switches the page, and a channel's red dot goes once its page is seen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChannelTabsTest {

    @Test
    public void channelsShowAsTabsAndTappingOneOpensItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<TitleInfo> channels = new ArrayList<TitleInfo>();
        // Three channels are built with the four-argument TitleInfo constructor. Only the third,
        // vtiyu, starts with its badge set.
        channels.add(new TitleInfo("vgaoxiao", "搞笑", "", 1));
        channels.add(new TitleInfo("vyule", "娱乐", "", 1));
        TitleInfo badged = new TitleInfo("vtiyu", "体育", "", 1);
        badged.setShowbadge(true);
        channels.add(badged);

        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return channels.get(position).getName();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        LinearLayout root = new LinearLayout(activity);
        // The pager gets a fixed 400 by 400 size inside a root that becomes the content view, so
        // it is attached to the activity's window.
        root.addView(pager, new LinearLayout.LayoutParams(400, 400));
        activity.setContentView(root);

        TabPageIndicatorForVideo indicator = new TabPageIndicatorForVideo(activity);
        indicator.setUserChannelList(channels);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener());
        root.addView(indicator);
        indicator.notifyDataSetChanged();
        // Runs everything posted to the main looper during setup before the strip is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup strip = (ViewGroup) indicator.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("娱乐", ((TextView) strip.getChildAt(1).findViewById(R.id.tv_tab)).getText().toString());
        assertTrue(strip.getChildAt(0).isSelected());
        // The dot view is kept so its visibility can be read again after the tap.
        View thirdDot = strip.getChildAt(2).findViewById(R.id.iv_dot);
        assertEquals(View.VISIBLE, thirdDot.getVisibility());

        // The tab view itself is clicked, not the pager. The indicator's own handling must select
        // page 2 and clear the badge.
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getCurrentItem());
        assertTrue(((MyRelativelayout) strip.getChildAt(2)).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
        assertEquals(View.GONE, thirdDot.getVisibility());
        assertFalse(badged.isShowbadge());
    }
}
