/*
 * Response handler type accepted by HttpGetRequest.execute and CommentPoster.post; it adds an
 * onComplete callback.
 */
package com.oa.eastfirst.account.http.callback;

import com.loopj.android.http.ResponseHandlerInterface;

/**
 * HttpGetRequest/CommentPoster 接收的响应处理器；onComplete 在处理完成时通知结果。
 */
public interface FinishListener extends ResponseHandlerInterface {
    void onComplete();
}
