/*
 * Turns a numeric page type into its KEYS entry.
 */
package com.prisavan.utils;

// 页面类型对应的广告key（MainActivity.map_tab 的名称），页面类型从1开始
public class AdKeyUtil {
    private static final String[] KEYS = {"首页", "考点练习", "历年真题", "模拟测试", "每日一练", "考前押题", "高频题库",
            "章节课", "精选", "我的", "推广中心", "题库", "热卖", "学习", "发现", "0元课", "干货", "上课", "练习"};

    public static String getKey(String pageType) {
        // "1" gives the first of the 19 entries and "19" the last; "0", "20", "abc" or null all
        // fail here and are returned unchanged.
        try {
            return KEYS[Integer.parseInt(pageType) - 1];
        } catch (RuntimeException e) {
            return pageType;
        }
    }
}
