/*
 * Runs the app's main screen: a bottom tab bar drawn in a RecyclerView and one content container
 * whose fragment is replaced for each tab type. onCreate reads screen metrics and the launch
 * intent, then either shows the offline view or obtains an exam selection from the intent, the
 * network or the App_category cache and passes it to loadHomeData. loadHomeData builds the bar
 * entries from the template id, settles on a tab and a current course, calls showFragment and then
 * runs any pending launch jump. Much of the state is static and shared with other classes:
 * homeSelectCourse, currentCourse, tabAdapter and map_tab here, and App.pendingTab, App.currentTab
 * and App.pendingCourseId, which onResume and showFragment consume and reset to -1. Static helpers
 * fetch and record ads and match the build's package name.
 */
package com.prisavan.activities;

import adapter.MainBarAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.android.volley.Response;
import com.prisavan.App;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.BkktMyFragment;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.HomeLiveModuleFragment;
import com.prisavan.fragments.HomeMicroClassFragment;
import com.prisavan.fragments.HomeVideoModuleFragment;
import com.prisavan.fragments.LiveFragmentNew;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.QuestionBankCourseFragment;
import com.prisavan.fragments.bktk_module.AttendClassFragment;
import com.prisavan.fragments.bktk_module.DiscoverFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.utils.AdKeyUtil;
import com.prisavan.utils.FileLogger;
import com.prisavan.utils.SignUtil;
import com.prisavan.utils.PrefsHelper;
import com.prisavan.utils.HttpUtil;
import com.prisavan.utils.ListUtil;
import com.prisavan.utils.JumpManager;
import com.prisavan.view.CommonDialog;
import com.prisavan.view.MyScrollView;
import com.prisavan.view.CustomToast;
import com.cloudquestionbank_institute.R;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.bugly.beta.Beta;

import dialog.AdDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import launch.LaunchStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as click listener for the two fixed bar items used in offline mode; the online bar's
 * clicks arrive through MainBarAdapter's listener in setupTabBar instead.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    //屏幕宽高
    public static int screenWidthPixels, screenHeightPixels;
    //屏幕宽高（单位：dp）
    public static int screenWidthDp, screenHeightDp;
    //屏幕像素密度(每英寸像素点数)
    public static int densityDpi;
    //屏幕密度
    public static float density;

    /**
     * Bound in bindViews; every fragment transaction in showFragment targets this same container
     * id, R.id.main_content_fl.
     */
    private FrameLayout mainContentLayout;
    //主页fragment
    public static HomeFragment homeFragment;
    /**
     * Reassigned each time tab 2 opens, so it points only at the newest ClassFragment instance.
     */
    public static ClassFragment classFragment;
    //我的班级fragment
    public static MyClassFragment myClassFragment;


    /**
     * Static so other classes can reach the bottom menu; onNewIntent makes it visible again in
     * case it was hidden.
     */
    public static LinearLayout menuView;
    private LinearLayout homeMenuLayout, myMenuLayout;
    /**
     * selectLayout, selectIcon and selectText remember the offline bar item currently marked
     * selected, so selectBottomBar can clear it before marking the next; all three stay null until
     * the first call.
     */
    private LinearLayout selectLayout;
    private ImageView selectIcon;
    private TextView selectText;
    /**
     * Made visible only on the offline path of onCreate.
     */
    public static LinearLayout offlineView;

    /**
     * Per-user preferences file named user_ plus the uid, so saved settings such as default_course
     * stay separate between accounts on one device.
     */
    private PrefsHelper userPrefs;
    /**
     * Default preferences file, assigned only on the online path of onCreate; handleMessage writes
     * the App_category selection through it.
     */
    public PrefsHelper appPrefs;

    /**
     * Static and replaced by a new MainBarAdapter on every setupTabBar call; red-dot responses and
     * reselect handling always go to whichever adapter is current when they run.
     */
    public static MainBarAdapter tabAdapter;
    private RecyclerView mainBarRV;
    /**
     * Bottom-bar entries whose type string, parsed as an int, is the tab number showFragment
     * switches on. loadHomeData either clears and refills this list or points the field at the
     * selection's own server list.
     */
    public List<MainBarList> barList = new ArrayList<>();
    //主页顶部栏目数据
    public static HomeSelectCourse homeSelectCourse;
    /**
     * Course shared across modules. Seeded in onCreate from the saved default_course JSON, so it
     * can be null when nothing was saved, and later reset by loadHomeData from the loaded course
     * list.
     */
    public static HomeSelectCourse.CourseListBean currentCourse;
    private List<HomeSelectCourse.CourseListBean> courseList;
    private String categoryId;
    private String courseId;
    public static int ResultCode;

    /**
     * resumed is true between onResume and onDestroy; isLaunched is set once onCreate has run.
     */
    public static boolean resumed = false, isLaunched = false;
    private int lastTab = Integer.MIN_VALUE;
    /**
     * Read from the intent extra tag, which defaults to 2 when absent.
     */
    public int startTag;

    private FeaturedCourseFragment featuredCourseFragment;
    private FeaturedCourseOneFragment featuredCourseOneFragment;
    private MyFragment myFragment;
    private BkktMyFragment bkktMyFragment;
    private MineFragment mineFragment;
    public ModuleHomeFragment1 moduleHomeFragment;
    public LiveFragmentNew liveFragment;
    /**
     * Latest red-dot flag reported by loadClassTabbarByType and passed on to the tab adapter.
     */
    private boolean isHasRedDot = false;
    /**
     * Counts reload attempts made by loadHomeData when no bar list is available; it only grows
     * during the activity's life, so at most two reloads are tried in total.
     */
    private int retry = 0;

    //显示tab
    public static Map<String, Boolean> map_tab = new HashMap<String, Boolean>() {
        {
            // Every key starts true, so shouldShowTab answers true the first time a key is asked
            // and false afterwards; loadAdList queries it with the key AdKeyUtil.getKey returns
            // for the page type.
            put("首页", true);
            put("考点练习", true);
            put("历年真题", true);
            put("模拟测试", true);
            put("每日一练", true);
            put("考前押题", true);
            put("高频题库", true);
            put("章节课", true);
            put("精选", true);
            put("我的", true);
            put("推广中心", true);
            put("题库", true);
            put("热卖", true);
            put("学习", true);
            put("发现", true);
            put("0元课", true);
            put("干货", true);
            put("上课", true);
            put("练习", true);
        }
    };

    public static boolean shouldTab = true;
    public static boolean isFirstLoad = true;

    /**
     * Order matters on the online path: bindViews must run before loading, because setupTabBar
     * draws into mainBarRV, and the activity is registered with App before the exam data is
     * loaded. The intent extras categoryId and courseId are read last and only adjust
     * currentCourse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The analytics user id is set to the current user's uid before any layout work.
        GrowingIO.getInstance().setUserId(App.getUser(context).getUid());
        setContentView(R.layout.com_main_layout);
        // Metrics are written to static fields so other classes can size views without their own
        // display lookups.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidthPixels = dm.widthPixels;
        screenHeightPixels = dm.heightPixels;
        densityDpi = dm.densityDpi;
        // density converts pixels to dp below: a width of 1080 pixels at density 3.0 gives
        // screenWidthDp 360, and the int cast drops any fraction, so 1080 at 2.75 gives 392 rather
        // than 392.7.
        density = dm.density;

        //保存屏幕宽动态
        screenWidthDp = (int) (screenWidthPixels / density);
        //保存屏幕高动态
        screenHeightDp = (int) (screenHeightPixels / density);
        userPrefs = new PrefsHelper(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE);
        //获取默认选择的考试科目
        String defaultCourseJson = userPrefs.getString("default_course", "");
        // The saved default course, if any; with nothing saved the result may be null, which the
        // courseId check further down accepts through currentCourse == null.
        currentCourse = new Gson().fromJson(defaultCourseJson, HomeSelectCourse.CourseListBean.class);
        Intent intent = getIntent();
        startTag = intent.getIntExtra("tag", 2);
        isLaunched = true;
        // App.isOffline is global state, so showFragment and other screens see the same offline
        // mode.
        App.isOffline = intent.getBooleanExtra("offlineTag", false);
        // showtag defaults to 1, which loadHomeData reads as open whichever tab is first in the
        // bar.
        int showTag = intent.getIntExtra("showtag", 1);
        if (App.isOffline) {
            // Offline start binds the views and shows the offline view, takes the selection App
            // already holds, and opens tab 6; it skips startServices, sync and the course loading.
            bindViews();
            offlineView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(offlineView, View.VISIBLE);
            homeSelectCourse = App.getInstance().homeSelectCourse;
            showFragment(6);
        } else {
            // appPrefs exists only from here on, so message 1824 in handleMessage relies on an
            // online start.
            appPrefs = new PrefsHelper(context, null, Context.MODE_PRIVATE);
            String selectCourseJson = intent.getStringExtra("homeSelectCourse");
            // Selection passed in as JSON; it is null when the extra is missing, which the check
            // below sends to a reload.
            homeSelectCourse = new Gson().fromJson(selectCourseJson, HomeSelectCourse.class);
            bindViews();
            // Services started here are stopped again in onDestroy.
            App.getInstance().startServices();
            if (App.shouldSync) {
                // Sync runs only while App.shouldSync is set.
                App.getInstance().sync();
            }
            App.getInstance().setMainActivity(this);
            // 如果homeSelectCourse是空，则重新获取
            if (homeSelectCourse == null || ListUtil.isEmpty(homeSelectCourse.getCourseList())
                    || homeSelectCourse.isEmptyBarList()) {
                // A missing selection, an empty course list or an empty bar list all force
                // loadHomeCourses instead of trusting the intent's data.
                loadHomeCourses(showTag);
            } else {
                loadHomeWithTag(showTag);
            }
            //-----------------------------------------调用GIO的接口上传userId---------------------------------------
            if (App.getInstance().gioEnabled) {
                reportGioMessage();
            }
        }

        // courseId is kept in a field because handleMessage later passes it to loadHomeData when
        // updateHomeTag is set.
        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");
        // An explicit courseId from the intent replaces the current course when it differs or none
        // is set yet. The loop has no break, so the last matching entry wins.
        if (!TextUtils.isEmpty(categoryId) && homeSelectCourse != null && (homeSelectCourse.getCourseList() != null)
                && (currentCourse == null || !currentCourse.getId().equals(courseId))) {
            for (HomeSelectCourse.CourseListBean course : homeSelectCourse.getCourseList()) {
                if (course.getId().equals(courseId)) {
                    currentCourse = course;
                }
            }
        }
    }

    /**
     * Handles a relaunch of the running activity. Unlike onCreate it always goes through
     * loadHomeCourses, so the stored or fetched selection, not only the one in the intent, decides
     * which tabs are built.
     */
    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        int showTag = intent.getIntExtra("showtag", 1);
        // The menu may have been hidden elsewhere, so it is shown again before reloading.
        menuView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(menuView, View.VISIBLE);
        String selectCourseJson = intent.getStringExtra("homeSelectCourse");
        homeSelectCourse = new Gson().fromJson(selectCourseJson, HomeSelectCourse.class);
        // showFragment reads "isClass" from getIntent(), so the new intent replaces the old one.
        setIntent(intent);
        categoryId = intent.getStringExtra("categoryId");
        courseId = intent.getStringExtra("courseId");
        // A pending tab of 9528 replaces showtag, so loadHomeData keeps it through its tab
        // fallback and later maps it to tab 5.
        if (App.pendingTab == 9528) {
            showTag = 9528;
        }
        loadHomeCourses(showTag);
    }

    @Override
    protected void onDestroy() {
        // Clears resumed and releases the App-level services and resources that onCreate started.
        super.onDestroy();
        resumed = false;
        App.getInstance().stopServices();
        App.getInstance().releaseResources();
        // 清除腾讯升级更新
        Beta.unregisterDownloadListener();
    }


    //获取考试列表
    public void loadHomeCourses(final int tabTag) {
        //配置了多个考试时，从接口获取
        if ("1151".contains(",")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sessionid", App.getUser(context).getSessionid());
            params.put("uid", App.getUser(context).getUid());
            params.put("market", App.market);
            // 显示进度对话框
            showProgressDialog(false);
            HttpUtil.request(context, requestTag, App.baseUrl + "/exam/"
                            + "findUserInterestCourse", "【首页】第四步_获取首页顶部选择的考试及科目",
                    params, response -> {
                        // 关闭进度对话框
                        dismissProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            int errcode = json.optInt("errcode");
                            if (errcode == 0) {
                                JSONArray courseList = json.optJSONArray("courseList");
                                //获取考试列表
                                if (courseList.length() > 0) {
                                    //储存默认科目的会员信息
                                    for (int i = 0; i < courseList.length(); i++) {
                                        JSONObject courseObj = courseList.getJSONObject(i);
                                        String courseId = courseObj.optString("id");
                                        if (App.getInstance().currentCourse != null && !TextUtils.isEmpty(
                                                App.getInstance().currentCourse.getId())) {
                                            if (courseId.equals(App.getInstance().currentCourse.getId())) {
                                                if (courseObj.has("isMember")) {
                                                    if (courseObj.optString("isMember").equals("1")) {
                                                        App.isMember = true;
                                                        App.memberCourseId = courseId;
                                                    } else {
                                                        App.isMember = false;
                                                        App.memberCourseId = "";
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                //将jason数据转换成javaBean数据
                                JSONObject interestExam = json.optJSONObject("interestExam");
                                homeSelectCourse = new Gson()
                                        .fromJson(interestExam.toString(), HomeSelectCourse.class);
                                //是否显示单元练习
                                homeSelectCourse.setIsShowUnit(json.optInt("isShowUnit"));
                                //获取底部tab栏
                                JSONArray appTabbarList = json.optJSONArray("appTabbarList");
                                if (appTabbarList != null && appTabbarList.length() > 0) {
                                    barList.clear();
                                    for (int i = 0; i < appTabbarList.length(); i++) {
                                        MainBarList mainBarList = new Gson()
                                                .fromJson(appTabbarList.opt(i).toString(),
                                                        MainBarList.class);
                                        barList.add(mainBarList);
                                    }
                                    homeSelectCourse.setAppTabbarList(barList);
                                }
                                // 判断当前考试是否在配置的考试列表中
                                String id = String.valueOf(homeSelectCourse.getCategoryId());
                                boolean isExist = false;
                                if ("1151".contains(",")) {
                                    String[] categoryIds = "1151".split(",");
                                    for (String s : categoryIds) {
                                        if (s.equals(id)) {
                                            isExist = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isExist && "1151".contains(",")) {
                                    Intent intent = new Intent(context, SelectExaminActivity.class);
                                    startActivity("com.bkquestionbank".equals(App.PACKAGE_NAME)
                                            ? new Intent(context, SelectExaminTwoActivity.class) : intent);
                                } else {
                                    handler.post(() -> {
                                        loadHomeWithTag(tabTag);
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }, e -> {
                        // 关闭进度对话框
                        dismissProgressDialog();
                        showToast(R.string.network_error);
                    });
        } else {
            // 判断是否已经选择过考试
            String categoryInfoString = new PrefsHelper(context, null, Context.MODE_PRIVATE)
                    .getString("App_category", null);
            // With no cached App_category the exam picker is opened with this activity's handler;
            // handleMessage accepts a HomeSelectCourse in message 1824, saves it under
            // App_category and loads the home tabs.
            if (TextUtils.isEmpty(categoryInfoString)) {
                // 选择考试
                SelectSubjectActivity.startForCategory(context, handler, "1151");
            } else {
                // A cached selection is used as is, and tabTag reaches loadHomeData unchanged.
                homeSelectCourse = new Gson().fromJson(categoryInfoString, HomeSelectCourse.class);
                loadHomeWithTag(tabTag);
            }
        }
    }

    /**
     * 获取该考试是否有班级
     *
     * @param categoryId
     */
    public void loadClassTabbar(String categoryId) {
        // Asks findClassTabbar whether the category has a class section. isShow 1 with
        // App.classCourse set opens subject selection with just that course and clears
        // classCourse; isShow 1 without one clears App.pendingTab. Any other isShow shows a
        // customer-service dialog and clears pendingTab. A nonzero errcode or missing isShow
        // leaves pendingTab as it was, so onResume asks again on the next resume.
        HashMap<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        // 显示进度对话框
        showProgressDialog(false);
        HttpUtil.request(context, requestTag, App.baseUrl + "/exam/"
                        + "findClassTabbar", "【首页】获取该考试是否有班级",
                params, response -> {
                    // 关闭进度对话框
                    dismissProgressDialog();
                    try {
                        JSONObject json = new JSONObject(response);
                        int errcode = json.optInt("errcode");
                        // Both conditions are required; a successful response without isShow
                        // changes nothing.
                        if (errcode == 0 && json.has("isShow")) {
                            // 判断是否显示班级栏目，1：显示，0：不显示
                            if (json.optString("isShow").equals("1")) {
                                List<HomeSelectCourse.CourseListBean> courseList = new ArrayList<>();
                                if (App.classCourse != null) {
                                    courseList.add(App.classCourse);
                                    SelectSubjectActivity.startWithCourses(context, courseList, categoryId, 0, -2);
                                    App.classCourse = null;
                                } else {
                                    App.pendingTab = -1;
                                }
                            } else {
                                showAlertDialog(null, "暂无班级学习功能模块，如有疑问请联系客服", "联系客服",
                                        new CommonDialog.OnButtonClickListener() {
                                            @Override
                                            public void onButtonClick(int which, View v) {
                                                // 联系客服
                                                if (SignUtil.isNetworkAvailable(MainActivity.this)) {
                                                    String sdk_token = App.getUser(context).getUid();
                                                    Map<String, String> info = new HashMap<>();
                                                    info.put("sdk_token", sdk_token);
                                                    info.put("nick_name", App.getUser(context).getNickname());
                                                    info.put("cellphone", App.getUser(context).getUsername());
                                                    info.put("description", "用户");
                                                    UdeskConfig.Builder builder = new UdeskConfig.Builder();
                                                    builder.setdefaultUserInfo(info);
                                                    UdeskSDKManager.getInstance()
                                                            .entryChat(context, builder.build(), sdk_token);
                                                } else {
                                                    // 关闭进度对话框
                                                    dismissProgressDialog();
                                                    showToast(R.string.network_error);
                                                }
                                            }
                                        }, "我知道了", new CommonDialog.OnButtonClickListener() {
                                            @Override
                                            public void onButtonClick(int which, View v) {
                                                // The second button only dismisses the progress
                                                // dialog.
                                                dismissProgressDialog();
                                            }
                                        });
                                // Runs as soon as the dialog is shown, not on a button press, so
                                // pendingTab is cleared whichever button the user later picks.
                                App.pendingTab = -1;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, e -> {
                    // 关闭进度对话框
                    dismissProgressDialog();
                    showToast(R.string.network_error);
                });

    }

    //获取不同类型的Tabbar
    public void loadClassTabbarByType(String categoryId, String type) {
        // Calls the same findClassTabbar endpoint as loadClassTabbar, adding type, uid and session
        // id, and uses the answer only for the tab bar's red dot. setupTabBar calls it with type 8
        // right after creating the adapter.
        HashMap<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        params.put("type", type);
        params.put("uid", App.getUser(context).getUid());
        params.put("sessionid", App.getUser(context).getSessionid());
        // 显示进度对话框
        showProgressDialog(false);
        HttpUtil.request(context, requestTag, App.baseUrl + "/exam/"
                        + "findClassTabbar", "【首页】获取该考试是否有班级",
                params, response -> {
                    // 关闭进度对话框
                    dismissProgressDialog();
                    try {
                        JSONObject json = new JSONObject(response);
                        int errcode = json.optInt("errcode");
                        if (errcode == 0) {
                            // 判断是否显示红点，1：显示
                            if (json.has("redDot") && "1".equals(json.optString("redDot"))) {
                                isHasRedDot = true;
                            } else {
                                isHasRedDot = false;
                            }
                            // Reads the static adapter when the response arrives, so if
                            // setupTabBar ran again meanwhile, the newer adapter gets the flag.
                            if (tabAdapter != null)
                                tabAdapter.setRedDot(isHasRedDot);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, e -> {
                    // 关闭进度对话框
                    dismissProgressDialog();
                    showToast(R.string.network_error);
                });

    }

    /**
     * Rebuilds the whole bar from barList on each call: a grid with one column per entry, a new
     * adapter with tag selected, a red-dot request and the click listener. With a null or empty
     * list it only shows an error toast and leaves the previous adapter in place.
     */
    public void setupTabBar(int tag, boolean isClickMyCourse, boolean isHome) {
        if (barList != null && barList.size() > 0) {
            // Span count equals the entry count, so five entries give five equal columns in a
            // single row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, barList.size());
            mainBarRV.setLayoutManager(gridLayoutManager);

            //设置RecycledView缓冲池的大小
            RecyclerView.RecycledViewPool recycledViewPool = mainBarRV.getRecycledViewPool();
            // Lets the pool keep up to 10 spare item views of view type 0.
            recycledViewPool.setMaxRecycledViews(0, 10);
            mainBarRV.setRecycledViewPool(recycledViewPool);
            tabAdapter = new MainBarAdapter(tag, context, barList, getTemplateId(), isClickMyCourse, isHome);
            mainBarRV.setAdapter(tabAdapter);

            // Uses the static selection's category id; loadHomeData has already checked that
            // selection is non-null before it reaches selectTab.
            loadClassTabbarByType(String.valueOf(MainActivity.homeSelectCourse.getCategoryId()), "8");

            // 设置底部tab点击监听
            tabAdapter.setOnTabClickListener(new MainBarAdapter.OnTabClickListener() {
                @Override
                public void onTabClick(View view, int i) {
                    // A tap on the tab that showFragment last recorded in App.currentTab does
                    // nothing here; for example, tapping an entry with type "4" while currentTab
                    // is 4 is ignored, and reselection is reported through onTabReselected.
                    if (App.currentTab != Integer.valueOf(barList.get(i)
                            .getType())) {
                        tabAdapter.setSelectedType(Integer.valueOf(barList.get(i)
                                .getType()));
                        showFragment(Integer.valueOf(barList.get(i).getType()));
                    }
                }

                @Override
                public void onTabReselected(View view) {
                    // Reselecting scrolls the current fragment's home_scrollview to the top;
                    // fragments whose view has no such id are left untouched.
                    View fragmentView = getSupportFragmentManager().findFragmentById(R.id.main_content_fl)
                            .getView();
                    MyScrollView scrollView = fragmentView.findViewById(R.id.home_scrollview);
                    if (scrollView != null)
                        scrollView.fullScroll(View.FOCUS_UP);
                }
            });
        } else {
            showToast(R.string.unknown_error);
        }
    }

    /**
     * Redraws the bar with tab selected, passing false for both isClickMyCourse and isHome.
     */
    public void selectTab(int tab) {
        setupTabBar(tab, false, false);
    }

    public MainBarAdapter getTabAdapter() {
        return tabAdapter;
    }

    /**
     * Central step once a selection exists: picks bar entries by template id, settles which tab to
     * open, publishes the selection to App, sets currentCourse, opens the tab's fragment and runs
     * any pending jump. courseId "0" or empty means no preferred course. Without a course list it
     * logs and opens exam selection instead.
     */
    private void loadHomeData(int tabTag, String courseId) {
        if (homeSelectCourse != null && !ListUtil.isEmpty(homeSelectCourse.getCourseList())) {
            //首页模板为1、3、4时直接拼凑底部tab，否则使用接口返回的tab
            switch (getTemplateId()) {
                case 1:
                    // Templates 1, 3 and 4 ignore the server's tab list and use a fixed set; the
                    // last constructor argument is the tab type that showFragment switches on.
                    barList.clear();
                    barList.add(new MainBarList(R.drawable.main_homebar_selector1, "练习", 1));
                    barList.add(new MainBarList(R.drawable.main_icon_micro_class_selector, "0元课", 14));
                    barList.add(new MainBarList(R.drawable.main_mybar_selector1, "我的", 6));
                    break;

                case 3:
                    barList.clear();
                    barList.add(new MainBarList(R.drawable.main_icon_find_selector, "首页", 1));
                    barList.add(new MainBarList(R.drawable.main_icon_study_selector, "学习", 15));
                    barList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector, "热卖", 4));
                    barList.add(new MainBarList(R.drawable.main_icon_my_selector, "我的", 6));
                    break;
                case 4:
                    barList.clear();
                    barList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
                    barList.add(new MainBarList(R.drawable.main_icon_attend_class_selector, "上课", 20));
                    barList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
                    barList.add(new MainBarList(R.drawable.main_icon_gan_huo_selector, "发现", 16));
                    barList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));
                    break;
                default:
                    // Other templates point barList at the server's list inside the selection,
                    // which can be null.
                    barList = homeSelectCourse.getAppTabbarList();
                    break;
            }

            if (barList == null) {
                // 最多重试2次
                if (retry < 2) {
                    // Retries reload with tab 1, so the originally requested tab is not carried
                    // into the retry.
                    loadHomeCourses(1);
                    retry++;
                } else {
                    showToast(R.string.unknown_error);
                }
            } else {
                if (barList.size() > 0) {
                    if (tabTag == 1) {
                        // Tag 1 means the first entry's type: a server list starting with type 4
                        // opens tab 4, while templates 3 and 4 open type 1.
                        tabTag = Integer.parseInt(barList.get(0).getType());
                    } else {
                        // typeMissing ends true only when no bar entry has the requested type, and
                        // then the first tab is used, except for 9528, which the checks below read.
                        // For example, bar types [1, 15, 4, 6] with a requested tag of 20 fall back
                        // to 1.
                        boolean typeMissing = true;
                        for (int i = 0; i < barList.size(); i++) {
                            if (tabTag == Integer.parseInt(barList.get(i).getType())) {
                                typeMissing = false;
                                break;
                            } else if (i == barList.size() - 1) {
                                typeMissing = true;
                            }
                        }
                        if (typeMissing && tabTag != 9528) {
                            tabTag = Integer.parseInt(barList.get(0).getType());
                        }
                    }
                    // The bar is drawn with tabTag before the fragment switch below, so a tag of
                    // 9528 is passed to the adapter even though the content shown is tab 5.
                    selectTab(tabTag);
                } else {
                    showToast(R.string.unknown_error);
                }

                // Other screens read App's reference to the same selection object, for example
                // showFragment for tabs 11 to 14.
                App.getInstance().homeSelectCourse = homeSelectCourse;
                courseList = homeSelectCourse.getCourseList();
                // index stays 0 unless courseId matches a listed id; an unknown id also gives 0.
                // For courseId "37" at position 2, index becomes 2. The outer check guarantees a
                // non-empty list, so get(index) stays in range.
                int index = 0;
                if (!"0".equals(courseId) && !TextUtils.isEmpty(courseId)) {
                    for (int i = 0; i < courseList.size(); i++) {
                        if (courseId.equals(courseList.get(i).getId())) {
                            index = i;
                            break;
                        }
                    }
                }
                /**
                 *  设置全局默认考试，为所有模块提供id和名称
                 *  若保存的默认科目仍在列表中，则显示该科目
                 */
                currentCourse = App.getInstance().currentCourse = courseList.get(index);
                // The saved default course outranks the index found above, except when tabTag is
                // 9528. It applies only while its id is still in the list, and the saved object
                // itself, not the matching list entry, becomes current.
                String defaultCourseJson = new PrefsHelper(context, "user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE).getString("default_course", null);
                if (!TextUtils.isEmpty(defaultCourseJson) && tabTag != 9528) {
                    HomeSelectCourse.CourseListBean defaultCourse = new Gson().fromJson(defaultCourseJson, HomeSelectCourse.CourseListBean.class);
                    for (int i = 0; i < homeSelectCourse.getCourseList().size(); i++) {
                        if (homeSelectCourse.getCourseList().get(i).getId().equals(defaultCourse.getId())) {
                            App.getInstance().currentCourse = defaultCourse;
                            currentCourse = defaultCourse;
                            break;
                        }
                    }
                }

                // 根据提交过来的tag判断进入哪个模块的Fragment
                switch (tabTag) {
                    // Listed types pass straight to showFragment; types not listed, such as 3, 17
                    // and 18, reach the default, which opens home unless tabTag is 9528.
                    case 2:
                        showFragment(2);
                        break;
                    case 4:
                        showFragment(4);
                        break;
                    case 5:
                        showFragment(5);
                        break;
                    case 6:
                        // 我的
                        showFragment(6);
                        break;
                    case 7:
                        showFragment(7);
                        break;
                    case 8:
                        showFragment(8);
                        break;
                    case 9:
                        showFragment(9);
                        break;
                    case 10:
                        showFragment(10);
                        break;
                    case 11:
                        showFragment(11);
                        break;
                    case 12:
                        showFragment(12);
                        break;
                    case 13:
                        showFragment(13);
                        break;
                    case 14:
                        showFragment(14);
                        break;
                    case 15:
                        showFragment(15);
                        break;
                    case 16:
                        showFragment(16);
                        break;
                    case 19:
                        showFragment(19);
                        break;
                    case 20:
                        showFragment(20);
                        break;
                    default:
                        // 9528 opens tab 5, matching how showFragment maps a pending 9528.
                        if (tabTag == 9528) {
                            showFragment(5);
                        } else {
                            // 首页
                            showFragment(1);
                        }
                        break;
                }

                // 处理待执行的跳转
                checkPendingJump();
            }
        } else {
            // Reached when there is no selection or its course list is empty; the user is sent to
            // pick an exam.
            FileLogger.error("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            startActivity(new Intent(context, SelectExaminActivity.class));
        }
    }

    /**
     * Runs a stored launch jump only when one is pending, the default prefs hold login_state true
     * and the user is not a visitor. The pending flag is cleared through setPendingJump(false)
     * before the jump starts; a null JumpParam leaves it set.
     */
    private void checkPendingJump() {
        if (LaunchStore.getInstance().hasPendingJump(this) && new PrefsHelper(context, null, Context.MODE_PRIVATE).getBoolean(
                "login_state", false) && !App.isVisitor) {
            JumpParam jumpParam = LaunchStore.getInstance().getPendingJump(context);
            if (jumpParam != null) {
                LaunchStore.getInstance().setPendingJump(context, false);
                JumpManager.getInstance().jump(context, jumpParam);
            }
        }
    }

    /**
     * Passes course id "0", so loadHomeData starts from the first course unless a saved default
     * course applies.
     */
    private void loadHomeWithTag(final int tabTag) {
        loadHomeData(tabTag, "0");
    }

    /**
     * When not -1, handleMessage loads this tab with the courseId field instead of tab 1, then
     * resets it to -1 so it applies once.
     */
    private int updateHomeTag = -1;

    @Override
    protected void handleMessage(Message msg) {
        // Message 1824 carries the chosen HomeSelectCourse. A null obj is ignored. The selection
        // is cached as JSON in the default prefs under "App_category", where loadHomeCourses and
        // AdvertisementOneActivity read it, before the home screen is rebuilt.
        if (msg.what == 1824) {
            if (msg.obj != null) {
                homeSelectCourse = (HomeSelectCourse) msg.obj;
                PrefsHelper.PrefsEditor editor = appPrefs.edit();
                editor.putString("App_category", new Gson().toJson(homeSelectCourse));
                editor.apply();
                // The stored tag wins over the default tab 1 for one load only.
                if (updateHomeTag != -1) {
                    loadHomeData(updateHomeTag, courseId);
                    updateHomeTag = -1;
                } else {
                    loadHomeWithTag(1);
                }
            }
        } else {
            // Every other message goes to BaseActivity's handling.
            super.handleMessage(msg);
        }
    }

    // 每个tab第一次查询时返回true，之后返回false；App.resetTabFlags为true时全部重置为true
    public static boolean shouldShowTab(String key) {
        // Unknown keys return false without touching any flag. Example: the first ad query for the
        // key 题库 returns true and flips it to false; later queries return false until
        // App.resetTabFlags is set again.
        if (map_tab.containsKey(key)) {
            // The reset flips every key back to true and is consumed by the first known-key query
            // after it was set.
            if (App.resetTabFlags) {
                for (String tab : map_tab.keySet()) {
                    map_tab.put(tab, true);
                }
                App.resetTabFlags = false;
            }
            for (String tab : map_tab.keySet()) {
                if (tab.equals(key)) {
                    // Reads the flag before clearing it, so the caller sees the old value and
                    // later calls see false.
                    boolean ret = map_tab.get(tab);
                    map_tab.put(tab, false);
                    return ret;
                }
            }
        }
        return false;
    }

    //上传数据并获取广告列表
    public static void loadAdList(String pageKey, String categoryId, String courseId, String version, String pageType, Context context) {
        // 根据页面类型获取广告key
        String key = AdKeyUtil.getKey(pageType);
        // Sends the page's ad request only when the course just changed, sending isChange 1 and
        // consuming App.courseChanged, or when this page's key is still unqueried, sending
        // isChange 0; otherwise it returns without a request.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("type", pageKey);//页面key
        params.put("market", App.market);//渠道
        params.put("categoryid", categoryId);//考试
        params.put("courseid", courseId);//科目
        params.put("uid", App.getUser(context).getUid());//用户uid
        params.put("version", version);
        params.put("pageType", pageType);//页面类型
        // courseChanged takes precedence, and on that path the key's flag in map_tab is not
        // consumed, so the next call for the same page can still send isChange 0.
        if (App.courseChanged) {
            params.put("isChange", "1");
            App.courseChanged = false;
        } else {
            if (shouldShowTab(key)) {
                params.put("isChange", "0");
            } else {
                return;
            }
        }
        // The page key also serves as the request tag, unlike instance requests that use
        // requestTag.
        HttpUtil.request(context, key, App.baseUrl + "/"
                        + "userInfo/" + "getAdList",
                "【首页】获取广告列表", params, response -> {
                    try {
                        JSONObject json = new JSONObject(response);
                        int errcode = json.optInt("errcode");
                        if (errcode == 0) {
                            ADMData data = new Gson().fromJson(response, ADMData.class);
                            if (data != null) {
                                // Only a non-empty list opens the ad dialog.
                                if (data.getList().size() > 0) {
                                    showAdDialog(data.getList(), context);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, e -> {
                    // Failures show a network-error toast through the context passed in.
                    Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                });
    }

    // 开屏广告是否每次只显示一张（轮换），默认配置 singleBootAd，未设置时为轮播
    public static boolean isSingleBootAd() {
        // Reads default prefs through App's instance, so no activity context is needed; the
        // default is false.
        return new PrefsHelper(App.getInstance(), null, Context.MODE_PRIVATE).getBoolean("singleBootAd", false);
    }

    //上传广告记录的接口
    public static void recordAdEvent(String adId, String event, String pageType, Context context, String key) {
        // Posts the ad id, event and page type, with the caller's key as request tag. Only a
        // network failure produces anything visible to the user, a toast.
        HashMap<String, String> params = new HashMap<>(16);
        params.put("market", App.market);
        params.put("uid", App.getUser(context).getUid());
        params.put("id", adId);
        params.put("event", event);
        params.put("pageType", pageType);

        HttpUtil.request(context, key, App.baseUrl + "/" + "userInfo/" + "addAdRecord",
                "添加广告记录", params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int errcode = jsonObject.optInt("errcode");
                            if (errcode == 0) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, e -> {
                    Toast toast = CustomToast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                });
    }

    /**
     * Consumes App.pendingTab set by other screens: 9527 asks loadClassTabbar about
     * App.classCategory, 9528 is left for loadHomeData and showFragment, and any other value opens
     * that tab at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (App.pendingTab != -1) {
            if (App.pendingTab == 9527) {
                // With no class category or id, pendingTab stays 9527 and the check repeats on the
                // next resume.
                if (App.classCategory != null && App.classCategory.getCategoryId() != null) {
                    loadClassTabbar(App.classCategory.getCategoryId());
                }
            } else if (App.pendingTab != 9528) {
                // showFragment also selects the bar tab and clears pendingTab itself; the reset
                // below repeats that.
                showFragment(App.pendingTab);
                App.pendingTab = -1;
            }
        }
    }

    /**
     * Must run before any menu, offline view or bar access, since menuView, offlineView and
     * mainBarRV are set only here; the two fixed bar items are wired to onClick.
     */
    private void bindViews() {
        menuView = findViewById(R.id.main_menu);
        mainBarRV = findViewById(R.id.mainbar_rv);
        mainContentLayout = findViewById(R.id.main_content_fl);
        offlineView = findViewById(R.id.offline_ll);
        homeMenuLayout = findViewById(R.id.main_homebar_ll);
        myMenuLayout = findViewById(R.id.main_mybar_ll);
        homeMenuLayout.setOnClickListener(this);
        myMenuLayout.setOnClickListener(this);
    }

    /**
     * Replaces the content fragment for a tab type, building a new fragment on every call; home,
     * featured and my tabs pick their class by getTemplateId. A pending App.pendingTab overrides
     * the argument and 9528 shows tab 5. After the commit a pending tab also redraws the bar
     * through selectTab and is cleared, so it applies once.
     */
    public void showFragment(int which) {
        if (App.pendingTab != -1) {
            which = App.pendingTab;
        }
        int tabType = App.pendingTab == 9528 ? 5 : which;
        // One transaction per call; each case uses replace, so the container holds one tab
        // fragment at a time.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (tabType) {
            case 1:
                // 首页
                App.currentTab = 1;
                Bundle homeBundle = new Bundle();
                // Home receives the current course as JSON in courseListBean.
                homeBundle.putString("courseListBean", new Gson().toJson(currentCourse));
                //如果首页模板为1，则显示ModuleHomeFragment1代替原来的HomeFragment
                if (getTemplateId() == 1) {
                    moduleHomeFragment = new ModuleHomeFragment1();
                    moduleHomeFragment.setArguments(homeBundle);
                    // transaction.replace runs as an argument here; VdsAgent is handed the same
                    // transaction and its result for the analytics SDK.
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, moduleHomeFragment,
                            transaction.replace(R.id.main_content_fl, moduleHomeFragment));
                } else if (getTemplateId() == 3) {
                    // The template 3 and 4 home fragments are created without arguments.
                    FindFragment findFragment = new FindFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, findFragment,
                            transaction.replace(R.id.main_content_fl, findFragment));
                } else if (getTemplateId() == 4) {
                    HomeFragmentTwo homeFragmentTwo = new HomeFragmentTwo();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeFragmentTwo,
                            transaction.replace(R.id.main_content_fl, homeFragmentTwo));
                } else {
                    homeFragment = new HomeFragment();
                    homeFragment.setArguments(homeBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, homeFragment,
                            transaction.replace(R.id.main_content_fl, homeFragment));
                }
                //判断是否是离线视频功能，将底部栏目切换为首页
                if (App.isOffline) {
                    // In offline mode the fixed home item is marked selected.
                    selectBottomBar(R.id.main_homebar_ll, R.id.main_homebar_iv, R.id.main_homebar_tv);
                }
                break;
            case 2:
                App.currentTab = 2;
                classFragment = new ClassFragment();
                Bundle bundle = new Bundle();
                // "isClass" is read from the latest intent and defaults to 0.
                bundle.putInt("isClass", getIntent().getIntExtra("isClass", 0));
                classFragment.setArguments(bundle);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, classFragment,
                        transaction.replace(R.id.main_content_fl, classFragment));
                break;
            case 3:
                // Type 3 opens a separate activity rather than a fragment and leaves
                // App.currentTab unchanged; the empty transaction is still committed below.
                startActivity(new Intent(this, FreeCollarActivity.class).putExtra("categoryId", homeSelectCourse.getCategoryId()));
                break;
            case 4:
                App.currentTab = 4;
                //进入精选时需要判断是否有指定科目
                Bundle featuredBundle = new Bundle();
                // A one-shot course id from App is passed on and reset; -1 means none was
                // requested.
                if (App.pendingCourseId != -1) {
                    featuredBundle.putInt("courseId", App.pendingCourseId);
                    App.pendingCourseId = -1;
                }
                //获取精选对应的名称
                String featuredTitle = "购买";
                if (barList != null && barList.size() > 0) {
                    for (int i = 0; i < barList.size(); i++) {
                        if (String.valueOf(4).equals(barList.get(i)
                                .getType())) {
                            //将底部tabbar标签传过去
                            featuredTitle = barList.get(i).getTitle();
                            break;
                        }
                    }
                }
                featuredBundle.putString("title", featuredTitle);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(featuredBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseOneFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment towFragment = new FeaturedCourseTowFragment();
                    towFragment.setArguments(featuredBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, towFragment,
                            transaction.replace(R.id.main_content_fl, towFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(featuredBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            case 5:
                //我的班级
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myClassFragment,
                        transaction.replace(R.id.main_content_fl, myClassFragment));
                break;
            case 6:
                // 我的
                App.currentTab = 6;
                if (getTemplateId() == 1) {
                    mineFragment = new MineFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, mineFragment,
                            transaction.replace(R.id.main_content_fl, mineFragment));
                } else if (getTemplateId() == 3) {
                    MTowMineFragment fragment = new MTowMineFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, fragment,
                            transaction.replace(R.id.main_content_fl, fragment));
                } else if (getTemplateId() == 4) {
                    MyBKTKFragment fragment = new MyBKTKFragment();
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, fragment,
                            transaction.replace(R.id.main_content_fl, fragment));
                } else {
                    //判断如果是博课班课则加载新的“我的”界面
                    if (isBkClassroom()) {
                        bkktMyFragment = new BkktMyFragment();
                        VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, bkktMyFragment,
                                transaction.replace(R.id.main_content_fl, bkktMyFragment));
                    } else {
                        myFragment = new MyFragment();
                        VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myFragment,
                                transaction.replace(R.id.main_content_fl, myFragment));
                    }
                }
                //判断是否是离线视频功能，将底部栏目切换为我的
                if (App.isOffline) {
                    // In offline mode the fixed my item is marked selected.
                    selectBottomBar(R.id.main_mybar_ll, R.id.main_mybar_iv, R.id.main_mybar_tv);
                }
                break;
            case 7:
                // 直播课
                App.currentTab = 7;
                LiveFragmentNew liveFragmentNew = new LiveFragmentNew();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, liveFragmentNew,
                        transaction.replace(R.id.main_content_fl, liveFragmentNew));
                break;
            case 8:
                // 我的题库
                App.currentTab = 8;
                MyQuestionsFragment myQuestionsFragment = MyQuestionsFragment.newInstance(false);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, myQuestionsFragment,
                        transaction.replace(R.id.main_content_fl, myQuestionsFragment));
                break;
            case 9:
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, publicClassFragment,
                        transaction.replace(R.id.main_content_fl, publicClassFragment));
                break;
            case 10:
                App.currentTab = 10;
                //进入精选时需要判断是否有指定科目
                Bundle courseBundle = new Bundle();
                // Type 10 builds the same featured screens as type 4, including the title lookup
                // against type 4 entries.
                if (App.pendingCourseId != -1) {
                    courseBundle.putInt("courseId", App.pendingCourseId);
                    App.pendingCourseId = -1;
                }
                //获取精选对应的名称
                String zeroLessonTitle = "购买";
                if (barList != null && barList.size() > 0) {
                    for (int i = 0; i < barList.size(); i++) {
                        if (String.valueOf(4).equals(barList.get(i)
                                .getType())) {
                            //将底部tabbar标签传过去
                            zeroLessonTitle = barList.get(i).getTitle();
                            break;
                        }
                    }
                }
                courseBundle.putString("title", zeroLessonTitle);
                if (getTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(courseBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseOneFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (getTemplateId() == 3) {
                    FeaturedCourseTowFragment zeroLessonTowFragment = new FeaturedCourseTowFragment();
                    zeroLessonTowFragment.setArguments(courseBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, zeroLessonTowFragment,
                            transaction.replace(R.id.main_content_fl, zeroLessonTowFragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(courseBundle);
                    VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, featuredCourseFragment,
                            transaction.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            case 11:
                //视频课
                App.currentTab = 11;
                Bundle bundleVideo = new Bundle();
                // Unlike types 4 and 10, the course id is passed even when it is -1 and is not
                // reset afterwards.
                bundleVideo.putInt("courseId", App.pendingCourseId);
                // Category comes from App's copy of the selection, which loadHomeData publishes
                // or, offline, App already holds.
                bundleVideo.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeVideoModuleFragment videoModuleFragment = new HomeVideoModuleFragment();
                videoModuleFragment.setArguments(bundleVideo);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, videoModuleFragment,
                        transaction.replace(R.id.main_content_fl, videoModuleFragment));
                break;
            case 12:
                //刷题课
                App.currentTab = 12;
                Bundle bundleQuestion = new Bundle();
                bundleQuestion.putInt("courseId", App.pendingCourseId);
                bundleQuestion.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                QuestionBankCourseFragment bankCourseFragment = new QuestionBankCourseFragment();
                bankCourseFragment.setArguments(bundleQuestion);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, bankCourseFragment,
                        transaction.replace(R.id.main_content_fl, bankCourseFragment));
                break;
            case 13:
                //直播课
                App.currentTab = 13;
                Bundle bundleLive = new Bundle();
                bundleLive.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeLiveModuleFragment liveModuleFragment = new HomeLiveModuleFragment();
                liveModuleFragment.setArguments(bundleLive);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, liveModuleFragment,
                        transaction.replace(R.id.main_content_fl, liveModuleFragment));
                break;
            case 14:
                //微课
                App.currentTab = 14;
                Bundle bundleMicroClass = new Bundle();
                bundleMicroClass.putString("categoryId", String.valueOf(App.getInstance().homeSelectCourse.getCategoryId()));
                HomeMicroClassFragment microClassFragment = new HomeMicroClassFragment();
                microClassFragment.setArguments(bundleMicroClass);
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, microClassFragment,
                        transaction.replace(R.id.main_content_fl, microClassFragment));
                break;
            case 15:
                //学习
                App.currentTab = 15;
                StudyFragment studyFragment = new StudyFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, studyFragment,
                        transaction.replace(R.id.main_content_fl, studyFragment));
                break;
            case 16:
                //发现
                App.currentTab = 16;
                DiscoverFragment discoverFragment = new DiscoverFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, discoverFragment,
                        transaction.replace(R.id.main_content_fl, discoverFragment));
                break;
            case 19:
                //题库
                App.currentTab = 19;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, questionBankFragment,
                        transaction.replace(R.id.main_content_fl, questionBankFragment));
                break;
            case 20:
                //上课
                App.currentTab = 20;
                AttendClassFragment attendClassFragment = new AttendClassFragment();
                VdsAgent.onFragmentTransactionReplace(transaction, R.id.main_content_fl, attendClassFragment,
                        transaction.replace(R.id.main_content_fl, attendClassFragment));
                break;
            default:
                break;
        }
        // commit schedules the transaction on the main thread rather than running it
        // synchronously.
        transaction.commit();
        // Only a still-pending tab redraws the bar here; normal taps already updated the adapter
        // before calling showFragment.
        if (App.pendingTab != -1) {
            selectTab(App.pendingTab);
            App.pendingTab = -1;
        }
    }

    /**
     * 改变底部栏样式
     */
    public void selectBottomBar(int selected, int icon, int text) {
        // Moves the selected state between the fixed offline bar items: the previous layout, icon
        // and text are deselected, then the new trio is found by id and selected; the ids passed
        // in must exist in the layout.
        if (selectLayout != null)
            selectLayout.setSelected(false);
        if (selectIcon != null)
            selectIcon.setSelected(false);
        if (selectText != null)
            selectText.setSelected(false);
        selectLayout = findViewById(selected);
        selectIcon = findViewById(icon);
        selectText = findViewById(text);
        selectLayout.setSelected(true);
        selectIcon.setSelected(true);
        selectText.setSelected(true);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only the two fixed bar items are registered here: home opens tab 1 and my opens tab 6.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.main_homebar_ll:
                showFragment(1);
                break;
            case R.id.main_mybar_ll:
                showFragment(6);
                break;
            default:
                break;
        }
    }

    /**
     * Starting at 0 makes the first press always prompt, because any current time minus 0 exceeds
     * 2000.
     */
    private long lastBackPressTime = 0;

    /**
     * 首页点击两次返回键退出程序
     */
    @Override
    public void onBackPressed() {
        // 获取当前时间
        long currentTime = System.currentTimeMillis();
        // A second press within 2000 ms exits: presses at 10000 and 11500 differ by 1500, so the
        // app exits, while a press at 12500 would prompt again and restart the window.
        if (currentTime - lastBackPressTime > 2000) {
            CustomToast toast = CustomToast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Exit work runs in order: launch store notice, default back handling, release of the
            // video SDK, App.exit and finally finish.
            LaunchStore.getInstance().onExit(context);
            super.onBackPressed();
            VodSite.release();
            App.exit();
            finish();
        }
    }

    // 首页广告弹窗处理
    public static void showAdDialog(List<ADMData.ListBean> list, Context context) {
        // Nothing is shown for a null or empty list or a null context.
        if (list != null && list.size() > 0) {
            if (context != null) {
                AdDialog dialog = new AdDialog(context, list);
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        }
    }

    // 通知权限提示弹窗
    public void showNoticeDialog() {
        // Builds a full-width, untitled dialog that only its buttons can close. The close button
        // records the dismissal through LaunchStore; the go button opens the system notification
        // settings for this app. Before showing, the isOpenNoticeAuthority pref is compared with
        // the real permission state and homeFragment is told of a mismatch.
        Dialog dialog = new Dialog(context, R.style.dialog_style);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // requestWindowFeature has to come before setContentView, which happens only at the
            // end of this method.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Colour 0 makes the decor background transparent so only the inflated layout is
            // visible.
            window.getDecorView().setBackgroundColor(0);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_msg, null);
        View close = view.findViewById(R.id.close_iv);
        close.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
            LaunchStore.getInstance().onNoticeClosed(context);
        });
        View btnGo = view.findViewById(R.id.btn_go);
        btnGo.setSelected(true);
        btnGo.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dialog.dismiss();
            Intent intent = new Intent();
            // API 26 and up use the standard package extra; 21 to 25 pass app_package and app_uid
            // extras; older versions fall back to the app's details page.
            if (Build.VERSION.SDK_INT >= 26) {
                //android 8.0及以上版本的系统
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            } else if (Build.VERSION.SDK_INT >= 21) {
                //android 5.0至7.x版本的系统
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
            } else {
                // android小于5.0
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            }
            // NEW_TASK is set so the settings screen starts as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        String isOpenNoticeAuthority = new PrefsHelper(context, null, Context.MODE_PRIVATE).getString("isOpenNoticeAuthority", "");
        //同步通知权限状态
        if (isNotificationEnabled(this) && !TextUtils.isEmpty(isOpenNoticeAuthority)) {
            if ("0".equals(isOpenNoticeAuthority)) {
                homeFragment.setNoticeAuthority("1");
            }
        } else {
            if ("1".equals(isOpenNoticeAuthority)) {
                homeFragment.setNoticeAuthority("0");
            }
        }
        dialog.setContentView(view);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    //是否开启了通知
    public boolean isNotificationEnabled(Context context) {
        // Any exception from the notification manager counts as disabled.
        boolean isOpened;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            isOpened = false;
        }
        return isOpened;
    }

    public static int getTemplateId() {
        // Without a selection an empty one with template 0 is installed and kept, so template 0
        // picks the default branches: the server tab list, HomeFragment and the default featured
        // and my fragments.
        if (homeSelectCourse == null) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        }
        return homeSelectCourse.getTemplateId();
    }

    //判断是否是博课班课
    public static boolean isBkClassroom() {
        return "com.bkclassroom".equals(App.PACKAGE_NAME);
    }

    // 判断当前包名是否属于以下应用
    public static boolean isInstituteBuild() {
        // True for exactly the seventeen package names listed; the String switch compares with
        // equals, so case must match exactly, and any other package returns false.
        switch (App.PACKAGE_NAME) {
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_securities":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_Junior_accountant":
            case "cn.bkw_fire_control":
            case "cn.manufacturing_cost":
            case "com.prisavan_health":
            case "com.bkquestionbank_secondfire":
                return true;
            default:
                return false;
        }
    }

    public static boolean isCloudBankBuild() {
        // True for exactly the fifteen package names listed, compared exactly and
        // case-sensitively; any other package returns false.
        switch (App.PACKAGE_NAME) {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":
                return true;
            default:
                return false;
        }
    }

    public static boolean isTfkingBuild() {
        // True for exactly the fifteen package names listed, compared exactly and
        // case-sensitively; any other package returns false.
        switch (App.PACKAGE_NAME) {
            case "com.cqwgquestionbank_firetfw":
            case "com.prisavan_registaccountanttfw":
            case "com.prisavan_abuildingtfw":
            case "com.tfking_junioraccountant":
            case "com.tfking_teacher":
            case "com.tfking_fund":
            case "com.tfking_securities":
            case "com.tfking_erjian":
            case "com.tfking_meconomist":
            case "com.tfking_maccounting":
            case "com.tfking_health":
            case "com.tfking_bank":
            case "com.tfking_institute":
            case "com.tfking_futures":
            case "com.tfking_bankrecruit":
                return true;
            default:
                return false;
        }
    }

    public static boolean isNeverBuild() {
        return false;
    }

    // 调用GIO的接口上传userId
    private void reportGioMessage() {
        // Called from onCreate only when App's gioEnabled is set; sends the device uuid, uid,
        // package, market, a visitor flag of 1 or 0 and platform 2, and reports failures through
        // onRequestError.
        HashMap<String, String> params = new HashMap<>(8);
        params.put("phone_uuid", App.getPhoneUuid(context));
        params.put("userid", App.getUser(context).getUid());
        params.put("package_name", App.PACKAGE_NAME);
        params.put("market", App.market);
        params.put("is_visitor", App.isVisitor ? "1" : "0");
        params.put("platform", "2");
        HttpUtil.request(context, requestTag, App.baseUrl + "/"
                        + "index/addGIOMsg",
                "添加gio绑定信息", params, response -> {
                }, e -> {
                    onRequestError();
                });
    }
}
