package com.alipay.sdk.j;

/**
 * Stand-in for the Alipay SDK's H5 pay result (H5PayResultModel, obfuscated a_2): a() is the return
 * URL, b() the result code.
 */
public class a_2 {
    private final String returnUrl;
    private final String resultCode;

    public a_2(String returnUrl, String resultCode) {
        this.returnUrl = returnUrl;
        this.resultCode = resultCode;
    }

    public String a() {
        return returnUrl;
    }

    public String b() {
        return resultCode;
    }
}
