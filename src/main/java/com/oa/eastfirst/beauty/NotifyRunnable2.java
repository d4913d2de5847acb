/*
 * Calls notifyDataSetChanged on the adapter behind an ItemClickListener; a row click posts it with
 * a delay.
 */
package com.oa.eastfirst.beauty;

class NotifyRunnable2 implements Runnable {
    final BeautyListAdapter.ItemClickListener adapter;

    NotifyRunnable2(BeautyListAdapter.ItemClickListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.outer.notifyDataSetChanged();
    }
}
