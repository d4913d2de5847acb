/*
 * Lets a rightward horizontal drag move the layout's content with the finger, then on release
 * animates it either off to the right or back to rest. onInterceptTouchEvent takes the gesture
 * from the children once it is rightward and more horizontal than vertical. onTouchEvent scrolls
 * by the drag distance and starts the Scroller on release, and computeScroll drives the Scroller
 * and reports a finished slide-out to the listener. The down position, isSilding and isFinish are
 * shared by these three methods.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * 向右滑动关闭页面：横向拖动时内容跟随手指，松手时越过三分之一宽度就滑出并通知结束，否则弹回
 */
public class SildingFinishLayout extends RelativeLayout {

    private final int mTouchSlop;
    private final Scroller mScroller;
    private OnSildingFinishListener onSildingFinishListener;
    private int downX;
    private int downY;
    private boolean isSilding;
    private boolean isFinish;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The system touch slop is the distance a finger must move before the drag counts as a
        // slide.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        onSildingFinishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the offsets do not shift while scrollTo
                // moves this layout's content.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                isSilding = false;
                if (onSildingFinishListener != null) {
                    // The listener hears every down event this layout sees, whether or not a slide
                    // follows.
                    onSildingFinishListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) ev.getRawX() - downX;
                int dy = (int) ev.getRawY() - downY;
                // Only a rightward, mostly horizontal drag is taken from the children.
                if (dx > mTouchSlop && Math.abs(dy) < dx) {
                    isSilding = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down event keeps the rest of the gesture coming here when
                // no child consumed it.
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - downX;
                // The same test as in onInterceptTouchEvent, for drags that start on this layout
                // itself rather than on a child.
                if (!isSilding && dx > mTouchSlop && Math.abs((int) event.getRawY() - downY) < dx) {
                    isSilding = true;
                }
                if (isSilding) {
                    // A negative scroll moves the content right, and the clamp keeps a leftward
                    // drag from moving it past its rest position. Example: dx 120 gives
                    // scrollTo(-120, 0).
                    scrollTo(-Math.max(0, dx), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isSilding) {
                    isSilding = false;
                    // Example: width 900 and a 320 drag gives 320 >= 300, so the content slides
                    // out; a 250 drag springs back.
                    if (-getScrollX() >= getWidth() / 3) {
                        isFinish = true;
                        // Continuing the example, scrollX -320 gives delta 580: the Scroller moves
                        // -579 (one pixel short of the full width) over 580 ms.
                        int delta = getWidth() + getScrollX();
                        mScroller.startScroll(getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
                    } else {
                        // Springs back to offset 0, taking one millisecond per pixel of the
                        // current offset.
                        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, Math.abs(getScrollX()));
                    }
                    // The redraw starts the computeScroll calls that run the animation.
                    postInvalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            // isFinish is cleared before the callback, so onSildingFinish fires only once per
            // slide-out and never after a spring-back.
            if (mScroller.isFinished() && isFinish) {
                isFinish = false;
                if (onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                }
            }
        }
    }

    /**
     * onTouchDown is called for each down event and onSildingFinish once, after the slide-out
     * animation ends.
     */
    public interface OnSildingFinishListener {
        void onSildingFinish();

        void onTouchDown();
    }
}
