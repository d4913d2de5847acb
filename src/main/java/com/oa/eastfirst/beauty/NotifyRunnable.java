/*
 * Runnable posted by ItemClickListener that, when run, refreshes the listener's adapter so its
 * rows rebind.
 */
package com.oa.eastfirst.beauty;

class NotifyRunnable implements Runnable{
	
	final FavoritesAdapter.ItemClickListener listener;
	
	NotifyRunnable(FavoritesAdapter.ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.adapter.notifyDataSetChanged();
	}

}
