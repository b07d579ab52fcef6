/*
 * Intent aimed at PhotoPreviewActivity carrying the photo paths and the start page it reads in
 * onCreate.
 */
package com.prisavan.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.prisavan.photopicker.PhotoPreviewActivity;

import java.util.ArrayList;

public class PhotoPreviewIntent extends Intent {
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_PHOTO_PATHS = "photo_paths";

    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPreviewActivity.class);
    }

    /**
     * Out-of-range values are clamped by PhotoPreviewActivity; if never set, the preview starts at
     * page 0.
     */
    public void setCurrentItem(int currentItem) {
        putExtra(EXTRA_CURRENT_ITEM, currentItem);
    }

    public void setPhotoPaths(ArrayList<String> paths) {
        putStringArrayListExtra(EXTRA_PHOTO_PATHS, paths);
    }
}
