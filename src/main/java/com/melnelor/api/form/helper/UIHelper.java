/*
 * Parses form UI JSON into a UIView with fastjson and walks the resulting control tree. One
 * private walker collects controls that have a key, optionally only those with a required rule.
 * The other maps keyed controls by key while rewriting their models in place. Both visit a node
 * before its children, which they descend in the order trs, tds, columns, then list. The
 * single-control entry points drop the start control from their result.
 */
package com.melnelor.api.form.helper;

import com.alibaba.fastjson.JSONObject;
import com.melnelor.common.util.StringUtil;
import com.melnelor.common.util.map.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;

/**
 * 表单帮助类(定制UI化的一些方法到这个类)
 */

public class UIHelper {

    private UIHelper() {
    }

    /**
     * Parses the whole text straight into UIView, including the nested control list; malformed
     * JSON makes fastjson throw.
     */
    public static UIView convertToUIView(String content) {
        return JSONObject.parseObject(content, UIView.class);
    }


    /**
     * 输出UI组件中带有:key,且是必填的组件
     */
    public static List<UIControl> listRequiredUIControl(UIView uiView) {
        List<UIControl> result = new ArrayList<>();
        // uiView must be non-null; a null or empty top-level list yields an empty result.
        List<UIControl> list = uiView.getList();
        if (!CollectionUtils.isEmpty(list)) {
            for (UIControl uiControl : list) {
                // Passes isParentRequired as false, and the walker hands that flag down unchanged,
                // so every control at every depth is judged by its own rules.
                listItemUIControl(result, uiControl, true, false);
            }
        }
        return result;
    }


    /**
     * 输出UI组件中带有:key,且是必填的组件
     */
    public static List<UIControl> listRequiredUIControl(UIControl uiControl) {
        List<UIControl> result = new ArrayList<>();
        // The start control is visited before its children; when it is listed, only it is removed
        // below.
        listItemUIControl(result, uiControl, true, false);

        //去除自身
        if (result.size() > 0) {
            // List.remove(Object) drops only the first element equal to the start control.
            result.remove(uiControl);
        }
        return result;
    }

    /**
     * 输出UI组件中带有:key的组件
     */
    public static List<UIControl> listItemUIControl(UIControl uiControl) {
        List<UIControl> result = new ArrayList<>();
        // The ordering is the same as above: the start control, when listed, is the one removed.
        listItemUIControl(result, uiControl, false, false);

        //去除自身
        if (result.size() > 0) {
            result.remove(uiControl);
        }
        return result;
    }

    /**
     * 递归UI组件,将UI组件中带有:key的组件根据key是映射到Map返回
     */
    public static Map<String, UIControl> mapUIControlWithKey(UIView uiView) {
        Map<String, UIControl> result = new HashMap<>();
        List<UIControl> list = uiView.getList();
        if (!CollectionUtils.isEmpty(list)) {
            for (UIControl uiControl : list) {
                boolean isBlock = false;
                String type = uiControl.getType();
                if (StringUtil.equals("block", type)) {
                    isBlock = true;
                }
                // One map is shared across all top-level walks, so when keys repeat the control
                // visited last wins.
                mapUIControlWithKey(result, uiControl, isBlock ? uiControl : null);
            }
        }
        return result;
    }

    /**
     * 将UI组件中带有:key的组件根据key映射到Map,key为组件的key值
     */
    private static void mapUIControlWithKey(Map<String, UIControl> map, UIControl now, UIControl blockControl) {
        if (StringUtil.isNotEmpty(now.getKey())) {
            // HashMap.put overwrites, so a duplicate key keeps the later control in traversal
            // order.
            map.put(now.getKey(), now);
        }

        String type = now.getType();
        boolean isBatch = false;
        String model = now.getModel();
        if (StringUtil.equals("batch", type)) {
            isBatch = true;
        }
        if (StringUtil.equals("block", type)) {
            // blockControl is a parameter copy, so a nested block becomes the prefix source only
            // for its own subtree.
            blockControl = now;
        }
        // Block内的控件以Block的model作为前缀
        if (blockControl != null && blockControl != now) {
            String tableName = blockControl.getModel();
            // Example: inside a block with model orders, a child with model amount becomes
            // orders.amount; a model already containing a dot, or an empty one, is left unchanged,
            // so walking again does not prefix twice.
            if (StringUtil.isNotEmpty(tableName) && StringUtil.isNotEmpty(model) && !model.contains(".")) {
                now.setModel(tableName + "." + model);
            }
        }

        if (!CollectionUtils.isEmpty(now.getTrs())) {
            List<UIControl> trs = now.getTrs();
            for (UIControl tr : trs) {
                mapUIControlWithKey(map, tr, blockControl);
            }
        }

        if (!CollectionUtils.isEmpty(now.getTds())) {
            List<UIControl> tds = now.getTds();
            for (UIControl td : tds) {
                mapUIControlWithKey(map, td, blockControl);
            }
        }
        if (!CollectionUtils.isEmpty(now.getColumns())) {
            List<UIControl> columns = now.getColumns();
            for (UIControl column : columns) {
                mapUIControlWithKey(map, column, blockControl);
            }
        }
        if (!CollectionUtils.isEmpty(now.getList())) {
            List<UIControl> itemList = now.getList();
            for (UIControl control : itemList) {
                String itemModel = control.getModel();
                // Only direct list children of a batch get its prefix, and this happens before the
                // child is visited. For example, batch model items and child price give
                // items.price, which then holds a dot, so the block rule skips it.
                if (isBatch && StringUtil.isNotEmpty(model) && StringUtil.isNotEmpty(itemModel)) {
                    control.setModel(model + '.' + itemModel);
                }
                mapUIControlWithKey(map, control, blockControl);
            }
        }
    }

    /**
     * 将UI组件中带有:key的组件的全部添加到list
     */
    private static void listItemUIControl(List<UIControl> list, UIControl now, boolean checkRequire, boolean isParentRequired) {

        String key = now.getKey();
        boolean canAdd = true;
        if (checkRequire) {
            // With checkRequire set, a control is kept only if some rule's required value, read
            // through MapUtil.getString, equals "true". For example, [{required: true}] keeps it,
            // while no rules or only {required: false} drop it.
            if (!isParentRequired) {
                canAdd = false;
                List<Map<String, Object>> rules = now.getRules();
                if (!CollectionUtils.isEmpty(rules)) {
                    for (Map<String, Object> rule : rules) {
                        String required = MapUtil.getString(rule, "required");
                        if (StringUtil.equals(required, "true")) {
                            canAdd = true;
                        }
                    }
                }
            }
        }

        // A keyless container is not listed, yet its children below are still walked.
        if (StringUtil.isNotEmpty(key) && canAdd) {
            list.add(now);
        }
        // Children are walked even when this control was not added, and the flags pass down
        // unchanged.
        if (!CollectionUtils.isEmpty(now.getTrs())) {
            List<UIControl> trs = now.getTrs();
            for (UIControl tr : trs) {
                listItemUIControl(list, tr, checkRequire, isParentRequired);
            }
        }

        if (!CollectionUtils.isEmpty(now.getTds())) {
            List<UIControl> tds = now.getTds();
            for (UIControl td : tds) {
                listItemUIControl(list, td, checkRequire, isParentRequired);
            }
        }
        if (!CollectionUtils.isEmpty(now.getColumns())) {
            List<UIControl> columns = now.getColumns();
            for (UIControl column : columns) {
                listItemUIControl(list, column, checkRequire, isParentRequired);
            }
        }

        if (!CollectionUtils.isEmpty(now.getList())) {
            List<UIControl> itemList = now.getList();
            for (UIControl control : itemList) {
                listItemUIControl(list, control, checkRequire, isParentRequired);
            }
        }
    }


}
