/*
 * Click listener base that forwards every click to the subclass's onViewClick with the same view.
 */
package com.prisavan.utils;

import android.view.View;

public abstract class OnAdClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    public abstract void onViewClick(View view);
}
