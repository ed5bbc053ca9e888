/*
 * Holds shared string constants that label the supported form types and the two form style values
 * used elsewhere.
 */
package com.melnelor.api.form;

public class FormEnum {
    //表单的类型
    public static String FormType_CAD = "CADContainer CAD表单";
    public static String FormType_GIS = "MapContainer GIS表单";
    public static String FormType_DAP = "基础表单类型";
    public static String FormType_DOC = "Word表单";
    public static String FormType_HTML = "HTML表单";

    //表单的样式
    public static String FormStyle_Normal = "normal";
    public static String FormStyle_Word = "word";


}
