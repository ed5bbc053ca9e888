/*
 * Describes one node of a form's UI tree, parsed from revision content. A node's children can sit
 * in any of four lists: trs for table rows, tds for cells, columns for grid columns and list for
 * nested controls. The tests show the helper finding keyed controls under each of them.
 */
package com.melnelor.api.form.helper;

import java.util.List;
import java.util.Map;

/**
 * 表单UI组件
 */

public class UIControl {

    //组件标识
    private String key;

    //组件类型,如block、batch
    private String type;

    //绑定的数据模型
    private String model;

    //校验规则,如{"required": true}
    private List<Map<String, Object>> rules;

    //表格行
    private List<UIControl> trs;

    //表格单元格
    private List<UIControl> tds;

    //栅格列
    private List<UIControl> columns;

    //子组件集合
    private List<UIControl> list;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * mapUIControlWithKey rewrites this. In the tests, name under a block with model order becomes
     * order.name, qty under batch items becomes items.qty, and an already dotted model such as
     * other.ref is left as it is.
     */
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Each rule is a loose map. The tests count a control as required when a rule's required value
     * is true or the string "true", and not when it is false.
     */
    public List<Map<String, Object>> getRules() {
        return rules;
    }

    public void setRules(List<Map<String, Object>> rules) {
        this.rules = rules;
    }

    public List<UIControl> getTrs() {
        return trs;
    }

    public void setTrs(List<UIControl> trs) {
        this.trs = trs;
    }

    public List<UIControl> getTds() {
        return tds;
    }

    public void setTds(List<UIControl> tds) {
        this.tds = tds;
    }

    public List<UIControl> getColumns() {
        return columns;
    }

    public void setColumns(List<UIControl> columns) {
        this.columns = columns;
    }

    public List<UIControl> getList() {
        return list;
    }

    public void setList(List<UIControl> list) {
        this.list = list;
    }
}
