/*
 * Provides a key read from preferences under ApiUrls.keyUrl or, when that is empty, fetched from
 * the same URL and cached there. The fetched body is read as a JSON array, and its first element
 * goes through decodeCloudKey, whose MD5 hex result is what gets stored and returned. A failure on
 * the way, including no network, yields null.
 */
package com.oa.eastfirst.support;

import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.config.ApiUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppContext;
import com.oa.eastfirst.util.NetworkUtil;
import com.oa.eastfirst.util.PreferenceUtil;
import com.oa.eastfirst.util.DeviceUtil;

import java.math.BigInteger;

import org.json.JSONArray;
import org.json.JSONException;

public class CloudKeyManager {

	/**
	 * Fetches only when the cached value is null or empty; a successful fetch also stores the new
	 * key.
	 */
	public String getCloudKey() {
		// 读取本地缓存的cloud key，为空时重新获取
		String value = PreferenceUtil.getString(AppContext.getContext()
				, ApiUrls.keyUrl, (String) null);
		Log.e("keytag", "CachecloudKey=" + (TextUtils.isEmpty(value) ? "empty" : "cached"));
		if (TextUtils.isEmpty(value)) {
			value = fetchCloudKey(true);
		}
		return value;
	}

	public String getCachedCloudKey() {
		return PreferenceUtil.getString(AppContext.getContext()
				, ApiUrls.keyUrl, (String) null);
	}

	public String fetchCloudKey(boolean sync) {
		String value = null;
		// Without network or without an HTTP result, null is returned and nothing is cached.
		if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
			HttpHelper.HttpResult result = HttpHelper.get(ApiUrls.keyUrl);
			if (result != null) {
				try {
					// A null key array or an empty one throws here and ends in the catch below,
					// which sets value to null.
					value = parseKeyArray(result.getBody())[0];
					value = decodeCloudKey(value);
					Log.e("keytag", "newcloudKey fetched");
					PreferenceUtil.putString(AppContext.getContext()
						, ApiUrls.keyUrl, value);

				} catch (Exception e) {
					e.printStackTrace();
					value = null;
				}
			}
		}
		return value;
	}

	public String[] parseKeyArray(String content) {
		String[] keyArray = null;
		try {
			if (!TextUtils.isEmpty(content)) {
				// Everything after the first "]" is dropped, so trailing text after the array does
				// not break parsing; empty content or invalid JSON gives null.
				int index = content.indexOf("]");
				if (index > 0) {
					content = content.substring(0, index + 1);
				}
				JSONArray result = new JSONArray(content);
				String[] keys = new String[result.length()];
				for (int i = 0; i < result.length(); i++) {
					keys[i] = result.getString(i);
				}
				keyArray = keys;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return keyArray;
	}

	/**
	 * Only 13-character input is decoded, anything else gives null. Characters 1 to 8 form the
	 * working key, characters 10 to 12 pick lengths and the operation, and characters 0 and 9 are
	 * not used here.
	 */
	private String decodeCloudKey(String keyStr) {
		String keyResult = null;
		if (keyStr != null && keyStr.length() == 13) {
            String keyA = keyStr.substring(1, 9);
            char[] typeStr = keyStr.substring(10).toCharArray();

            // Char codes modulo 8 give lengths from 3 to 7: '5' (code 53) gives 5, while '2' (code
            // 50) gives 2 and is raised to 3.
            int numA = typeStr[0] % 8;
            if (numA < 3) {
                numA = 3;
            }

            int numB = typeStr[1] % 8;
            if (numB < 3) {
                numB = 3;
            }

            String strA = keyA.substring(0, numA);

            String strB = "";
            // Takes the last numB characters in reverse: with working key "abcdefgh" and numB 3,
            // strB is "hgf".
            for (int j = keyA.length() - 1; j >= keyA.length() - numB; j--) {
                strB += keyA.charAt(j);
            }

            // The shorter part is lengthened by cycling its own characters: strA "abcde" with strB
            // "hgf" turns strB into "hgfhg".
            if (strA.length() > strB.length()) {
                int addLen = strA.length() - strB.length();
                char[] temptyes = strB.toCharArray();
                for (int k = 0; k < addLen; k++) {
                    strB += temptyes[k % temptyes.length];
                }
            } else if (strB.length() > strA.length()) {
                int addLen = strB.length() - strA.length();
                char[] addtyes = strA.toCharArray();
                for (int k = 0; k < addLen; k++) {
                    strA += addtyes[k % addtyes.length];
                }
            }
            int bytesA[] = new int[strA.length()];
            byte[] byteA = strA.getBytes();
            byte[] byteB = strB.getBytes();

            // The third selector modulo 4 picks sum, absolute difference, AND or XOR per byte; '7'
            // (code 55) gives 3, XOR.
            int method = typeStr[2] % 4;

            switch (method) {
                case 0:
                    for (int k = 0; k < bytesA.length; k++) {
                        bytesA[k] = byteA[k] + byteB[k];
                    }
                    break;
                case 1:
                    for (int k = 0; k < bytesA.length; k++) {
                        bytesA[k] = Math.abs(byteA[k] - byteB[k]);
                    }
                    break;
                case 2:
                    for (int k = 0; k < bytesA.length; k++) {
                        bytesA[k] = byteA[k] & byteB[k];
                    }
                    break;
                case 3:
                    for (int k = 0; k < bytesA.length; k++) {
                        bytesA[k] = byteA[k] ^ byteB[k];
                    }
                    break;
                default:
                    break;
            }

            String result = null;
            // Each value is written in hex, padded to two digits when below 16.
            for (int k = 0; k < bytesA.length; k++) {
                String add = Integer.toHexString(bytesA[k]);
                if (add.length() == 1) {
                    add = "0" + add;
                }
                if (result == null) {
                    result = add;
                } else {
                    result += add;
                }
            }

            // For ASCII input the hex string has 6 to 14 digits, so it is right-padded with zeros
            // to 16, e.g. 5 bytes give 10 digits plus 6 zeros; it is then read as a base-16
            // number, and its decimal form is hashed between a fixed prefix and the original
            // input.
            int length = result.length();
            for (int i = length; i < 16; i++) {
                result += "0";
            }
            keyResult = DeviceUtil.md5Hex("toutiao" + new BigInteger(result, 16).toString() + keyStr);
		}
		return keyResult;
	}
}
