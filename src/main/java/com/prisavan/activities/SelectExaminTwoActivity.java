package com.prisavan.activities;

// 第二种考试选择界面
public class SelectExaminTwoActivity extends SelectExaminActivity {
}
