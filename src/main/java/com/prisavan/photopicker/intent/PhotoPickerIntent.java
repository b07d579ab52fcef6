/*
 * Intent aimed at PhotoPickerActivity whose setters store picker options under the EXTRA_* keys;
 * each setter only puts one extra, so they can be called in any order and a repeated call
 * overwrites the earlier value.
 */
package com.prisavan.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.prisavan.photopicker.PhotoPickerActivity;
import com.prisavan.photopicker.PhotoPickerMode;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {
    public static final String EXTRA_MODE = "select_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_DEFAULT_LIST = "default_list";

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setMode(PhotoPickerMode mode) {
        // Stored as the constant's name string rather than the enum itself; a null mode throws at
        // mode.name().
        putExtra(EXTRA_MODE, mode.name());
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setMaxCount(int maxCount) {
        putExtra(EXTRA_MAX_COUNT, maxCount);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(EXTRA_DEFAULT_LIST, paths);
    }
}
