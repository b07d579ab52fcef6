/*
 * Immutable pair of an ad's link URL and page id, the source that JumpParam copies from.
 */
package com.prisavan.bean;

public class ViewPagerBanner {
    private final String linkUrl, pageId;

    public ViewPagerBanner(String linkUrl, String pageId) {
        this.linkUrl = linkUrl;
        this.pageId = pageId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPageId() {
        return pageId;
    }
}
