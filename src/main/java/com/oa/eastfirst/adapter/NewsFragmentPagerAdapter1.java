package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.fragemnt.BaseFragment;

import java.util.List;

/**
 * Pages of the news and video tabs: one fragment per channel. The lists are the caller's own
 * instances, refilled in place, so notifyDataSetChanged shows the new channels.
 */
public class NewsFragmentPagerAdapter1 extends FragmentPagerAdapter {
	private Activity activity;
	private List<BaseFragment> fragmentList;
	private List<TitleInfo> channelList;

	public NewsFragmentPagerAdapter1(Activity activity, FragmentManager fm,
			List<BaseFragment> fragmentList, List<TitleInfo> channelList) {
		super(fm);
		this.activity = activity;
		this.fragmentList = fragmentList;
		this.channelList = channelList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}

	/** A fragment is told apart by identity, so a reordered or new channel gets its own page. */
	@Override
	public long getItemId(int position) {
		return System.identityHashCode(fragmentList.get(position));
	}

	/** Pages are rebuilt on every change; fragments still in the list are reattached. */
	@Override
	public int getItemPosition(Object object) {
		int index = fragmentList.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (channelList != null && position < channelList.size()) {
			return channelList.get(position).getName();
		}
		return "";
	}
}
