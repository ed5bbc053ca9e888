package com.melnelor.api.form.remote;

import com.melnelor.api.form.dto.FormDTO;
import com.melnelor.api.form.dto.FormRevisionDTO;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.data.Result;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * 表单管理接口
 */

public interface FormRemoteService {

    /**
     * 查询表单列表
     */
    @Operation(summary = "获取：分页查询表单列表", description = "获取：分页查询表单列表")
    @PostMapping("/searchForm")
    QueryResult<FormDTO> searchForm(@RequestBody QueryFilter filter);

    /**
     * 保存表单
     */
    @Operation(summary = "保存：保存表单", description = "保存：保存表单")
    @PostMapping("/saveForm")
    FormDTO saveForm(@RequestBody FormDTO form);


    /**
     * 根据id查询表单信息
     */
    @Operation(summary = "查询：根据表单id查询表单", description = "查询：根据表单id查询")
    @GetMapping("/getFormById")
    FormDTO getFormById(@Parameter(name = "formId",description ="表单id", required = true) @RequestParam("formId") String formId);

    /**
     * 表单列表
     */
    @Operation(summary = "获取：表单列表", description = "获取：表单列表")
    @GetMapping("/listFormByIds")
    List<FormDTO> listFormByIds(@Parameter(name = "formIds",description ="表单id集合", required = true) @RequestParam("formIds") Collection<String> formIds);

    /**
     * 表单版本列表
     */
    @Operation(summary = "获取：表单版本列表", description = "获取：表单版本")
    @GetMapping("/listFormRevisionByFormIds")
    List<FormRevisionDTO> listFormRevisionByFormIds(@Parameter(name = "formIds",description ="表单id", required = true) @RequestParam("formIds") Collection<String> formIds);

    /**
     * 通过表单ID,获取表单版本列表
     */
    @Operation(summary = "获取：表单版本列表", description = "获取：表单版本")
    @GetMapping("/listFormRevisionByFormId")
    List<FormRevisionDTO> listFormRevisionByFormId(@Parameter(name = "formId",description ="表单id", required = true) @RequestParam("formId") String formId);


    /**
     * 保存表单版本
     *
     * @param formRevision 表单版本
     */
    @Operation(summary = "保存：表单版本", description = "保存：表单版本")
    @PostMapping("/saveFormRevision")
    FormRevisionDTO saveFormRevision(@RequestBody FormRevisionDTO formRevision);

    /**
     * 根据id查询表单版本
     *
     * @param formRevisionId 表单版本id
     * @return 表单版本
     */
    @Operation(summary = "查询：根据id查询表单版本", description = "查询：根据id查询表单版本")
    @GetMapping("/getFormRevisionById")
    FormRevisionDTO getFormRevisionById(@Parameter(name = "formRevisionId",description ="表单版本id", required = true) @RequestParam("formRevisionId") String formRevisionId);


    /**
     * 根据表单版本id集合删除表单版本
     *
     * @param formRevisionIds 表单版本ids
     */
    @Operation(summary = "删除：删除表单版本", description = "删除：删除表单版本")
    @PostMapping("/removeFormRevisionByIds")
    Result removeFormRevisionByIds(@Parameter(description ="表单版本id", required = true) @RequestParam("formRevisionIds") String[] formRevisionIds);


    /**
     * 激活表单版本
     *
     * @param formRevisionId 表单版本id
     */
    @Operation(summary = "激活：激活表单版本", description = "激活：激活表单版本")
    @GetMapping("/activateFormRevisionById")
    FormDTO activateFormRevisionById(@Parameter(name = "formRevisionId",description ="表单版本id", required = true) @RequestParam("formRevisionId") String formRevisionId);

    /**
     * 克隆表单版本
     *
     * @param formRevisionId 表单版本id
     */
     @Operation(summary = "克隆：克隆表单版本", description = "克隆：复制表单版本")
    @PostMapping("/cloneFormRevisionById")
    FormRevisionDTO cloneFormRevisionById(@Parameter(description ="表单版本id", required = true) @RequestParam("formRevisionId") String formRevisionId);

    /**
     * 克隆表单
     *
     * @param formId 表单id
     */
    @Operation(summary = "克隆：克隆表单", description = "克隆：复制表单")
    @PostMapping("/cloneFormById")
    FormDTO cloneFormById(@Parameter(description ="表单id", required = true) @RequestParam("formId") String formId);

    /**
     * 导入表单
     */
    @Operation(summary = "导入：导入表单", description = "导入：导入表单")
    @PostMapping("/importForm")
    List<FormDTO> importForm(@RequestParam("files") MultipartFile[] files);


    /**
     * 导出表单
     */
    @Operation(summary = "获取：表单XML结构", description = "获取：表单XML结构")
    @GetMapping("/getFormsXML")
    String getFormsXML(@Parameter(name = "formIds",description ="表单id", required = true) @RequestParam("formIds") String[] formIds);

    /**
     * 保存表单
     */
    @Operation(summary = "保存：批量保存表单", description = "保存：批量保存表单")
    @GetMapping("/saveBatchFromS")
    List<FormDTO> saveBatchFroms(@RequestBody String forms);

    /**
     * 预览表单json
     */
    @Operation(summary = "预览：预览表单json对应UI实体", description = "预览表单json对应UI实体")
    @GetMapping("/previewUIView")
    String previewUIView(@Parameter(name = "formRevisionId",description ="表单版本id", required = true) @RequestParam("formRevisionId") String formRevisionId);

    /**
     * 获取表单版本必填列表
     */
    @Operation(summary = "预览：获取必填列表", description = "获取必填列表")
    @GetMapping("/listRequiredUIControl")
    String listRequiredUIControl(@Parameter(name = "formRevisionId",description ="表单版本id", required = true) @RequestParam("formRevisionId") String formRevisionId);


    /**
     * 表单列表
     */
    @Operation(summary = "获取：表单列表", description = "获取：表单列表")
    @GetMapping("/listFormByNames")
    List<FormDTO> listFormByNames(@Parameter(name = "nameList",description ="名称集合", required = true) @RequestParam("nameList") List<String> nameList);


    /**
     * 删除表单
     */
    @Operation(summary = "删除：表单", description = "删除：表单")
    @PostMapping("/remove/form/byids")
    String removeFormByIds(
            @Parameter(name = "removeformIds",description ="删除表单ids", required = true) @RequestParam("removeformIds") List<String> removeformIds);


    /**
     * 导出表单XML
     */
    @Operation(summary = "获取：表单XML结构", description = "获取：表单XML结构")
    @GetMapping("/getFormsXML/ids")
    String getFormsXML(@Parameter(name = "formIds",description ="表单id", required = true) @RequestParam("formIds") List<String> formIds,
                    @Parameter(name = "formIds",description ="表单id", required = true) @RequestBody Map<String,List<String>> body);

    /**
     * 保存表单XML
     */
    @Operation(summary = "保存：表单", description = "保存：表单")
    @PostMapping("/form/save/xml")
    List<FormDTO> saveFormsXML(@RequestBody String xml);
}
