package com.oa.eastfirst.message;

import android.content.Context;

/**
 * What a message does when it is tapped. Returns true when the tap was handled.
 */
public interface MessageClickListener {
   boolean onClick(Context context);
}
