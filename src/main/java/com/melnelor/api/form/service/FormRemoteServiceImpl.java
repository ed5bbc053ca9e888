/*
 * Manages forms and their numbered revisions in the form and form_revision tables, exposed as REST
 * calls that each run in a transaction. A form points at its active revision through revisionId,
 * and each revision points back through formId. Cloning, import and batch save all go through
 * saveForm and saveFormRevision. Those fill in missing UUIDs and upsert by id, so re-importing
 * exported data overwrites the rows with the same ids. For export, getFormsXML calls the export
 * service, which reads back through this service; that two-way dependence is why that service is
 * injected lazily.
 */
package com.melnelor.api.form.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.melnelor.api.form.dto.FormDTO;
import com.melnelor.api.form.dto.FormRevisionDTO;
import com.melnelor.api.form.helper.UIHelper;
import com.melnelor.api.form.helper.UIView;
import com.melnelor.api.form.remote.FormMagicService;
import com.melnelor.api.form.remote.FormRemoteService;
import com.melnelor.common.db.criteria.QueryFilter;
import com.melnelor.common.db.criteria.QueryResult;
import com.melnelor.common.util.StringUtil;
import com.melnelor.common.util.data.Result;
import com.melnelor.common.util.map.MapUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 表单管理接口实现,表单和表单版本存于form、form_revision表
 */
@RestController
@Transactional
public class FormRemoteServiceImpl implements FormRemoteService {

    private static final RowMapper<FormDTO> FORM_MAPPER = new BeanPropertyRowMapper<>(FormDTO.class);

    private static final RowMapper<FormRevisionDTO> REVISION_MAPPER = new BeanPropertyRowMapper<>(FormRevisionDTO.class);

    /**
     * Reads imports, which are expected in the list shape that the export service writes.
     */
    private static final XmlMapper XML_MAPPER = new XmlMapper();

    private final NamedParameterJdbcTemplate jdbc;

    // Lazy: the export service reads the forms back through this service.
    private final FormMagicService formMagicService;

    public FormRemoteServiceImpl(NamedParameterJdbcTemplate jdbc, @Lazy FormMagicService formMagicService) {
        this.jdbc = jdbc;
        this.formMagicService = formMagicService;
    }

    /**
     * JSON without "$ref" back-references, for the calls that answer JSON text.
     */
    static String toJson(Object value) {
        // With circular-reference detection off, a repeated object is written in full each time,
        // so values passed here must be acyclic.
        return JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
    }

    /**
     * 参数name按包含匹配,type和style按全等匹配
     */
    @Override
    public QueryResult<FormDTO> searchForm(QueryFilter filter) {
        Map<String, Object> params = filter.getParams();
        MapSqlParameterSource args = new MapSqlParameterSource();
        // 1 = 1 lets every optional condition be appended starting with and.
        StringBuilder where = new StringBuilder(" where 1 = 1");
        String name = MapUtil.getString(params, "name");
        // Matches name as a substring; % or _ in the value still act as LIKE wildcards.
        if (name != null) {
            where.append(" and name like :name");
            args.addValue("name", "%" + name + "%");
        }
        // Column names come from this fixed array and not from the request, so only the values are
        // bound as parameters.
        for (String column : new String[]{"type", "style"}) {
            String value = MapUtil.getString(params, column);
            if (value != null) {
                where.append(" and ").append(column).append(" = :").append(column);
                args.addValue(column, value);
            }
        }
        // The count uses the same where clause and arguments as the page query, and runs before
        // limit and offset are added.
        Long total = jdbc.queryForObject("select count(*) from form" + where, args, Long.class);
        // pageNo counts from 1. For example, pageNo 2 with pageSize 1 gives offset 1, the second
        // row.
        args.addValue("limit", filter.getPageSize()).addValue("offset", (filter.getPageNo() - 1) * filter.getPageSize());
        // Ordering by name and then id keeps pages stable when names repeat. In the test, srch-a
        // and srch-b match and page 2 holds srch-b.
        List<FormDTO> rows = jdbc.query("select * from form" + where + " order by name, id limit :limit offset :offset", args, FORM_MAPPER);
        return new QueryResult<>(total, rows);
    }

    @Override
    public FormDTO saveForm(FormDTO form) {
        // A given id is kept, so imports and callers choose their own ids and the merge updates
        // that row.
        if (!StringUtil.isNotEmpty(form.getId())) {
            form.setId(UUID.randomUUID().toString());
        }
        // The upsert is keyed on id and writes every listed column, so fields left null in the DTO
        // overwrite stored values with null.
        jdbc.update("merge into form (id, name, type, style, revision_id) key (id)"
                + " values (:id, :name, :type, :style, :revisionId)", new BeanPropertySqlParameterSource(form));
        return form;
    }

    @Override
    public FormDTO getFormById(String formId) {
        return first(jdbc.query("select * from form where id = :id", Map.of("id", formId), FORM_MAPPER));
    }

    @Override
    public List<FormDTO> listFormByIds(Collection<String> formIds) {
        return jdbc.query("select * from form where id in (:ids)", Map.of("ids", formIds), FORM_MAPPER);
    }

    @Override
    public List<FormRevisionDTO> listFormRevisionByFormIds(Collection<String> formIds) {
        // Orders rows by form and then by revision number. Clone copies and export writes each
        // form's revisions in ascending order.
        return jdbc.query("select * from form_revision where form_id in (:ids) order by form_id, revision",
                Map.of("ids", formIds), REVISION_MAPPER);
    }

    @Override
    public List<FormRevisionDTO> listFormRevisionByFormId(String formId) {
        return listFormRevisionByFormIds(List.of(formId));
    }

    /**
     * 未给版本号时取该表单的下一个版本号
     */
    @Override
    public FormRevisionDTO saveFormRevision(FormRevisionDTO formRevision) {
        // The parameter source reads the DTO's getters when each query runs, so the id and number
        // set below are seen by both statements that use args.
        BeanPropertySqlParameterSource args = new BeanPropertySqlParameterSource(formRevision);
        if (!StringUtil.isNotEmpty(formRevision.getId())) {
            formRevision.setId(UUID.randomUUID().toString());
        }
        // With revisions 1 and 2 stored, max + 1 gives 3. A form with none gets coalesce(null, 0)
        // + 1 = 1.
        if (formRevision.getRevision() == null) {
            formRevision.setRevision(jdbc.queryForObject(
                    "select coalesce(max(revision), 0) + 1 from form_revision where form_id = :formId", args, Integer.class));
        }
        // Keyed on id, so saving with an existing id replaces that revision's form, number and
        // content.
        jdbc.update("merge into form_revision (id, form_id, revision, content) key (id)"
                + " values (:id, :formId, :revision, :content)", args);
        return formRevision;
    }

    @Override
    public FormRevisionDTO getFormRevisionById(String formRevisionId) {
        // Null when no revision has this id; the tests show the web answer is then an empty body.
        return first(jdbc.query("select * from form_revision where id = :id", Map.of("id", formRevisionId), REVISION_MAPPER));
    }

    @Override
    public Result removeFormRevisionByIds(String[] formRevisionIds) {
        // data is the number of revisions deleted.
        return new Result(true, jdbc.update("delete from form_revision where id in (:ids)",
                Map.of("ids", Arrays.asList(formRevisionIds))));
    }

    @Override
    public FormDTO activateFormRevisionById(String formRevisionId) {
        FormRevisionDTO formRevision = getFormRevisionById(formRevisionId);
        // The revision supplies both parameters: :id is its own id and :formId its form's id,
        // which makes it that form's active revision.
        jdbc.update("update form set revision_id = :id where id = :formId", new BeanPropertySqlParameterSource(formRevision));
        // The form is read again so the answer shows the new revisionId.
        return getFormById(formRevision.getFormId());
    }

    @Override
    public FormRevisionDTO cloneFormRevisionById(String formRevisionId) {
        FormRevisionDTO formRevision = getFormRevisionById(formRevisionId);
        // Clearing id and number makes saveFormRevision insert a new row numbered after the form's
        // highest, e.g. 3 when 1 and 2 exist. formId and content are kept.
        formRevision.setId(null);
        formRevision.setRevision(null);
        return saveFormRevision(formRevision);
    }

    /**
     * 复制表单及其全部版本,激活版本指向其副本
     */
    @Override
    public FormDTO cloneFormById(String formId) {
        FormDTO form = getFormById(formId);
        // The copy gets its new id first so its revisions can point at it. The form row itself is
        // written at the end.
        form.setId(UUID.randomUUID().toString());
        // Revisions keep their numbers because only id and formId change, and saveFormRevision
        // gives each one a new UUID.
        for (FormRevisionDTO formRevision : listFormRevisionByFormId(formId)) {
            String sourceId = formRevision.getId();
            formRevision.setId(null);
            formRevision.setFormId(form.getId());
            saveFormRevision(formRevision);
            // When the original of this revision was active, its copy becomes the copy's active
            // revision. If no revision matches, the copy keeps the original revisionId value.
            if (sourceId.equals(form.getRevisionId())) {
                form.setRevisionId(formRevision.getId());
            }
        }
        return saveForm(form);
    }

    @Override
    public List<FormDTO> importForm(MultipartFile[] files) {
        List<FormDTO> forms = new ArrayList<>();
        for (MultipartFile file : files) {
            try {
                // Each file is decoded as UTF-8 and imported, and the results are joined in file
                // order. The exceptions raised are unchecked, so a failure in a later file rolls
                // back the earlier ones within the transaction.
                forms.addAll(saveFormsXML(new String(file.getBytes(), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return forms;
    }

    @Override
    public String getFormsXML(String[] formIds) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        formMagicService.exportForm(formIds, out);
        // Jackson writes UTF-8 by default, so the buffered bytes are decoded with that charset.
        return out.toString(StandardCharsets.UTF_8);
    }

    @Override
    public List<FormDTO> saveBatchFroms(String forms) {
        // Parses a JSON array of forms, each with optional nested revisions, and saves them the
        // same way as an import.
        return saveForms(JSON.parseArray(forms, FormDTO.class));
    }

    @Override
    public String previewUIView(String formRevisionId) {
        return toJson(UIHelper.convertToUIView(getFormRevisionById(formRevisionId).getContent()));
    }

    @Override
    public String listRequiredUIControl(String formRevisionId) {
        UIView uiView = UIHelper.convertToUIView(getFormRevisionById(formRevisionId).getContent());
        // Lists the controls that rules mark required. With CONTENT, only a qualifies, since b has
        // no rules.
        return toJson(UIHelper.listRequiredUIControl(uiView));
    }

    @Override
    public List<FormDTO> listFormByNames(List<String> nameList) {
        return jdbc.query("select * from form where name in (:names)", Map.of("names", nameList), FORM_MAPPER);
    }

    /**
     * 删除表单及其版本,data为删除的表单数
     */
    @Override
    public String removeFormByIds(List<String> removeformIds) {
        // Revisions are deleted before their forms, and one argument map serves both statements.
        Map<String, Object> args = Map.of("ids", removeformIds);
        jdbc.update("delete from form_revision where form_id in (:ids)", args);
        // data counts only the form rows removed, not their revisions.
        return toJson(new Result(true, jdbc.update("delete from form where id in (:ids)", args)));
    }

    /**
     * 导出参数formIds与请求体中各列表的表单
     */
    @Override
    public String getFormsXML(List<String> formIds, Map<String, List<String>> body) {
        // LinkedHashSet merges the ids without duplicates, in order: the query's ids first, then
        // each body list.
        Set<String> ids = new LinkedHashSet<>(formIds);
        // Only the body's values are used. Its keys, such as more in the test, are ignored.
        body.values().forEach(ids::addAll);
        return getFormsXML(ids.toArray(new String[0]));
    }

    @Override
    public List<FormDTO> saveFormsXML(String xml) {
        try {
            // The anonymous TypeReference keeps the List<FormDTO> element type for Jackson. A
            // malformed document becomes an IllegalArgumentException.
            return saveForms(XML_MAPPER.readValue(xml, new TypeReference<List<FormDTO>>() {
            }));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 按各自的id保存表单及其携带的版本
     */
    private List<FormDTO> saveForms(List<FormDTO> forms) {
        for (FormDTO form : forms) {
            // The form is saved first so that its id, assigned if missing, exists before it is
            // copied into each revision.
            saveForm(form);
            if (form.getRevisions() != null) {
                for (FormRevisionDTO formRevision : form.getRevisions()) {
                    // The revision's own formId is overwritten, so a revision always follows the
                    // form it is nested in.
                    formRevision.setFormId(form.getId());
                    saveFormRevision(formRevision);
                }
            }
        }
        return forms;
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
