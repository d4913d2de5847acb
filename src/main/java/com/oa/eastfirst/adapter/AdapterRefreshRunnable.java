/*
 * Runnable that makes the adapter held by the given item click listener redraw its list data.
 */
package com.oa.eastfirst.adapter;

class AdapterRefreshRunnable implements Runnable {
    final BeautyListAdapter.ItemClickListener owner;

    AdapterRefreshRunnable(BeautyListAdapter.ItemClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.adapter.notifyDataSetChanged();
    }

}
