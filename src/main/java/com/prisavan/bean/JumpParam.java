/*
 * Copies an ad's link URL and page id out of a ViewPagerBanner into a standalone holder.
 */
package com.prisavan.bean;

// 广告跳转参数：链接和页面id
public class JumpParam {
    private String linkUrl, pageId;

    public JumpParam(ViewPagerBanner banner) {
        linkUrl = banner.getLinkUrl();
        pageId = banner.getPageId();
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPageId() {
        return pageId;
    }
}
