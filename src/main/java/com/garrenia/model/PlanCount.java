/*
 * Pairs a task type code with a count, plus a progressValue that the constructor leaves at 0 for a
 * view to fill in. A static lookup maps type codes to display labels.
 */
package com.garrenia.model;

import java.io.Serializable;

// 任务分类 统计model
public class PlanCount implements Serializable {
    public PlanCount(int type, int count) {
        this.type = type;
        this.count = count;
    }

    /**
     * Codes 1, 2, 3, 5, 6 and 7 have labels. Code 4 and any other code give an empty string, which
     * marks a type as unknown.
     */
    public static String getTypeText(int type) {
        String typeText = "";
        switch (type) {
            case 1:
                typeText = "邮件";
                break;
            case 2:
                typeText = "QQ消息";
                break;
            case 3:
                typeText = "短信";
                break;
            case 5:
                typeText = "呼叫";
                break;
            case 6:
                typeText = "微信";
                break;
            case 7:
                typeText = "提醒";
                break;

            default:
                typeText = "";
        }
        return typeText;
    }

    public int getCount() {
        return count;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type; // 任务类型
    private int count; // 任务数量

    // 自定义的参数
    private int progressValue; // view 进度条的比例

    private static final long serialVersionUID = -4523130917971378933L;
}
