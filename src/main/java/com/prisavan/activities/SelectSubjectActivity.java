/*
 * Lists the subjects of one exam category and stores the chosen one as the user's default course.
 * startForCategory or startWithCourses sets the static result handler and launches the screen;
 * onCreate fetches the category from the server, showCourses fills the list, and select saves the
 * choice and either posts the exam to the handler or opens MainActivity.
 */
package com.prisavan.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cloudquestionbank_institute.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisavan.App;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.utils.HttpUtil;
import com.prisavan.utils.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 选择科目：列出一个考试分类的科目，选中后设为默认科目
public class SelectSubjectActivity extends BaseActivity {
    // 收到所选考试（消息1824）的 Handler，为空时直接打开首页
    private static Handler resultHandler;
    private HomeSelectCourse exam;
    private List<HomeSelectCourse.CourseListBean> courses;

    /**
     * Overwrites any handler left by an earlier launch.
     */
    public static void startForCategory(Context context, Handler handler, String categoryId) {
        resultHandler = handler;
        context.startActivity(new Intent(context, SelectSubjectActivity.class).putExtra("categoryId", categoryId));
    }

    /**
     * Passes a ready course list as JSON so the list shows these courses instead of the server's,
     * plus the row to scroll to and the result code to return.
     */
    public static void startWithCourses(Context context, List<HomeSelectCourse.CourseListBean> courses, String categoryId,
                                        int position, int resultCode) {
        resultHandler = null;
        context.startActivity(new Intent(context, SelectSubjectActivity.class).putExtra("categoryId", categoryId)
                .putExtra("courses", new Gson().toJson(courses)).putExtra("position", position)
                .putExtra("resultCode", resultCode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_subject);
        String categoryId = getIntent().getStringExtra("categoryId");
        HashMap<String, String> params = new HashMap<>();
        params.put("market", App.market);
        // A missing categoryId extra falls back to "1151".
        params.put("categoryId", categoryId == null ? "1151" : categoryId);
        params.put("uid", App.getUser(context).getUid());
        params.put("sessionid", App.getUser(context).getSessionid());
        showProgressDialog(true);
        HttpUtil.request(context, requestTag, App.baseUrl + "/exam/findCategoryCourse", "获取考试科目", params,
                this::showCourses, e -> {
                    dismissProgressDialog();
                    onRequestError();
                });
    }

    private void showCourses(String response) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(response);
            // A non-zero errcode shows the server's errmsg and leaves the list empty; a body that
            // is not JSON shows unknown_error.
            if (json.optInt("errcode") != 0) {
                showToast(json.optString("errmsg"));
                return;
            }
        } catch (JSONException e) {
            showToast(R.string.unknown_error);
            return;
        }
        // The exam is parsed from the response even when the intent supplied its own courses,
        // since select passes it on.
        exam = new Gson().fromJson(response, HomeSelectCourse.class);
        String given = getIntent().getStringExtra("courses");
        courses = given != null ? new Gson().fromJson(given, new TypeToken<List<HomeSelectCourse.CourseListBean>>() {
        }.getType()) : exam.getCourseList();
        List<String> names = new ArrayList<>();
        for (HomeSelectCourse.CourseListBean course : courses) names.add(course.getName());
        ListView listView = findViewById(R.id.select_subject_lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Scrolls to the passed row, or to the top when none was given.
        listView.setSelection(getIntent().getIntExtra("position", 0));
        listView.setOnItemClickListener((parent, view, position, id) -> select(courses.get(position)));
    }

    private void select(HomeSelectCourse.CourseListBean course) {
        // Saved in a per-user file, e.g. user_10001 for uid 10001.
        new PrefsHelper(context, "user_" + App.getUser(context).getUid(), MODE_PRIVATE).edit()
                .putString("default_course", new Gson().toJson(course)).apply();
        App.courseChanged = true;
        if (resultHandler != null) {
            // Message 1824 carries the exam object; the handler is cleared after one use so a
            // later launch without one opens MainActivity.
            resultHandler.obtainMessage(1824, exam).sendToTarget();
            resultHandler = null;
        } else {
            startActivity(new Intent(this, MainActivity.class).putExtra("homeSelectCourse", new Gson().toJson(exam)));
        }
        // The result code defaults to RESULT_OK when none was passed.
        setResult(getIntent().getIntExtra("resultCode", RESULT_OK));
        finish();
    }
}
