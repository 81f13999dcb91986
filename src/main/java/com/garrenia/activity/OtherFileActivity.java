package com.garrenia.activity;

/**
 * 聊天面板的"文件"入口：与 QueryFileActivity 相同的文件选择(默认可多选)，结果经请求码 1003 返回聊天界面。
 */
public class OtherFileActivity extends QueryFileActivity {
}
