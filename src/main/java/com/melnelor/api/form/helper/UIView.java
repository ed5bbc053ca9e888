/*
 * Holds a parsed form: the top-level control list that UIHelper walks, the form-wide UIConfig, and
 * a list of dictionary names.
 */
package com.melnelor.api.form.helper;

import java.util.List;

/**
 * 表单UI解析结构
 */

public class UIView {

    //表单组件集合
    private List<UIControl> list;

    //表单基础配置
    private UIConfig config;

    //字典名称集合
    private List<String> dicNames;

    public List<UIControl> getList() {
        return list;
    }

    public void setList(List<UIControl> list) {
        this.list = list;
    }

    public UIConfig getConfig() {
        return config;
    }

    public void setConfig(UIConfig config) {
        this.config = config;
    }

    public List<String> getDicNames() {
        return dicNames;
    }

    public void setDicNames(List<String> dicNames) {
        this.dicNames = dicNames;
    }
}
