/*
 * Carries one form privilege record as a plain serializable bean. It links a business form, a form
 * revision, a role, a state and a resource to an operate value, an override flag and tab pages.
 * Each of its nine fields is read and written through a matching getter and setter, with no checks
 * or defaults.
 */
package com.melnelor.api.form.dto;

import java.io.Serializable;

/**
 * 表单权限
 */
public class FormPrivilegeDTO implements Serializable {

    /**
     * A fixed serial version ID keeps already serialized instances readable after recompiling, as
     * long as the field layout stays compatible.
     */
    private static final long serialVersionUID = -2485440341012443943L;

    /**
     * id
     */
    private String id;

    /**
     * 业务表单id
     */
    private String businessFormId;

    /**
     * 表单版本id
     */
    private String revisionId;

    /**
     * 角色id
     */
    private String roleId;

    /**
     * 状态id
     */
    private String stateId;

    /**
     * 资源id
     */
    private String resourceId;

    /**
     * 操作
     */
    private String operate;

    /**
     * 是否覆盖
     */
    private Integer override;

    /**
     * 标签页
     */
    private String tabPages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessFormId() {
        return businessFormId;
    }

    public void setBusinessFormId(String businessFormId) {
        this.businessFormId = businessFormId;
    }

    public String getRevisionId() {
        return revisionId;
    }

    public void setRevisionId(String revisionId) {
        this.revisionId = revisionId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    /**
     * The override field is a boxed Integer, so this returns null when it was never set, and
     * unboxing that result into an int throws a NullPointerException.
     */
    public Integer getOverride() {
        return override;
    }

    public void setOverride(Integer override) {
        this.override = override;
    }

    public String getTabPages() {
        return tabPages;
    }

    public void setTabPages(String tabPages) {
        this.tabPages = tabPages;
    }
}
