/*
 * Builds a conversion-report URL for an ad-tracking endpoint. The query holds the MD5 of the
 * lower-cased device ID and the current time in seconds, and is signed with an MD5 over signKey,
 * the method and the URL-encoded request URL. The signed query is then XORed with xorKey, encoded
 * with CryptoUtil.encode and sent as the v parameter beside three plain parameters; isYybPackage
 * is a separate prefix check.
 */
package com.oa.eastfirst.support;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.oa.eastfirst.util.CryptoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * 广点通移动应用转化数据采集
 */
public class GdtConversionTracker {
    /**
     * appId appears both in the signed URL and in the returned URL, so the two always agree.
     */
    private static String appId = "YOUR_GDT_APP_ID";
    private static String advertiserId = "YOUR_ADVERTISER_ID";//广点通广告主id
    private static String xorKey = "YOUR_ENCRYPT_KEY";
    private static String signKey = "YOUR_SIGN_KEY";
    private static String eventPrefix = "yybgdt_";

    /**
     * True only for a non-empty name that starts with eventPrefix.
     */
    public static boolean isYybPackage(String pkgName) {
        if (TextUtils.isEmpty(pkgName) || !pkgName.startsWith(eventPrefix)) {
            return false;
        }
        return true;
    }

    public static String buildConversionUrl(Context context) throws UnsupportedEncodingException {
        String muid = getHashedDeviceId(context);
        String actionTime = currentTimeSeconds();

        //parameter plain text(query part before 'sign' field)
        String plainString = "muid=" + URLEncoder.encode(muid, "UTF-8") +
                "&conv_time=" + URLEncoder.encode(actionTime, "UTF-8");

        //plaintext over second times HTTP encode
        String encodedApi = URLEncoder.encode("http://t.gdt.qq.com/conv/app/" + appId + "/conv?" + plainString, "UTF-8");
        // The signature input is signKey, "&GET&" and the whole request URL after one more round
        // of URL encoding.
        String md5SignStr = signKey + "&GET&" + encodedApi;
        //MD5 result over second times HTTP encode
        String encodedSign = URLEncoder.encode(md5Hex(md5SignStr), "UTF-8");

        String sign = "&sign=" + encodedSign;
        // The sign is appended before the XOR step, so it travels inside the v payload rather than
        // as a plain parameter.
        plainString = plainString + sign;

        //XOR encryption encoded
        String xorResult = xorEncode(plainString, xorKey);

        String base64Result = new String(CryptoUtil.encode(xorResult.getBytes()));

        String params = "conv_type=" + URLEncoder.encode("MOBILEAPP_ACTIVITE", "UTF-8") +
                "&app_type=" + URLEncoder.encode("ANDROID", "UTF-8") +
                "&advertiser_id=" + URLEncoder.encode(advertiserId, "UTF-8");

        // Only conv_type, app_type and advertiser_id stay readable in the final URL.
        return "http://t.gdt.qq.com/conv/app/" + appId + "/conv?v=" + base64Result + "&" + params;
    }

    private static String getHashedDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId().toLowerCase();
        String hashImei = md5Hex(imei);
        return hashImei;
    }

    private static String currentTimeSeconds() {
        // Integer division truncates, e.g. 1234567 ms becomes "1234".
        return System.currentTimeMillis() / 1000 + "";
    }

    /**
     * Returns an empty string when MD5 is unavailable.
     */
    private static String md5Hex(String toEncrypt) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        // Each char is cut to its low 8 bits, so ASCII input hashes as expected but characters
        // above 255 lose bits.
        char[] stringbytes = toEncrypt.toCharArray();
        byte[] stringBytes1 = new byte[stringbytes.length];
        for (int i = 0; i < stringbytes.length; i++) {
            stringBytes1[i] = (byte) stringbytes[i];
        }

        byte[] result = md5.digest(stringBytes1);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < result.length; i++) {
            // Masking turns the signed byte into 0 to 255, e.g. -1 becomes 255 ("ff"), and values
            // below 16 get a leading zero, e.g. 10 becomes "0a", giving 32 hex digits.
            int b = 255 & result[i];

            if (b < 0x10)
                sb.append("0");
            sb.append(Integer.toHexString(b));
        }

        return sb.toString().toLowerCase();
    }

    /**
     * 字符串异或
     *
     * @param key   密钥
     */
    private static String xorEncode(String inStr, String key) {
        char[] instr = inStr.toCharArray();
        char[] outStr = new char[instr.length];
        char[] keyarray = key.toCharArray();
        int counter = 0;
        // The key repeats: 5 input characters with a 2-character key use key positions 0, 1, 0, 1,
        // 0. The key must not be empty.
        for (int i = 0; i < instr.length; i++) {
            outStr[i] = (char) (instr[i] ^ keyarray[counter]);
            counter++;
            counter = counter % keyarray.length;
        }

        return new String(outStr);
    }

}
