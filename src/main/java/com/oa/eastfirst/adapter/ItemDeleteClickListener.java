/*
 * Click handler for a channel row's delete icon; it captures the row position and views when
 * getView binds them and passes them to the adapter's deleteListener, doing nothing when none is
 * set.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.view.ViewGroup;

class ItemDeleteClickListener implements View.OnClickListener {
    final ChannelAdapter2 adapter;
    final int position;
    final View itemView;
    final ViewGroup parent;
    ItemDeleteClickListener(ChannelAdapter2 adapter,int position,View itemView,ViewGroup parent){
        this.adapter = adapter;
        this.position = position;
        this.itemView = itemView;
        this.parent = parent;
    }
    @Override
    public void onClick(View v) {
        if(adapter.deleteListener !=null){
            adapter.deleteListener.onDelete(position,itemView,parent);
        }
    }
}
