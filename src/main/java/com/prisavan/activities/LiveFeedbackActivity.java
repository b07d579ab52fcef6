/*
 * Shows a report form opened during a live session: the user picks one of five categories, types a
 * description and an 11-character phone number, and may attach pictures. Three flags, set by the
 * two text watchers and by selectOption, decide whether the submit button looks active and whether
 * a tap on it goes ahead. On submit with pictures, a background thread decodes, recompresses and
 * uploads each file one at a time through OkHttp, collecting the returned URLs into a
 * comma-separated string. When the URL count matches the picture count, the form is posted through
 * HttpUtil. imagePaths is kept with a "paizhao" entry appended last, which the grid treats as the
 * add-picture cell.
 */
package com.prisavan.activities;

import adapter.PicGridAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.photopicker.PhotoPickerMode;
import com.prisavan.photopicker.intent.PhotoPickerIntent;
import com.prisavan.photopicker.intent.PhotoPreviewIntent;
import com.prisavan.tools.myGridView.MyGridView;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.SignUtil;
import com.prisavan.utils.CommonParams;
import com.prisavan.utils.PermissionDialog;
import com.prisavan.utils.HttpUtil;
import com.prisavan.view.CustomToast;
import com.cloudquestionbank_institute.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播中 点击举报界面
 */
public class LiveFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentInput;
    private CheckBox checkOne, checkTwo, checkThree, checkFour, checkFive;
    private EditText phoneInput;
    private PicGridAdapter picAdapter;
    private MyGridView picGrid; // 添加图片的GridView
    private String type; // 选择的反馈类型
    /**
     * Reset to "" on every commit tap, then grown as "url1,url2,..." by uploadImage and sent as
     * the "content" parameter; uploadImage calls isEmpty() on it, so it must be set before any
     * upload starts.
     */
    private String imageUrls; // 上传的图片url地址
    /**
     * All three must be true for the button to be styled active and for a commit tap to proceed;
     * each is recomputed only by its own listener.
     */
    private boolean hasCheckedOption, hasContent, hasPhone;
    private CheckBox[] checkBoxes = new CheckBox[5]; // 将复选框放入数组，便于统一处理
    /**
     * Used as a completion counter: its size is compared with the number of real pictures to
     * decide when to submit.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>(); // 上传成功的图片地址
    /**
     * Holds the picked paths plus the trailing "paizhao" entry, so the number of real pictures is
     * size() - 1.
     */
    private ArrayList<String> imagePaths; // 选择的图片集合
    /**
     * Passed both to the grid adapter and to the picker as the selection limit.
     */
    private final int maxPictures = 9; // 最大上传的图片数量
    /**
     * Both request codes are final with constant initializers, which makes them constant
     * expressions usable as case labels in onActivityResult.
     */
    private final int requestPick = 10; // 选择图片的请求码
    private final int requestPreview = 20; // 预览图片的请求码
    private ScrollView scrollView;
    private LinearLayout successLayout;
    private TextView commitButton, titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window so the focused input stays visible when the soft keyboard opens, instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_live_feedback);
        initViews();
    }

    // 初始化控件
    private void initViews() {
        titleView = findViewById(R.id.title_tv);
        scrollView = findViewById(R.id.id_scroll_view);
        successLayout = findViewById(R.id.id_ll_success);

        // 初始化上传的图片列表
        imagePaths = new ArrayList<>();
        // Starting with only the placeholder means the grid first shows just the add cell, and
        // size() == 1 means no pictures.
        imagePaths.add("paizhao"); // 默认显示一个空图片，用于启动拍照
        picGrid = findViewById(R.id.pic_view_mgv);
        picAdapter = new PicGridAdapter(context, imagePaths, maxPictures);
        picGrid.setAdapter(picAdapter);

        // 处理图片点击事件，启动照片选择或预览
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid item is the path string from imagePaths; the placeholder opens the
                // picker, any real path opens the preview.
                String path = (String) adapterView.getItemAtPosition(position);
                if ("paizhao".equals(path)) {
                    // 动态申请权限，拍照权限
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(LiveFeedbackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(LiveFeedbackActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // 需要动态申请权限的情况
                        new PermissionDialog(LiveFeedbackActivity.this, new PermissionDialog.PermissionCallback() {
                            @Override
                            public void onConfirm() {
                                // Asks for storage and camera together with request code 1; the
                                // picker is only opened on a later tap that finds all three
                                // granted.
                                ActivityCompat.requestPermissions(LiveFeedbackActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                            }
                        }).show("2", "", "启动照相机设备的请求，用于拍摄实时照片更清晰准确的反馈您的问题。");
                    } else {
                        // 已经有权限的情况
                        if (imagePaths.size() < 10) { // 只能上传9张图片
                            // Reached only while the list has at most nine entries, i.e. up to
                            // eight pictures plus the placeholder; with nine pictures the size is
                            // 10 and the toast below is shown instead.
                            PhotoPickerIntent intent = new PhotoPickerIntent(context);
                            intent.setMode(PhotoPickerMode.MULTI);
                            intent.setShowCamera(true);
                            intent.setMaxCount(maxPictures);
                            // The current list, placeholder included, is handed to the picker as
                            // the existing selection.
                            intent.setSelectedPaths(imagePaths);
                            startActivityForResult(intent, requestPick);
                        } else {
                            CustomToast.makeText(context, "最多上传" + maxPictures + "张图片~", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // 预览图片
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(context);
                    // The grid is built on imagePaths, so the clicked position is also the index
                    // of that picture in the list given to the preview.
                    intent.setCurrentItem(position); // 预览图片时，点击的当前图片的位置
                    intent.setPhotoPaths(imagePaths);
                    startActivityForResult(intent, requestPreview);
                }
            }
        });

        contentInput = findViewById(R.id.id_advise_content);
        phoneInput = findViewById(R.id.id_user_phone);
        commitButton = findViewById(R.id.id_tv_commit);
        commitButton.setOnClickListener(this);
        checkOne = findViewById(R.id.id_check_one);
        checkTwo = findViewById(R.id.id_check_two);
        checkThree = findViewById(R.id.id_check_three);
        checkFour = findViewById(R.id.id_check_four);
        checkFive = findViewById(R.id.id_check_five);

        checkOne.setOnClickListener(this);
        checkBoxes[0] = checkOne;
        checkTwo.setOnClickListener(this);
        checkBoxes[1] = checkTwo;
        checkThree.setOnClickListener(this);
        checkBoxes[2] = checkThree;
        checkFour.setOnClickListener(this);
        checkBoxes[3] = checkFour;
        checkFive.setOnClickListener(this);
        checkBoxes[4] = checkFive;

        // 设置文字输入监听
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text counts, including text of only spaces.
                if (!contentInput.getText().toString().isEmpty()) {
                    hasContent = true;
                } else {
                    hasContent = false;
                }

                // The same active/inactive styling rule appears in both watchers and in
                // selectOption; a change to the rule must be made in all three places.
                if (hasCheckedOption && hasContent && hasPhone) {
                    commitButton.setBackgroundResource(R.drawable.shape_living_feedback_bg_true);
                    commitButton.setTextColor(getResources().getColor(R.color.g333333));
                } else {
                    commitButton.setBackgroundResource(R.drawable.shape_living_feedback_bg);
                    commitButton.setTextColor(getResources().getColor(R.color.gadadad));
                }
            }
        });

        // 设置文字输入监听
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // 校验手机号长度是否为11位
                if (phoneInput.getText().toString().length() == 11) {
                    hasPhone = true;
                } else {
                    hasPhone = false;
                }

                if (hasCheckedOption && hasContent && hasPhone) {
                    commitButton.setBackgroundResource(R.drawable.shape_living_feedback_bg_true);
                    commitButton.setTextColor(getResources().getColor(R.color.g333333));
                } else {
                    commitButton.setBackgroundResource(R.drawable.shape_living_feedback_bg);
                    commitButton.setTextColor(getResources().getColor(R.color.gadadad));
                }
            }
        });
    }

    // 选择反馈类型选项
    private void selectOption(CheckBox selectedCheckBox) {
        // 当前选中的复选框
        if (selectedCheckBox.isChecked()) {
            // 只能选择一个
            for (CheckBox checkBox : checkBoxes) {
                // Makes the boxes act as a single choice: every other box is unchecked, and the
                // tapped box's id maps to the type code "1" to "5".
                if (checkBox != selectedCheckBox) {
                    checkBox.setChecked(false);
                } else {
                    switch (checkBox.getId()) {
                        case R.id.id_check_one:
                            type = "1";
                            break;
                        case R.id.id_check_two:
                            type = "2";
                            break;
                        case R.id.id_check_three:
                            type = "3";
                            break;
                        case R.id.id_check_four:
                            type = "4";
                            break;
                        case R.id.id_check_five:
                            type = "5";
                            break;
                    }
                }
            }
        }

        // 判断是否选中了复选框，选中才可以提交
        for (CheckBox checkBox : checkBoxes) {
            // Ends true only if some box is checked; e.g. unchecking the only checked box leaves
            // every box false, so the flag ends false and type keeps its last value.
            if (checkBox.isChecked()) {
                hasCheckedOption = true;
                break;
            } else {
                hasCheckedOption = false;
            }
        }

        if (hasCheckedOption && hasContent && hasPhone) {
            commitButton.setBackgroundResource(R.drawable.shape_living_feedback_bg_true);
            commitButton.setTextColor(getResources().getColor(R.color.g333333));
        } else {
            commitButton.setBackgroundResource(R.drawable.shape_living_feedback_bg);
            commitButton.setTextColor(getResources().getColor(R.color.gadadad));
        }
    }

    /**
     * 上传一组图片
     */
    private void uploadImages(ArrayList<String> paths) {
        // Runs on the background thread; it stops at the placeholder, and the index i is passed on
        // so messages can name the picture.
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            if (TextUtils.equals("paizhao", path)) {
                break;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // compressImage returns null for a file that is too large, and uploadImage handles
            // that case.
            byte[] data = compressImage(bitmap, path, i);
            uploadImage(data, i);
        }
    }

    /**
     * 压缩图片
     */
    public byte[] compressImage(Bitmap bitmap, String path, int i) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The quality tier depends on the file's size on disk, not on the decoded bitmap's
        // dimensions.
        long fileSize = new File(path).length();

        // 按文件大小选择压缩质量
        if (fileSize < 1040001L) {
            // Example: a 1,500,000-byte file falls in the second tier and is encoded at quality
            // 50; a 12,000,000-byte file passes every bound and gets null plus a toast naming it
            // "3张" when i is 2.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        } else if (fileSize < 2080001L) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        } else if (fileSize < 5240001L) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        } else if (fileSize < 10480001L) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        } else {
            showToast("" + (i + 1) + "张图片过大，无法上传，请重新选择！");
            return null;
        }
        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing a ByteArrayOutputStream does not discard its buffer, so toByteArray still
        // returns the encoded bytes.
        return baos.toByteArray();
    }

    /**
     * 同步上传单张图片到服务器，全部上传完成后提交反馈。
     */
    public void uploadImage(byte[] imageByte, int i) {
        // For a null array the dialog is dismissed on the handler and nothing is added to
        // uploadedUrls; the loop in uploadImages still moves on to the next picture.
        if (imageByte == null) {
            FileLogger.error(requestTag, "数据错误：imageByte 为空---------");
            handler.post(() -> {
                dismissProgressDialog();
                showCountToast(i);
            });
            return; // 如果没有图片数据，关闭加载框后直接退出
        }
        try {
            // 目标URL
            String url = App.baseUrl + "/study/uploadImg";

            // 创建OkHttpClient实例
            OkHttpClient client = new OkHttpClient();

            // 构建请求体
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), imageByte);
            // Sends the session id and uid as form fields next to the JPEG bytes in a part named
            // "file".
            MultipartBody multipartBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("sessionid", App.getUser(context).getSessionid())
                    .addFormDataPart("uid", App.getUser(context).getUid())
                    .addFormDataPart("file", "image", requestBody)
                    .build();

            // The session id is masked in the log, while the uid is written in full.
            FileLogger.info("VolleyHttpUtil", "Request URL:" + url
                    + "  params:{sessionid:***"
                    + ",uid:" + App.getUser(context).getUid() + "}");

            // 构建请求
            Request request = new Request.Builder()
                    .url(url)
                    .post(multipartBody)
                    .build();

            // 同步发送请求并获取响应
            Response response = client.newCall(request).execute();

            // execute() blocks until the server answers, which is why this method is only called
            // from the background thread started in onClick, one picture at a time.
            if (response.isSuccessful()) {
                String responseString = response.body().string();
                FileLogger.info("VolleyHttpUtil", "Response：" + responseString);
                if (responseString.length() > 0) {
                    JSONObject jsonObject = new JSONObject(responseString);

                    // This endpoint reports success in the "error" field, while the submit
                    // response in onSubmitResponse is read from "errcode".
                    String msgTxt = jsonObject.optString("errmsg");// 提示语
                    int errorCode = jsonObject.optInt("error"); // 0 成功
                    if (errorCode == 0) {
                        String imageUrl = jsonObject.optString("url");
                        // An empty "url" is neither appended nor counted, so it does not move the
                        // completion check forward.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            if (imageUrls.isEmpty()) {
                                imageUrls = imageUrl;
                            } else {
                                imageUrls += "," + imageUrl;
                            }
                            uploadedUrls.add(imageUrl); // 将上传成功的 URL 添加到 uploadedUrls
                        }

                        // 全部图片上传完成后提交反馈
                        if (imagePaths.size() - 1 == uploadedUrls.size()) {
                            // 在主线程中执行回调
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted to the UI thread because onImageUploaded touches
                                    // views; it fires after the last success, e.g. three pictures
                                    // (list size 4) after the third URL is stored.
                                    onImageUploaded();
                                }
                            });
                        }
                    } else {
                        // The failure toast is posted, but the loop in uploadImages still uploads
                        // the remaining pictures.
                        FileLogger.error(requestTag, "图片上传失败：" + msgTxt);
                        handler.post(this::showUploadFailedToast);
                    }
                }
            } else {
                FileLogger.error(requestTag, "post返回码 code<200 || code>=300 --------------");
                // Only this branch closes the response explicitly; the success branch reads the
                // body with string().
                response.close();
                handler.post(this::showUploadFailedToast);
            }
        } catch (Exception e) {
            // Any exception, including JSON parse errors or a missing user, ends in the same
            // failure toast.
            handler.post(() -> {
                showUploadFailedToast();
            });
            e.printStackTrace();
        }
    }

    // 图片数据为空时提示图片序号
    private void showCountToast(int i) {
        // Shows the zero-based index alone, unlike the one-based number in the size toast.
        CustomToast.makeText(context, i + "", Toast.LENGTH_SHORT).show();
    }

    // 上传失败：关闭加载框，显示上传失败的弹框
    private void showUploadFailedToast() {
        // Dismisses the dialog shown by the commit tap before showing the message.
        dismissProgressDialog();
        CustomToast.makeText(context, "图片上传失败~", Toast.LENGTH_SHORT).show();
    }

    /**
     * 每张图片上传完成后的回调处理。
     * 检查所有图片是否已上传，如果已上传，则进行下一步操作。
     */
    private void onImageUploaded() {

        // With only the placeholder left there are no pictures, so stale URLs are dropped.
        if (imagePaths.size() == 1) {
            uploadedUrls.clear();
        }

        // 如果已上传的图片数量等于选择的图片数量，继续提交留言
        if (imagePaths.size() - 1 == uploadedUrls.size()) {
            // The path actually taken when called from uploadImage, since that call is made only
            // after this same equality holds.
            submitAdvise();
        } else if (imagePaths.size() == maxPictures && uploadedUrls.size() == maxPictures) {
            // Nine pictures give a list size of 10, so this branch needs both sizes to equal
            // maxPictures at once.
            submitAdvise();
        } else {
            // 提示正在上传中
            CustomToast.makeText(context, "正在上传图片，\n请稍后......", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交实时反馈
     */
    public void submitAdvise() {
        // 身份验证
        HashMap<String, String> params = CommonParams.build(this);
        params.put("from", "androidapp");

        // Both of these values go under the same key, so the second put replaces the first.
        params.put("", SignUtil.getSign());
        params.put("", phoneInput.getText().toString());

        params.put("advise", contentInput.getText().toString());//反馈原因
        // Empty string when no pictures were attached, because the commit tap resets it.
        params.put("content", imageUrls);// 图片地址
        // Holds whichever type selectOption last set from a checked box.
        params.put("type", type);// 举报类型
        params.put("uid", App.getUser(context).getUid());
        params.put("sessionid", App.getUser(context).getSessionid());
        // Fixed source code sent with every report from this screen.
        params.put("complainFrom", "13");//来源

        showProgressDialog(false);
        // The full URL and the path are passed separately; both callbacks dismiss the progress
        // dialog.
        HttpUtil.request(context, requestTag, App.baseUrl + "/userInfo/addUserAdvise", "/userInfo/addUserAdvise", params,
                response -> onSubmitResponse(response),
                error -> onSubmitError(error));
    }

    // 提交成功
    private void onSubmitResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // An absent "errcode" reads as 0 and is treated as success.
            int errorCode = jsonObject.optInt("errcode"); // 0 成功
            String errorMsg = jsonObject.optString("errmsg");// 错误信息

            if (errorCode == 0) {

                // On success the form is hidden and the success layout shown in its place.
                titleView.setText("");
                // 设置成功界面显示
                scrollView.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
            } else {
                // The server's message is shown unchanged; a response that is not JSON only prints
                // a stack trace and leaves the form as it is.
                CustomToast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 提交错误
    private void onSubmitError(VolleyError error) {
        dismissProgressDialog();
        // Any Volley error shows the same network message.
        showToast(R.string.network_error);
    }

    @Override
    public void onClick(View view) {
        // Every category box and the commit button share this handler, dispatched by view id.
        switch (view.getId()) {
            case R.id.id_check_one: // 选项一
                selectOption(checkOne);
                break;
            case R.id.id_check_two: // 选项二
                selectOption(checkTwo);
                break;
            case R.id.id_check_three: // 选项三
                selectOption(checkThree);
                break;
            case R.id.id_check_four: // 选项四
                selectOption(checkFour);
                break;
            case R.id.id_check_five: // 选项五
                selectOption(checkFive);
                break;

            case R.id.id_tv_commit: // 提交按钮
                // Cleared first so URLs from an earlier attempt are not sent again.
                imageUrls = ""; // 重置图片地址
                if (hasCheckedOption && hasContent && hasPhone) {
                    // 上传图片
                    if (imagePaths.size() > 1) {
                        // A size above 1 means at least one real picture beside the placeholder.
                        showProgressDialog(true);
                        uploadedUrls.clear(); // 清空已上传的图片地址
                        // Clearing the counter before the thread starts makes the completion check
                        // count only this attempt's uploads.
                        new Thread(this::uploadInBackground).start(); // 在后台上传图片
                    } else {
                        // With no pictures, the form is submitted at once on the UI thread.
                        submitAdvise(); // 如果没有选择图片，直接提交留言
                    }
                } else {
                    CustomToast.makeText(this, "", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void uploadInBackground() {
        // Passes the live list, so the loop reads imagePaths while it runs on the background
        // thread.
        uploadImages(imagePaths); // 上传图片
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or preview leaves the current list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> arr;
            switch (requestCode) {

                case requestPick:
                    // The picker and the preview each return their list under a different extra
                    // key.
                    arr = data.getStringArrayListExtra("select_result");
                    setImagePaths(arr);
                    break;

                case requestPreview:
                    arr = data.getStringArrayListExtra("preview_result");
                    setImagePaths(arr);
                    break;
            }
        }
    }

    /**
     * 设置图片路径列表，并刷新适配器以展示最新的图片列表。
     *
     * @param arr 新的图片路径列表
     */
    private void setImagePaths(ArrayList<String> arr) {
        // After initViews the list is never null, so the else branch normally runs and keeps the
        // same list object the adapter was built on.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>(arr);
        } else {
            imagePaths.clear();
            imagePaths.addAll(arr);
        }
        // Re-appending the placeholder keeps the add cell last and keeps size() - 1 equal to the
        // picture count.
        imagePaths.add("paizhao");

        if (picAdapter == null) {
            picAdapter = new PicGridAdapter(context, imagePaths, maxPictures);
        } else {
            // Refreshes the grid with the rebuilt list.
            picAdapter.setData(imagePaths);
        }
    }
}
