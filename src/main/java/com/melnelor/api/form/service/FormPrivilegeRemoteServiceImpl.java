/*
 * Stores and queries form privileges in the form_privilege table through named-parameter SQL. Each
 * privilege row ties a business form, form revision, role, state and resource to an operation.
 * Lookups filter by business form and revision, plus either one resource or a set of roles.
 * listAllFormPrivilege combines those rows with the keyed controls parsed from a revision's
 * content, which it fetches through the form service. Saves upsert by id and give new rows random
 * UUIDs, and deletes go by row id or by business form. Two calls answer JSON text built with the
 * form service's toJson rather than objects.
 */
package com.melnelor.api.form.service;

import com.melnelor.api.form.dto.FormPrivilegeDTO;
import com.melnelor.api.form.helper.UIControl;
import com.melnelor.api.form.helper.UIHelper;
import com.melnelor.api.form.remote.FormPrivilegeRemoteService;
import com.melnelor.api.form.remote.FormRemoteService;
import com.melnelor.common.util.StringUtil;
import com.melnelor.common.util.data.Result;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * 表单权限接口实现,权限存于form_privilege表
 */
@RestController
public class FormPrivilegeRemoteServiceImpl implements FormPrivilegeRemoteService {

    /**
     * Maps columns such as business_form_id onto bean properties such as businessFormId.
     */
    private static final RowMapper<FormPrivilegeDTO> PRIVILEGE_MAPPER = new BeanPropertyRowMapper<>(FormPrivilegeDTO.class);

    private final NamedParameterJdbcTemplate jdbc;

    private final FormRemoteService formRemoteService;

    public FormPrivilegeRemoteServiceImpl(NamedParameterJdbcTemplate jdbc, FormRemoteService formRemoteService) {
        this.jdbc = jdbc;
        this.formRemoteService = formRemoteService;
    }

    @Override
    public List<FormPrivilegeDTO> listFormPrivilege(String businessFormId, String formRevisionId, String resourceId) {
        // Map.of rejects null values, so all three arguments must be non-null. Each one must match
        // its column exactly.
        return jdbc.query("select * from form_privilege where business_form_id = :businessFormId"
                        + " and revision_id = :formRevisionId and resource_id = :resourceId",
                Map.of("businessFormId", businessFormId, "formRevisionId", formRevisionId, "resourceId", resourceId),
                PRIVILEGE_MAPPER);
    }

    /**
     * 表单版本中每个带key的控件映射到资源id为该key的权限,simpleSwitch为true时去除无权限的控件
     */
    @Override
    public String listAllFormPrivilege(String businessFormId, String formRevisionId, Boolean simpleSwitch, List<String> roleIds) {
        // An unknown revision id makes getFormRevisionById return null, and the call throws here.
        String content = formRemoteService.getFormRevisionById(formRevisionId).getContent();
        // The map keys are the control keys found at any depth of the UI tree. In the test, name
        // and note nested in a block are included.
        Map<String, UIControl> controls = UIHelper.mapUIControlWithKey(UIHelper.convertToUIView(content));
        // Without role ids, every privilege of this form revision is taken; otherwise only the
        // rows for those roles are taken. For example, roleIds r1 keeps only the r1 row for name.
        List<FormPrivilegeDTO> privileges = CollectionUtils.isEmpty(roleIds)
                ? listFormPrivileges(List.of(businessFormId), List.of(formRevisionId))
                : listFormPrivilegeByRoleId(businessFormId, formRevisionId, roleIds);
        // TreeMap sorts the keys, so the JSON lists the controls in key order.
        Map<String, List<FormPrivilegeDTO>> result = new TreeMap<>();
        for (String key : controls.keySet()) {
            // A privilege attaches to a control when its resource id equals the control key.
            // Privileges for resources that are not control keys in this revision are dropped.
            List<FormPrivilegeDTO> keyPrivileges = privileges.stream().filter(p -> key.equals(p.getResourceId())).toList();
            // simpleSwitch is unboxed and must not be null. False keeps every control, with a
            // possibly empty list, and true drops the controls that have no privileges.
            if (!simpleSwitch || !keyPrivileges.isEmpty()) {
                result.put(key, keyPrivileges);
            }
        }
        return FormRemoteServiceImpl.toJson(result);
    }

    @Override
    public List<FormPrivilegeDTO> saveFormPrivilege(List<FormPrivilegeDTO> formPrivileges) {
        // Rows without an id get a UUID before the batch runs, so the returned list carries the
        // ids callers need for later updates or deletes.
        formPrivileges.stream().filter(p -> !StringUtil.isNotEmpty(p.getId())).forEach(p -> p.setId(UUID.randomUUID().toString()));
        // The merge keyed on id updates an existing row or inserts a new one. createBatch reads
        // each DTO's properties by parameter name, which is how the test overwrites override on a
        // saved privilege.
        jdbc.batchUpdate("merge into form_privilege (id, business_form_id, revision_id, role_id, state_id, resource_id,"
                + " operate, override, tab_pages) key (id) values (:id, :businessFormId, :revisionId, :roleId, :stateId,"
                + " :resourceId, :operate, :override, :tabPages)", SqlParameterSourceUtils.createBatch(formPrivileges));
        return formPrivileges;
    }

    @Override
    public Result deleteFormPrivilege(String id) {
        // data is the number of rows deleted, which is 0 for an unknown id.
        return new Result(true, jdbc.update("delete from form_privilege where id = :id", Map.of("id", id)));
    }

    @Override
    public List<FormPrivilegeDTO> listFormPrivileges(List<String> businessFormIds, List<String> formRevIds) {
        // A row matches when its business form is any listed one and its revision is any listed
        // one. For example, forms bf-1 and bf-x with revisions rev-1 and rev-2 return all three
        // bf-1 rows in the test.
        return jdbc.query("select * from form_privilege where business_form_id in (:businessFormIds)"
                        + " and revision_id in (:formRevIds)",
                Map.of("businessFormIds", businessFormIds, "formRevIds", formRevIds), PRIVILEGE_MAPPER);
    }

    /**
     * 删除这些业务表单的全部权限
     */
    @Override
    public String deleteFormPrivilegeByIds(List<String> removeformIds) {
        // Removes the rows of every revision and role for the listed business forms. The count is
        // sent as data, e.g. {"data":1,"success":true}.
        int removed = jdbc.update("delete from form_privilege where business_form_id in (:ids)", Map.of("ids", removeformIds));
        return FormRemoteServiceImpl.toJson(new Result(true, removed));
    }

    @Override
    public List<FormPrivilegeDTO> listFormPrivilegeByRoleId(String businessFormId, String revisionId, List<String> roleIds) {
        // Unlike listFormPrivilege, this query does not filter by resource and returns every
        // resource row of the listed roles.
        return jdbc.query("select * from form_privilege where business_form_id = :businessFormId"
                        + " and revision_id = :revisionId and role_id in (:roleIds)",
                Map.of("businessFormId", businessFormId, "revisionId", revisionId, "roleIds", roleIds), PRIVILEGE_MAPPER);
    }
}
