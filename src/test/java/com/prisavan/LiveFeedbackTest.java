/*
 * Tests the feedback form, which holds a single type choice, content and phone fields, a commit
 * button whose background shows whether the form is complete, and an image grid ending in an add
 * cell. Images come from the picker and can be removed in the preview, and both return their lists
 * to the form as activity results. Submitting uploads each image to /study/uploadImg first, then
 * posts /userInfo/addUserAdvise with the returned URLs. Every test starts signed in, with both
 * routes answering success.
 */
package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cloudquestionbank_institute.R;
import com.prisavan.activities.LiveFeedbackActivity;
import com.prisavan.photopicker.PhotoPickerActivity;
import com.prisavan.photopicker.PhotoPreviewActivity;
import com.prisavan.photopicker.intent.PhotoPickerIntent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveFeedbackTest extends AppTestBase {
    private LiveFeedbackActivity form;
    private final AtomicInteger uploads = new AtomicInteger();

    @Before
    public void open() {
        signIn();
        // The upload reply reports status under "error", not "errcode" as the other routes do.
        routes.put("/study/uploadImg", r -> "{\"error\":0,\"url\":\"http://img.test/" + uploads.incrementAndGet() + ".jpg\"}");
        routes.put("/userInfo/addUserAdvise", r -> OK);
        form = launch(LiveFeedbackActivity.class, new Intent());
    }

    /**
     * Checks one type box and fills fixed content plus the given phone.
     */
    private void fill(int checkId, String phone) {
        form.findViewById(checkId).performClick();
        ((EditText) form.findViewById(R.id.id_advise_content)).setText("画面一直卡住");
        ((EditText) form.findViewById(R.id.id_user_phone)).setText(phone);
    }

    private int commitBackground() {
        // Resource id the commit background was created from, compared with
        // shape_living_feedback_bg and its _true variant.
        return shadowOf(form.findViewById(R.id.id_tv_commit).getBackground()).getCreatedFromResId();
    }

    private GridView grid() {
        return form.findViewById(R.id.pic_view_mgv);
    }

    /**
     * Writes a real 8x8 JPEG into the app's files dir, so the upload has a small file to read;
     * returns its path.
     */
    private String image(String name) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Picks images through the add cell, as the picker returns them. */
    private void pick(String... paths) {
        // Granting storage and camera first makes the add cell open the picker rather than the
        // permission dialog used in the second test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The add cell is the grid's last item, so it sits at position count minus 1.
        grid().performItemClick(null, grid().getCount() - 1, 0);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(9, picker.getIntExtra(PhotoPickerIntent.EXTRA_MAX_COUNT, 0));
        assertTrue(picker.getBooleanExtra(PhotoPickerIntent.EXTRA_SHOW_CAMERA, false));
        // Hands the form the picker's result with the chosen paths under "select_result".
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
    }

    private void commit() {
        form.findViewById(R.id.id_tv_commit).performClick();
    }

    @Test
    public void oneTypeAtATimeAndCommitActiveOnlyWhenComplete() {
        // "1380000000" has 10 digits, and the form counts that as incomplete.
        fill(R.id.id_check_one, "1380000000");
        // Checking box three clears box one, so only one type is checked at a time.
        form.findViewById(R.id.id_check_three).performClick();
        assertFalse(((CheckBox) form.findViewById(R.id.id_check_one)).isChecked());
        assertEquals(R.drawable.shape_living_feedback_bg, commitBackground());
        commit();
        // A commit on an incomplete form shows no toast text and sends nothing.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.id_user_phone)).setText("13800000000");
        assertEquals(R.drawable.shape_living_feedback_bg_true, commitBackground());
        // Clicking the checked box again clears it, leaving no type, so the background turns
        // inactive again.
        form.findViewById(R.id.id_check_three).performClick();
        assertEquals(R.drawable.shape_living_feedback_bg, commitBackground());
        // No request reached the server in this test.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void addCellAsksPermissionOrOpensPickerAndPreviewRemovesImages() throws Exception {
        // Without granted permissions, tapping the add cell (position 0 of an empty grid) shows a
        // dialog whose first button requests permissions, including CAMERA.
        grid().performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1).performClick();
        assertTrue(Arrays.asList(shadowOf(form).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));

        pick("/sdcard/a.jpg", "/sdcard/b.jpg");
        // Two images plus the add cell.
        assertEquals(3, grid().getCount());
        // Position 1 is /sdcard/b.jpg; deleting in the preview and going back returns only
        // /sdcard/a.jpg.
        grid().performItemClick(null, 1, 1);
        Intent preview = shadowOf(form).getNextStartedActivityForResult().intent;
        PhotoPreviewActivity previewScreen = (PhotoPreviewActivity) launch(preview);
        previewScreen.findViewById(R.id.photo_preview_delete).performClick();
        previewScreen.findViewById(R.id.photo_preview_back).performClick();
        Intent left = shadowOf(previewScreen).getResultIntent();
        assertEquals(Arrays.asList("/sdcard/a.jpg"), left.getStringArrayListExtra("preview_result"));
        // Feeding that result back leaves one image and the add cell.
        shadowOf(form).receiveResult(preview, Activity.RESULT_OK, left);
        assertEquals(2, grid().getCount());
        assertEquals("/sdcard/a.jpg", grid().getItemAtPosition(0));
    }

    @Test
    public void pickerListsDeviceImagesUpToMaxWithCamera() throws Exception {
        // Registers Media under the MediaStore authority, so the picker's query lists three image
        // paths.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        PhotoPickerIntent intent = new PhotoPickerIntent(form);
        intent.setShowCamera(true);
        intent.setMaxCount(2);
        // The "paizhao" entry is not kept: after b.jpg is added, the count reads 2/2 and the
        // result holds only a.jpg and b.jpg.
        intent.setSelectedPaths(new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "paizhao")));
        PhotoPickerActivity picker = (PhotoPickerActivity) launch(intent);
        GridView images = picker.findViewById(R.id.photo_picker_grid);
        // The camera cell at position 0 plus three images, so a.jpg, b.jpg and c.jpg sit at
        // positions 1, 2 and 3.
        assertEquals(4, images.getCount());
        images.performItemClick(null, 2, 2);
        images.performItemClick(null, 3, 3);
        // Tapping c.jpg with 2 of 2 already chosen is refused with the max-count toast.
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", ((TextView) picker.findViewById(R.id.photo_picker_done)).getText().toString());
        picker.findViewById(R.id.photo_picker_done).performClick();
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    @Test
    public void submitUploadsEachImageThenPostsFeedbackWithTheirUrls() throws Exception {
        // Picks two real files and selects type two, so commit uploads both before posting.
        pick(image("a.jpg"), image("b.jpg"));
        fill(R.id.id_check_two, "13800000000");
        commit();
        // On success the form hides its scroll view and shows the success layout.
        waitFor(() -> form.findViewById(R.id.id_ll_success).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.id_scroll_view).getVisibility());
        Map<String, String> advise = lastPost("/userInfo/addUserAdvise");
        // URLs are joined by commas in upload order: the first upload gets 1.jpg, the second
        // 2.jpg.
        assertEquals("http://img.test/1.jpg,http://img.test/2.jpg", advise.get("content"));
        assertEquals("2", advise.get("type"));
        assertEquals("画面一直卡住", advise.get("advise"));
        assertEquals("13", advise.get("complainFrom"));
    }

    @Test
    public void submitWithoutImagesPostsAtOnceAndServerErrorShowsItsMessage() {
        // A reply with errcode 1 makes the form toast the reply's errmsg.
        routes.put("/userInfo/addUserAdvise", r -> "{\"errcode\":1,\"errmsg\":\"反馈过于频繁\"}");
        fill(R.id.id_check_five, "13800000000");
        commit();
        waitFor(() -> "反馈过于频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", lastPost("/userInfo/addUserAdvise").get("type"));
        // With no images the feedback is posted directly, without any upload.
        assertEquals(0, uploads.get());
        // With the route removed the server answers 500, which gives the network_error toast, and
        // the success layout stays hidden.
        routes.remove("/userInfo/addUserAdvise");
        commit();
        waitFor(() -> form.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, form.findViewById(R.id.id_ll_success).getVisibility());
    }

    private void assertUploadFailsWithToast(String toast) {
        // Reset so that showedToast sees only the toasts from this commit.
        ShadowToast.reset();
        commit();
        // The toast must appear and the loading dialog must be closed.
        waitFor(() -> ShadowToast.showedToast(toast) && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.showedToast(toast));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tooLargeRejectedOrFailedUploadHidesLoadingAndShowsItsToast() throws Exception {
        File large = new File(app.getFilesDir(), "large.jpg");
        try (RandomAccessFile file = new RandomAccessFile(large, "rw")) {
            // An 11,000,000-byte file is rejected before any upload and reported with a count of
            // images in the toast.
            file.setLength(11_000_000);
        }
        pick(large.getPath());
        fill(R.id.id_check_one, "13800000000");
        assertUploadFailsWithToast("1张图片过大，无法上传，请重新选择！");
        pick(image("a.jpg"));
        // An upload reply with error 1 counts as a failed upload.
        routes.put("/study/uploadImg", r -> "{\"error\":1,\"errmsg\":\"图片格式错误\"}");
        assertUploadFailsWithToast("图片上传失败~");
        // Nothing listens on port 1, so the connection fails and the same failure toast is shown.
        App.baseUrl = "http://127.0.0.1:1";
        assertUploadFailsWithToast("图片上传失败~");
        // The counting route was replaced before any request reached it, so the large file never
        // caused an upload.
        assertEquals(0, uploads.get());
        // No upload failure ever goes on to post the feedback.
        assertTrue(requests.stream().noneMatch(r -> "/userInfo/addUserAdvise".equals(r.getPath())));
    }

    /** The device's images, as MediaStore lists them. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single DATA column with three fixed rows, whatever the uri, projection, selection
            // or order.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"}) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
