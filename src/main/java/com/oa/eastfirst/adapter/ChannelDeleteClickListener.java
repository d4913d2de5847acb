/*
 * Passes a press on a channel's delete icon to the ChannelDragAdapter's listener, together with
 * the position, item view and parent group captured when the row was bound. Nothing happens while
 * the adapter has no listener.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.view.ViewGroup;

class ChannelDeleteClickListener implements View.OnClickListener{
    final ChannelDragAdapter adapter;
    final int position;
    /**
     * This is the convertView that getView received, so it can be null when the row was freshly
     * created.
     */
    final  View itemView;
    final  ViewGroup parentGroup;

    ChannelDeleteClickListener(ChannelDragAdapter adapter,int position, View itemView, ViewGroup parentGroup) {
        this.adapter=adapter;
        this.position=position;
        this.itemView=itemView;
        this.parentGroup=parentGroup;
    }

    @Override
    public void onClick(View v) {
        if(this.adapter.listener!=null){
            this.adapter.listener.onDeleteClick(position,itemView,
                    parentGroup);
        }
    }
}
