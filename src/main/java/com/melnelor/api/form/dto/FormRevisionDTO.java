/*
 * Carries one revision of a form: its id, the owning form's id, a per-form number and the JSON
 * content that the UI helper parses into a control tree.
 */
package com.melnelor.api.form.dto;

import java.io.Serializable;

/**
 * 表单版本
 */
public class FormRevisionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    private String id;

    /**
     * 表单id
     */
    private String formId;

    /**
     * 版本号,同一表单内从1开始
     */
    private Integer revision;

    /**
     * 表单UI的json,由UIHelper.convertToUIView解析
     */
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /**
     * Null asks saveFormRevision to number this revision after the form's current highest. A
     * number given here, as from import or form clone, is kept.
     */
    public Integer getRevision() {
        return revision;
    }

    public void setRevision(Integer revision) {
        this.revision = revision;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
