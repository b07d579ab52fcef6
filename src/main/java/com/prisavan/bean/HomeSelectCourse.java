/*
 * Models an exam as Gson fills it from the server: category, home template id, subject list and
 * bottom tab list, with setters for the template, the unit flag and the tabs.
 */
package com.prisavan.bean;

import java.util.List;

// 考试：分类、首页模板、科目列表和底部tab
public class HomeSelectCourse {
    private String categoryId;
    private int templateId;
    private int isShowUnit;
    private List<CourseListBean> courseList;
    private List<MainBarList> appTabbarList;

    public String getCategoryId() {
        return categoryId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setIsShowUnit(int isShowUnit) {
        this.isShowUnit = isShowUnit;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public List<MainBarList> getAppTabbarList() {
        return appTabbarList;
    }

    public void setAppTabbarList(List<MainBarList> appTabbarList) {
        this.appTabbarList = appTabbarList;
    }

    /**
     * True for both a missing and an empty tab list, so callers need one check.
     */
    public boolean isEmptyBarList() {
        return appTabbarList == null || appTabbarList.isEmpty();
    }

    /**
     * SelectSubjectActivity shows each subject's name and stores the chosen one as JSON.
     */
    public static class CourseListBean {
        private String id, name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
