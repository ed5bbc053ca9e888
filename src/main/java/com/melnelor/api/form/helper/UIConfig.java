/*
 * Holds the form-wide settings that sit beside the control list in a parsed UIView. These are the
 * layout name, label and wrapper column settings kept as loose maps, whether required marks are
 * hidden, and custom style and script text. Every field starts null and is only read and set
 * through plain accessors.
 */
package com.melnelor.api.form.helper;

import java.util.Map;

/**
 * 表单配置项
 */

public class UIConfig {

    private String layout;

    /**
     * Kept as an untyped map so whatever keys the JSON carries pass through unchanged; no key or
     * value is checked here.
     */
    private Map<String, Object> labelCol;

    private Map<String, Object> wrapperCol;

    //是否隐藏可选和必选的符号
    private Boolean hideRequiredMark;

    //自定义表单样式
    private String customStyle;

    //自定义JS代码
    private String customJS;

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public Map<String, Object> getLabelCol() {
        return labelCol;
    }

    public void setLabelCol(Map<String, Object> labelCol) {
        this.labelCol = labelCol;
    }

    public Map<String, Object> getWrapperCol() {
        return wrapperCol;
    }

    public void setWrapperCol(Map<String, Object> wrapperCol) {
        this.wrapperCol = wrapperCol;
    }

    /**
     * Returns the boxed flag, which stays null when the parsed JSON left it out.
     */
    public Boolean getHideRequiredMark() {
        return hideRequiredMark;
    }

    public void setHideRequiredMark(Boolean hideRequiredMark) {
        this.hideRequiredMark = hideRequiredMark;
    }

    public String getCustomStyle() {
        return customStyle;
    }

    public void setCustomStyle(String customStyle) {
        this.customStyle = customStyle;
    }

    public String getCustomJS() {
        return customJS;
    }

    public void setCustomJS(String customJS) {
        this.customJS = customJS;
    }
}
