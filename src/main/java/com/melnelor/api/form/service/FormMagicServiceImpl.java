/*
 * Writes the requested forms, each with all its revisions, as one XML document to the caller's
 * stream. It loads the forms and then their revisions with two queries through the form service.
 * The revisions are grouped by form id and attached to their forms, and the list is serialized
 * under a forms root with null fields omitted. The form service returns this output as text from
 * getFormsXML, and its XML import reads the same shape back.
 */
package com.melnelor.api.form.service;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.melnelor.api.form.dto.FormDTO;
import com.melnelor.api.form.dto.FormRevisionDTO;
import com.melnelor.api.form.remote.FormMagicService;
import com.melnelor.api.form.remote.FormRemoteService;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 表单导出,表单及其版本以XML写出
 */
@Service
public class FormMagicServiceImpl implements FormMagicService {

    private static final XmlMapper XML_MAPPER = XmlMapper.builder().serializationInclusion(JsonInclude.Include.NON_NULL).build();

    private final FormRemoteService formRemoteService;

    public FormMagicServiceImpl(FormRemoteService formRemoteService) {
        this.formRemoteService = formRemoteService;
    }

    @Override
    public void exportForm(String[] formIds, OutputStream outputStream) {
        List<String> ids = Arrays.asList(formIds);
        List<FormDTO> forms = formRemoteService.listFormByIds(ids);
        Map<String, List<FormRevisionDTO>> revisions = formRemoteService.listFormRevisionByFormIds(ids).stream()
                .collect(Collectors.groupingBy(FormRevisionDTO::getFormId));
        // A form with no revisions gets an empty list rather than null. Revisions whose form id
        // matches no loaded form are not attached anywhere.
        forms.forEach(form -> form.setRevisions(revisions.getOrDefault(form.getId(), new ArrayList<>())));
        try {
            // The root is named forms, and the XML import reads the document back as a List of
            // FormDTO.
            XML_MAPPER.writer().withRootName("forms").writeValue(outputStream, forms);
        } catch (IOException e) {
            // The method declares no checked exceptions, so a write failure on the stream is
            // rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }
}
