/*
 * Lets the user pick device images from MediaStore, newest first, in a grid, optionally led by a
 * camera cell at position 0 that shifts every image index by one. In single mode a tap returns
 * that one image; otherwise taps toggle selection up to max, and the done button returns the list.
 * A camera shot is saved as a JPEG and returned at once; either way the paths come back under
 * EXTRA_RESULT.
 */
package com.prisavan.photopicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudquestionbank_institute.R;
import com.prisavan.activities.BaseActivity;
import com.prisavan.photopicker.intent.PhotoPickerIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PhotoPickerActivity extends BaseActivity {
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_CAMERA = 1;
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Kept in tap order, which is the order of the returned list.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean single, showCamera;
    private int max;
    private TextView done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        Intent intent = getIntent();
        // An absent or unknown mode means multi-select.
        single = PhotoPickerMode.SINGLE.name().equals(intent.getStringExtra(PhotoPickerIntent.EXTRA_MODE));
        showCamera = intent.getBooleanExtra(PhotoPickerIntent.EXTRA_SHOW_CAMERA, false);
        max = intent.getIntExtra(PhotoPickerIntent.EXTRA_MAX_COUNT, 9);
        ArrayList<String> defaults = intent.getStringArrayListExtra(PhotoPickerIntent.EXTRA_DEFAULT_LIST);
        if (defaults != null) {
            // The "paizhao" add-cell marker used by PicGridAdapter is dropped so it never counts
            // toward max or comes back in the result.
            for (String p : defaults) if (!"paizhao".equals(p)) selected.add(p);
        }
        loadImages();
        done = findViewById(R.id.photo_picker_done);
        done.setOnClickListener(v -> finishWithResult());
        findViewById(R.id.photo_picker_back).setOnClickListener(v -> finish());
        GridView grid = findViewById(R.id.photo_picker_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        // Shows preselected items at once, e.g. two defaults with max 9 give "完成(2/9)".
        updateDone();
    }

    private void loadImages() {
        // try-with-resources closes the cursor; a null cursor leaves the list empty, and a missing
        // read permission shows a toast instead of crashing.
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String p = c.getString(0);
                if (p != null) images.add(p);
            }
        } catch (SecurityException e) {
            showToast("无法读取图片");
        }
    }

    private String pathAt(int position) {
        // With the camera cell, grid position 1 maps to images[0].
        return images.get(showCamera ? position - 1 : position);
    }

    private void onItemClick(int position) {
        if (showCamera && position == 0) {
            // Single mode may always shoot since the shot replaces the choice; multi mode refuses
            // once full.
            if (!single && selected.size() >= max) {
                showToast("最多选择" + max + "张图片");
                return;
            }
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                showToast("无法打开相机");
            }
            return;
        }
        String path = pathAt(position);
        if (single) {
            selected.clear();
            selected.add(path);
            finishWithResult();
            return;
        }
        // remove returning true means the tap deselected; otherwise the path is added if room
        // remains, e.g. with max 2 and [a, b], tapping c shows the toast and tapping a leaves [b].
        if (!selected.remove(path)) {
            if (selected.size() >= max) {
                showToast("最多选择" + max + "张图片");
                return;
            }
            selected.add(path);
        }
        // Redraws the grid so the check boxes follow the new selection.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + max + ")");
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result carrying extras is handled.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) return;
        // Without an output URI, ACTION_IMAGE_CAPTURE returns a small Bitmap under the data extra.
        Object bitmap = data.getExtras().get("data");
        if (!(bitmap instanceof Bitmap)) return;
        File dir = getExternalFilesDir("photos");
        // Falls back to internal storage when the external files directory is unavailable.
        if (dir == null) dir = getFilesDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            showToast("图片保存失败");
            return;
        }
        if (single) selected.clear();
        selected.add(file.getAbsolutePath());
        // The shot is returned immediately; in multi mode the full check made at the camera tap
        // keeps the count within max.
        finishWithResult();
    }

    // Decodes a file downsampled (power of two) to roughly reqWidth x reqHeight; null if unreadable
    public static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the dimensions and allocates no pixels.
        BitmapFactory.decodeFile(path, options);
        // The loop doubles the sample while halving again still meets both targets: a 1600x1200
        // file with 200x200 requested stops at sample 4 and decodes to 400x300.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the camera when it is shown.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera && position == 0 ? null : pathAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) view = getLayoutInflater().inflate(R.layout.item_photo_picker, parent, false);
            ImageView image = view.findViewById(R.id.photo_picker_image);
            CheckBox check = view.findViewById(R.id.photo_picker_check);
            boolean camera = showCamera && position == 0;
            String path = camera ? null : pathAt(position);
            // Decodes on every call and clears the camera cell's image, since views are recycled.
            image.setImageBitmap(camera ? null : decode(path, 200, 200));
            view.findViewById(R.id.photo_picker_camera).setVisibility(camera ? View.VISIBLE : View.GONE);
            // Check boxes are hidden on the camera cell and in single mode, where a tap returns at
            // once.
            check.setVisibility(camera || single ? View.GONE : View.VISIBLE);
            check.setChecked(!camera && selected.contains(path));
            return view;
        }
    }
}
