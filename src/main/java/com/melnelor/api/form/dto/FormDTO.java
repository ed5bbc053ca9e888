/*
 * Carries one form between the database, JSON calls and XML export: its id, name, type, style and
 * the id of its active revision. The revisions list is not a table column, so forms loaded by
 * plain queries leave it null. The export service fills it, and import and batch save read it back
 * to store each nested revision.
 */
package com.melnelor.api.form.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 表单
 */
public class FormDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    private String id;

    /**
     * 表单名称
     */
    private String name;

    /**
     * 表单类型,FormEnum.FormType_*
     */
    private String type;

    /**
     * 表单样式,FormEnum.FormStyle_*
     */
    private String style;

    /**
     * 激活的表单版本id
     */
    private String revisionId;

    /**
     * 表单版本,仅在导出、导入和批量保存时携带
     */
    private List<FormRevisionDTO> revisions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getRevisionId() {
        return revisionId;
    }

    public void setRevisionId(String revisionId) {
        this.revisionId = revisionId;
    }

    /**
     * Null means no nested revisions, and saveForms then skips them. Export sets an empty list for
     * a form with none, so every exported form carries the list.
     */
    public List<FormRevisionDTO> getRevisions() {
        return revisions;
    }

    public void setRevisions(List<FormRevisionDTO> revisions) {
        this.revisions = revisions;
    }
}
