/*
 * Turns a response body into JSON and routes it. The UTF-8 text goes through unwrap, which strips
 * a JSONP call wrapper, and then JSONTokener reads one value. Objects go to the abstract
 * onJsonResponse and arrays to an overload that reports an error unless it is overridden. Anything
 * else, or a parse failure, goes to notifyError, and HTTP failures become onNotWorkError. The
 * notify methods forward to the optional listener, so a null listener silences every outcome.
 */
package com.oa.eastfirst.account.net;

import android.content.Context;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.oa.eastfirst.account.http.callback.AccountCallback;
import com.oa.eastfirst.account.http.callback.FinishListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import cz.msebera.android.httpclient.Header;

/**
 * 把响应体解析成 JSON（也接受 JSONP 形式 callback(...)）交给 onJsonResponse；结果在主线程送达 listener。
 */
public abstract class JsonResponseHandler extends AsyncHttpResponseHandler implements FinishListener {
    protected Context context;
    protected AccountCallback listener;

    public JsonResponseHandler(Context context, AccountCallback listener) {
        super(Looper.getMainLooper());
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        // A null body becomes an empty string; JSONTokener then finds no value and throws, which
        // ends in notifyError.
        onSuccess(body == null ? "" : new String(body, java.nio.charset.Charset.forName("UTF-8")));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        onError();
    }

    /** 收到响应体 */
    public void onSuccess(String body) {
        try {
            Object json = new JSONTokener(unwrap(body)).nextValue();
            if (json instanceof JSONObject) {
                onJsonResponse((JSONObject) json);
            } else if (json instanceof JSONArray) {
                onJsonResponse((JSONArray) json);
            } else {
                notifyError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyError();
        }
    }

    /** 去掉 JSONP 的函数名和括号 */
    static String unwrap(String body) {
        String text = body == null ? "" : body.trim();
        // Plain JSON is returned untouched even when it contains parentheses, e.g. {"a":"f(x)"}.
        if (text.startsWith("{") || text.startsWith("[")) {
            return text;
        }
        int start = text.indexOf('(');
        int end = text.lastIndexOf(')');
        // Keeps the text between the first '(' and the last ')', so cb({"a":1}); gives {"a":1}.
        // start must be above 0, so a body that starts with '(' or has no brackets is returned
        // trimmed but otherwise unchanged.
        return start > 0 && end > start ? text.substring(start + 1, end) : text;
    }

    /** 请求失败（没有响应） */
    public void onError() {
        if (listener != null) {
            listener.onNotWorkError();
        }
    }

    /**
     * Subclasses read the fields and call notifyResult or a notify error method themselves; a
     * JSONException thrown here ends in notifyError.
     */
    public abstract void onJsonResponse(JSONObject json) throws JSONException;

    /** 响应是 JSON 数组时调用，默认当作格式错误 */
    public void onJsonResponse(JSONArray json) throws JSONException {
        notifyError();
    }

    @Override
    public void onComplete() {
        if (listener != null) {
            listener.OnSucess();
        }
    }

    public void notifyResult(Object result) {
        if (listener != null) {
            listener.OnSucess(result);
        }
    }

    public void notifyError() {
        if (listener != null) {
            listener.onError();
        }
    }

    public void notifyError(int errorCode) {
        if (listener != null) {
            listener.onError(errorCode);
        }
    }

    public void notifyFailure(String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }

    public void notifyFailure(int errorCode, String message) {
        if (listener != null) {
            listener.onError(errorCode, message);
        }
    }
}
