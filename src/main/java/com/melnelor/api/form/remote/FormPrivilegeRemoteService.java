package com.melnelor.api.form.remote;

import com.melnelor.api.form.dto.FormPrivilegeDTO;
import com.melnelor.common.util.data.Result;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 表单权限接口
 */
public interface FormPrivilegeRemoteService {

    /**
     * 查询参数:业务表单id,表单版本id和表单来源
     */
    @Operation(summary = "获取：业务表单权限", description = "获取：业务表单权限")
    @GetMapping("/list")
    List<FormPrivilegeDTO> listFormPrivilege(
            @Parameter(name = "businessFormId",description ="业务表单Id", required = true) @RequestParam("businessFormId") String businessFormId,
            @Parameter(name = "formRevisionId",description ="表单版本id", required = true) @RequestParam("formRevisionId") String formRevisionId,
            @Parameter(name = "resourceId",description ="表单来源", required = true) @RequestParam("resourceId") String resourceId);


    /**
     * 获取指定的所有控件的权限
     */
    @Operation(summary = "获取：业务表单所有控件权限", description = "获取：业务表单所有控件权限")
    @GetMapping("/listAll")
    String listAllFormPrivilege(
            @Parameter(name = "businessFormId",description ="业务表单Id", required = true) @RequestParam("businessFormId") String businessFormId,
            @Parameter(name = "formRevisionId",description ="表单版本Id", required = true) @RequestParam("formRevisionId") String formRevisionId,
            @Parameter(name = "simpleSwitch",description ="去除无权限节点", required = true) @RequestParam("simpleSwitch") Boolean simpleSwitch,
            @Parameter(name = "roleIds",description ="角色Id", required = false) @RequestParam(value="roleIds",required=false) List<String> roleIds);
    /**
     * 保存表单权限
     */
    @Operation(summary = "保存：业务表单权限", description = "保存：业务表单权限")
    @PostMapping("/save")
    List<FormPrivilegeDTO> saveFormPrivilege(@RequestBody List<FormPrivilegeDTO> formPrivileges);

    /**
     * 删除表单权限
     */
    @Operation(summary = "删除：业务表单权限", description = "删除：业务表单权限")
    @PostMapping("/delete")
    Result deleteFormPrivilege(@Parameter(name = "id",description ="id", required = true) @RequestParam("id") String id);

    /**
     * 获取表单权限列表
     */
    @Operation(summary = "获取：业务表单权限", description = "获取：业务表单权限")
    @GetMapping("/list/form/privileges")
    List<FormPrivilegeDTO> listFormPrivileges(
            @Parameter(name = "businessFormIds",description ="业务表单Ids", required = true) @RequestParam("businessFormIds") List<String> businessFormIds,
            @Parameter(name = "formRevIds",description ="表单版本ids", required = true) @RequestParam("formRevIds") List<String> formRevIds);

    /**
     * 删除表单权限
     */
    @Operation(summary = "删除：业务表单权限", description = "删除：业务表单权限")
    @PostMapping("/delete/form/privilege/byids")
    String deleteFormPrivilegeByIds(
            @Parameter(name = "removeformIds",description ="表单ids", required = true) @RequestParam("removeformIds") List<String> removeformIds);

    /**
     * 获取表单权限
     */
    @Operation(summary = "获取：业务表单权限", description = "获取：业务表单权限")
    @GetMapping("/list/form/privileges/roleid")
    List<FormPrivilegeDTO> listFormPrivilegeByRoleId(
            @Parameter(name = "businessFormId",description ="业务表单Id", required = true) @RequestParam("businessFormId") String businessFormId,
            @Parameter(name = "revisionId",description ="表单版本id", required = true) @RequestParam("revisionId") String revisionId,
            @Parameter(name = "roleIds",description ="角色ids", required = true) @RequestParam("roleIds") List<String> roleIds);
}
