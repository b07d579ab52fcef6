/*
 * Holds the ad-list response: a list of ads, each exposing its id, image URL, link URL and page id
 * through getters.
 */
package com.prisavan.bean;

import java.util.List;

// 广告列表（/userInfo/getAdList）
public class ADMData {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id, title, imgUrl, linkUrl, pageId;

        public String getId() {
            return id;
        }

        /**
         * BannerPagerAdapter loads each page's picture from this URL.
         */
        public String getImgUrl() {
            return imgUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getPageId() {
            return pageId;
        }
    }
}
