/*
 * Shows a launch advertisement screen, then forwards to a destination screen chosen from the
 * launching intent's "act" extra. The ads arrive as JSON in the "banner" extra and fill a looping
 * RootAdsViewPager with indicator dots, a 2-second auto-scroll and a 5-second skip countdown.
 * Every route out (no ads, skip tap, countdown end, ad click, return from an ad target) goes
 * through jumpToNext, which the jumpTriggered flag limits to one start-and-finish. In single-ad
 * mode one ad per launch is picked in rotation, and the next index is kept in preferences.
 */
package com.prisavan.loginandregister;

import adapter.BannerPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisavan.App;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectExaminTwoActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.activities.BaseActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.utils.OnAdClickListener;
import com.prisavan.utils.PrefsHelper;
import com.prisavan.utils.JumpManager;
import com.prisavan.view.RootAdsViewPager;
import com.cloudquestionbank_institute.R;
import com.google.gson.Gson;

import converter.BannerConverter;

import java.util.Calendar;

public class AdvertisementOneActivity extends BaseActivity{
    /**
     * Set by the pager's touch callback; while true, the auto-scroll runnable neither advances the
     * page nor posts itself again.
     */
    private boolean isTouching = false;
    private LinearLayout indicatorLayout;
    private   Context appContext;
    private   PrefsHelper prefs;
    /**
     * Index of the ad to show in single-ad mode; read from preferences before the intent is parsed
     * and written back already advanced.
     */
    private int bootAdPosition;
    private PrefsHelper.PrefsEditor prefsEditor;
    /**
     * Only this instance's class is used, to build the intent in jumpToNext.
     */
    private  Activity targetActivity;
    private TextView jumpButton;
    private HomeSelectCourse homeSelectCourse;
    private View fireControlAdView;
    private View defaultAdView;
    private  TextView titleView,contentView;
    /**
     * Seconds shown on the skip button; the skip handler counts it down once per second.
     */
    private int countdownSeconds = 5;
    /**
     * Cleared by an ad click or a skip tap, so the countdown no longer jumps and onResume jumps
     * instead.
     */
    private boolean autoJumpEnabled = true;
    /**
     * Makes jumpToNext run once, since several paths (countdown, skip, click, onResume, empty ad
     * data) can all reach it.
     */
    private boolean jumpTriggered = false;
    private ADMData admData = null;
    private String subjectId = "";
    private boolean login_state = false;
    private RootAdsViewPager adViewPager;// 根布局ViewPager
    private BannerPagerAdapter adPagerAdapter;// 根布局适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advertisement);
        appContext = context;

        initViews();
    }

    private void initViews() {
        // Preferences, their editor, the adapter and both pager views must exist before
        // loadIntentData, because single-ad mode writes the rotated index and hides the indicator
        // there.
        prefs = new PrefsHelper(context,null,MODE_PRIVATE);
        login_state = prefs.getBoolean("login_state",false);
        //获取存取广告在内部存储中的位置
        bootAdPosition = prefs.getInt("CurBootAdPosition",0);
        prefsEditor = prefs.edit();
        adPagerAdapter = new BannerPagerAdapter(); //广告图片适配器
        indicatorLayout = findViewById(R.id.root_ad_pager_indicator);//滑动圆点指示器的布局容器
        adViewPager = findViewById(R.id.root_ad_pager);
        loadIntentData();

        if (App.showBootAd){ //判断是否显示广告
            // Shown ads set App.bootAdShown; with no ads or ads turned off, the screen forwards at
            // once.
            if (admData!=null &&admData.getList().size()>0){
                    App.bootAdShown = true;
                    adViewPager.setAdapter(adPagerAdapter);
                    //绑定适配器的内容数据源
                   adPagerAdapter.setData(admData.getList());
                   addIndicatorDots();//添加指示器滑动圆点
                if (admData !=null&& admData.getList().size()>1)
                {
                    // Starts the pager far from index 0 at a position that maps to the first ad,
                    // so the user can swipe both ways. With 3 ads, 1073741823 % 3 is 0, so that
                    // index is used directly; with 2 ads the odd start fails and 1073741822 is
                    // chosen.
                    for (int i=1073741823;i>admData.getList().size();i--){
                        if (i%admData.getList().size() == 0){
                           adViewPager.setCurrentItem(i);
                           break;
                        }
                    }
                }else{
                    adViewPager.setCurrentItem(0);
                }
            }else{
                jumpToNext();
            }
        }else{
            jumpToNext();
        }


        // 广告点击监听
        adViewPager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnAdPagerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The pager position can be huge, so the modulo turns it back into a list index;
                // for example 1073741824 with 3 ads gives ad 1.
                int curPosition = position%admData.getList().size();
                // The user may come back from the ad's target, so later arrival here via onResume
                // goes straight on instead of waiting.
                autoJumpEnabled = false; //回到本界面时直接跳转下个目标界面
                // A user who is not logged in skips the ad's own target and goes straight to the
                // destination screen.
                if (!login_state){
                    jumpToNext();
                }else{
                    //当前为登陆状态
                    if (admData!=null && admData.getList().size()>0){
                        ADMData.ListBean listBean = admData.getList().get(curPosition);
                        if (listBean!=null){
                            //点击广告后统计相关后台数据
                            MainActivity.recordAdEvent(listBean.getId(),"2","",appContext,getClass().getSimpleName());
                            ViewPagerBanner banner = BannerConverter.toViewPagerBanner(listBean);
                            JumpParam jumpParam = new JumpParam(banner); //广告关联跳转的参数
                            //在新线程中跳转
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    JumpManager.getInstance().jump(context,jumpParam);
                                }
                            }).start();

                            //判断是否关键跳转
                            if (TextUtils.equals(jumpParam.getPageId(),"16")){
                                jumpToNext();
                            }

                        }

                    }
                }
            }
        });

        adViewPager.setOnRootAdsViewPagerTouchListener(new RootAdsViewPager.OnAdPagerTouchListener() {
            @Override
            public void onTouchStateChanged(boolean isTouchState) {
                isTouching = isTouchState;
            }
        });

        // 页面切换监听
        adViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int pos = 0;
                // Guards the modulo against a zero-length list.
                if (admData.getList().size()!=0){
                    pos= position%admData.getList().size();//显示的广告当前位置
                }
                updateIndicator(pos);//指示器更新
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        defaultAdView = findViewById(R.id.default_ad);//默认启动页
        fireControlAdView = findViewById(R.id.bkw_firecontrol_ad);//专属启动页

        jumpButton = findViewById(R.id.id_jump);
        jumpButton.setOnClickListener(adClickListener);
        titleView = findViewById(R.id.id_tv_title);
        contentView = findViewById(R.id.id_tv_content);
        updateSkipText();
        // Decides which of the two launch layouts is visible; it must run after the title and
        // content views are found because it fills them.
        if (isSupportedApp()){
            defaultAdView.setVisibility(View.GONE);
            fireControlAdView.setVisibility(View.VISIBLE);
        }else{
            fireControlAdView.setVisibility(View.GONE);
            defaultAdView.setVisibility(View.VISIBLE);
        }
    }

    //判断是否支持当前app
    private boolean isSupportedApp() {
        // For each listed package name, sets the title and a content line prefixed with the
        // current calendar year, then returns true; any other package keeps the default layout.
        switch (App.PACKAGE_NAME){
            case "cn.bkw_fire_control":
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_registaccountant":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_institute":
            case "cn.bkw_middle_economists":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_fund":
            case "cn.bkw_futures":
            case "cn.bkw_bank":
            case "cn.bkw_securities":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_Junior_accountant":
            case "com.tfking_erjian":
            case "com.tfking_meconomist":
            case "com.tfking_maccounting":
            case "com.tfking_junioraccountant":
            case "com.tfking_health":
            case "com.tfking_institute":
            case "com.tfking_futures":
            case "com.tfking_securities":
            case "com.tfking_fund":
            case "com.tfking_bank":
            case "com.tfking_bankrecruit":
            case "com.tfking_teacher":
            case "com.bkquestionbank_institute":
            case "com.bkquestionbank_abuilding":
            case "com.bkquestionbank_bankrecruit":
            case "com.bkquestionbank_teacher":
            case "com.prisavan_registaccountanttfw":
            case "cn.yutk_fire":
                String content = Calendar.getInstance().get(Calendar.YEAR) + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(content);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first show autoJumpEnabled is still true, so this only forwards after an ad click or
        // skip tap.
        if (!autoJumpEnabled){
            jumpToNext();
        }
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null){
            // Picks the destination from "act"; selectExamin gets the alternate screen only for
            // the exact package "com.bkquestionbank", and main also keeps an optional course JSON
            // to pass on.
            switch (intent.getStringExtra("act")){
                case "login":
                    targetActivity = new ChooseLoginModeActivity(); //即将跳转的界面
                    break;
                case "selectSubject":
                    targetActivity = new SelectSubjectActivity();
                    break;
                case "selectExamin":
                    targetActivity = new SelectExaminActivity();
                    if ("com.bkquestionbank".equals(App.PACKAGE_NAME)){
                        targetActivity = new SelectExaminTwoActivity();
                    }
                    break;
                case "main": //主页
                    targetActivity = new MainActivity();
                    if (intent.getStringExtra("homeSelectCourse")!= null &&
                            !intent.getStringExtra("homeSelectCourse").isEmpty()){
                        homeSelectCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
                    }
                    break;
            }
       }
       //广告数据加载
       if(intent!=null){
          // Parsed even when the destination switch matched nothing; an empty or null ad list
          // forwards at once.
          admData = new Gson().fromJson(intent.getStringExtra("banner"),ADMData.class); //广告信息

          if (admData == null ||admData.getList().size() == 0){ //无广告数据直接跳转
              jumpToNext();
          }else {
              // Single-ad rotation: with 3 ads and a stored index of 3, the index resets to 0,
              // only ad 0 remains in the list, and 1 is saved for the next launch.
              if (MainActivity.isSingleBootAd() && admData.getList() != null && admData.getList().size()>0){ //每次只显示一张广告，轮换位置
                  if (bootAdPosition>admData.getList().size()-1){
                      bootAdPosition = 0;
                  }
                  ADMData.ListBean listBean = admData.getList().get(bootAdPosition);//当前轮到的广告
                  // The list is cut down in place, so the adapter, indicator and click handling
                  // later see just this one ad.
                  admData.getList().clear();
                  admData.getList().add(listBean);
                  bootAdPosition++;
                  prefsEditor.putInt("CurBootAdPosition",bootAdPosition); //存取广告偏移值
                  prefsEditor.apply();
                  indicatorLayout.setVisibility(View.GONE);
                  // After trimming the list always holds one ad, so swiping is turned off.
                  if (admData.getList().size() ==1){
                      adViewPager.setNoScroll(true); //不可滑动
                  }
              }
          }
       }
        // Subject id comes first from the user-scoped "default_course" JSON, then from the first
        // course in the stored "App_category" JSON, else it is empty.
        String defaultCourseJson = new PrefsHelper(context,"user_"+App.getUser(context).getUid(),MODE_PRIVATE).getString("default_course", "");
        String category = prefs.getString("App_category", null);
        HomeSelectCourse homeCurSelectCourse = null;
        if (!TextUtils.isEmpty(category)) {
            homeCurSelectCourse=new Gson().fromJson(category, HomeSelectCourse.class);
        }

        if (!TextUtils.isEmpty(defaultCourseJson)){
            HomeSelectCourse.CourseListBean courseListBean = new Gson().fromJson(defaultCourseJson, HomeSelectCourse.CourseListBean.class);
            subjectId =  courseListBean.getId();
        }else{
            if (homeCurSelectCourse!=null && homeCurSelectCourse.getCourseList()!= null
                    && homeCurSelectCourse.getCourseList().size()>0){
                subjectId = homeCurSelectCourse.getCourseList().get(0).getId();
            }else {
                subjectId = "";
            }
        }
    }

    // 跳转到目标界面
    private void jumpToNext() {
        if (jumpTriggered)return;
        // The course chosen on launch, if any, is passed on as JSON under the same
        // "homeSelectCourse" key it arrived with.
        Intent intent = new Intent(this, targetActivity.getClass());
        if (homeSelectCourse != null){
            intent.putExtra("homeSelectCourse",new Gson().toJson(homeSelectCourse));
        }
        // Set before startActivity so a second caller during the same run returns at the top.
        jumpTriggered = true;
        startActivity(intent);
        finish();
    }


    private OnAdClickListener adClickListener = new OnAdClickListener() {
        @Override
        public void onViewClick(View view) {
            switch (view.getId()) {
                case R.id.id_jump:
                    // The skip tap reports the first listed ad with event code "3", then goes on
                    // to the destination screen right away.
                    MainActivity.recordAdEvent(admData.getList().get(0).getId(),"3","",appContext,getClass().getSimpleName());
                    autoJumpEnabled = false;
                    jumpToNext();
                    break;
            }
        }
    };

    /**
     * Ticks once a second: above 1 it decrements and reposts through updateSkipText; at 1 it posts
     * nothing more and jumps only if auto jump is still on. From 5 the button shows 5,4,3,2,1 and
     * the jump comes about 5 seconds after start.
     */
    private Handler skipHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                if (countdownSeconds == 1) {
                    if (autoJumpEnabled)
                        jumpToNext();
                } else {
                    countdownSeconds--;
                    updateSkipText();
                }
            }
            return false;
        }
    });

    /**
     * Each call both refreshes the label and posts the next tick, so calling it once in initViews
     * starts the countdown.
     */
    private void updateSkipText() {
        String totalText = "跳过" + countdownSeconds + "s";
        jumpButton.setText(totalText);
        if (skipHandler != null) {
            skipHandler.sendEmptyMessageDelayed(1001, 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the ad screen can only be left through the paths that call
        // jumpToNext.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks and nulling the handler stops any tick after destroy;
        // updateSkipText checks for null for this reason.
        if (skipHandler != null) {
            skipHandler.removeMessages(1001);
            skipHandler = null;
        }
    }

    private void updateIndicator(int position) {//指示器更新
        // Dot index equals ad index; when no dots were added (one ad or single-ad mode) the loop
        // does nothing.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View view = indicatorLayout.getChildAt(i);
            if (i == position) {
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            }
        }
    }

    private void addIndicatorDots() {//添加指示器圆点
        // Dots are added only for two or more ads, one per ad, 20 by 20 pixels with 10-pixel side
        // margins.
        if (admData !=null && admData.getList().size()>1){
            for (int i=0;i<admData.getList().size();i++){
                View view = new View(this);
                view.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                // 设置 View 之间的间距
                params.setMargins(10, 0, 10,0);
                view.setLayoutParams(params);

                indicatorLayout.addView(view);//添加子view

            }
        }

    }


    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // If the pager is being touched when this runs, it is not posted again, so auto-scroll
            // stays stopped until the next window attach.
            if (!isTouching) { // 仅在未触摸时自动滚动
                if (admData.getList().size() > 1) {
                    int nextItem = adViewPager.getCurrentItem() + 1;
                    // The next index is just current plus one; the large starting position leaves
                    // the pager ample room before it would run out.
                    adViewPager.setCurrentItem(nextItem,true); // 切换到下一页
                    autoScrollHandler.postDelayed(this, 2000); //2秒后执行
                }
            }
        }
    };

    private Handler autoScrollHandler = new Handler(Looper.getMainLooper());//轮播广告处理

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-scroll starts once the window is attached, and detaching removes pending runs so
        // none fire after the screen is gone.
        if (autoScrollRunnable != null && autoScrollHandler != null)
            autoScrollHandler.post(autoScrollRunnable); // 启动自动滚动
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScrollRunnable != null && autoScrollHandler != null)
            autoScrollHandler.removeCallbacks(autoScrollRunnable); // 移除自动滚动
    }
}
