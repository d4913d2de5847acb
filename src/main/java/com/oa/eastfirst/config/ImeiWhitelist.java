/*
 * Holds a fixed list of IMEI strings and answers, by linear search, whether a given string is
 * among them.
 */
package com.oa.eastfirst.config;

public class ImeiWhitelist {

    private static String[] imeiList = new String[]{
            "865624028814748",
            "867857029618357",
            "867247026818749",
            "867516024517440",
            "867323025430487",
            "866333025048842",
            "869296020130831",
            "865586021623139",
            "869161020709309",
    };

    /**
     * 判断指定IMEI字符串是否在白名单中
     *
     * @param imeiString IMEI字符串
     * @return true表示在白名单中；
     * false表示不在白名单中
     */
    public static boolean isInWhitelist(String imeiString) {
        for (int index = 0; index < imeiList.length; index++) {
            // Calls equals on the list entry, so a null argument returns false instead of
            // throwing, and matching is exact with no trimming.
            if (imeiList[index].equals(imeiString)) {
                return true;
            }
        }
        return false;
    }

}
