package com.oa.eastfirst.base;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A BaseActivity that tells its DirectionControlListener when the user swipes up or down
 * anywhere on the screen. The touch still reaches the views as usual.
 */
public class BaseXINActivity extends BaseActivity {
	private DirectionControlListener directionControlListener;
	private float downX;
	private float downY;
	private boolean slideReported;

	public void setDirectionControlListener(DirectionControlListener listener) {
		directionControlListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				slideReported = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				int slop = ViewConfiguration.get(this).getScaledTouchSlop();
				// One report per gesture, and only for a mostly vertical move.
				if (!slideReported && directionControlListener != null
						&& Math.abs(dy) > slop && Math.abs(dy) > Math.abs(dx)) {
					slideReported = true;
					if (dy < 0) {
						directionControlListener.upSlide();
					} else {
						directionControlListener.downSlide();
					}
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface DirectionControlListener {
		void upSlide();

		void downSlide();
	}
}
