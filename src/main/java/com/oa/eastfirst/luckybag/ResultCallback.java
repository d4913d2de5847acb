/*
 * Callback that carries a return code with either the response or an error message.
 */
package com.oa.eastfirst.luckybag;

public interface ResultCallback<T> {
    void onSuccess(int retCode, T resp);

    void onError(int retCode, String erroMsg);
}
