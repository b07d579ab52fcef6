/*
 * Full-screen, swipeable preview of a list of photo paths that lets the user drop photos and hands
 * the remaining list back to the caller. onCreate reads the paths and start page placed by
 * PhotoPreviewIntent into the shared paths list and builds a pager that decodes each page from
 * that list when it is shown. Deleting, the back button and the back key all end through
 * finishWithResult, which returns RESULT_OK with the paths that are left, possibly none.
 */
package com.prisavan.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cloudquestionbank_institute.R;
import com.prisavan.activities.BaseActivity;
import com.prisavan.photopicker.intent.PhotoPreviewIntent;

import java.util.ArrayList;

public class PhotoPreviewActivity extends BaseActivity {
    /**
     * Key under which the remaining paths are returned; the list is empty when every photo was
     * deleted.
     */
    public static final String EXTRA_RESULT = "preview_result";
    /**
     * Single source for the pager count, the title and the result; deleteCurrent changes it in
     * place.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private ViewPager pager;
    private PagerAdapter adapter;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ArrayList<String> given = getIntent().getStringArrayListExtra(PhotoPreviewIntent.EXTRA_PHOTO_PATHS);
        if (given != null) {
            // Entries equal to "paizhao" are dropped, so they are never shown, counted in the
            // title or returned.
            for (String p : given) if (!"paizhao".equals(p)) paths.add(p);
        }
        // With no photos after filtering, the screen returns an empty list at once and builds no
        // views.
        if (paths.isEmpty()) {
            finishWithResult();
            return;
        }
        title = findViewById(R.id.photo_preview_title);
        pager = findViewById(R.id.photo_preview_pager);
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoPreviewActivity.this);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Each page is decoded only when the pager asks for it, bounded by the screen's
                // pixel width and height.
                image.setImageBitmap(PhotoPickerActivity.decode(paths.get(position), dm.widthPixels, dm.heightPixels));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes notifyDataSetChanged rebuild all pages after
                // a delete, so the removed photo's view is not kept on screen.
                return POSITION_NONE;
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        int current = getIntent().getIntExtra(PhotoPreviewIntent.EXTRA_CURRENT_ITEM, 0);
        // The requested start index is clamped into the list: 7 with three photos gives 2, and -1
        // gives 0.
        pager.setCurrentItem(Math.max(0, Math.min(current, paths.size() - 1)), false);
        updateTitle();
        findViewById(R.id.photo_preview_back).setOnClickListener(v -> finishWithResult());
        findViewById(R.id.photo_preview_delete).setOnClickListener(v -> deleteCurrent());
    }

    private void updateTitle() {
        // Shows a 1-based position, so page 0 of 3 reads "1/3".
        title.setText((pager.getCurrentItem() + 1) + "/" + paths.size());
    }

    private void deleteCurrent() {
        paths.remove(pager.getCurrentItem());
        // Removing the last remaining photo ends the screen instead of leaving an empty pager.
        if (paths.isEmpty()) {
            finishWithResult();
            return;
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }
}
