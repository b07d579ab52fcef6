/*
 * Describes one bottom tab; the int type is stored as text so MainBarAdapter can compare it, e.g.
 * 6 becomes "6", and an iconRes of 0 makes that adapter use its default icon.
 */
package com.prisavan.bean;

// 底部tab：图标、标题和类型
public class MainBarList {
    private int iconRes;
    private String title;
    private String type;

    public MainBarList(int iconRes, String title, int type) {
        this.iconRes = iconRes;
        this.title = title;
        this.type = String.valueOf(type);
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
