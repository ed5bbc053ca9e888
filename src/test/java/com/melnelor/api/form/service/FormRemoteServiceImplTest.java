/*
 * Exercises the form endpoints end to end over MockMvc. The tests cover saving and searching
 * forms; numbering, activating, cloning and removing revisions; cloning whole forms; XML export
 * with both XML imports; JSON batch save; and the UI preview and required-control list. Helpers
 * from the shared base save forms and revisions and return the JSON or text answer.
 */
package com.melnelor.api.form.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.melnelor.api.form.FormEnum;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

class FormRemoteServiceImplTest extends MockMvcSupport {

    /**
     * One required control a and one plain control b, reused wherever revision content is
     * compared.
     */
    private static final String CONTENT = """
            {"list": [{"key": "a", "rules": [{"required": true}]}, {"key": "b"}]}""";

    @Test
    void formsAreSavedFoundSearchedAndRemovedWithTheirRevisions() throws Exception {
        String id = call(post("/saveForm"), "{\"name\": \"srch-a\", \"type\": \"" + FormEnum.FormType_HTML + "\", \"style\": \"normal\"}")
                .get("id").asText();
        call(post("/saveForm"), "{\"name\": \"srch-b\", \"style\": \"normal\"}");
        // srch-c matches by name but is filtered out by its word style.
        call(post("/saveForm"), "{\"name\": \"srch-c\", \"style\": \"word\"}");
        String revisionId = saveRevision(id, CONTENT).get("id").asText();

        assertEquals(FormEnum.FormType_HTML, call(get("/getFormById").param("formId", id)).get("type").asText());
        assertEquals(1, call(get("/listFormByIds").param("formIds", id, "none")).size());
        assertEquals(2, call(get("/listFormByNames").param("nameList", "srch-a", "srch-c")).size());
        // Name containing rch- with style normal matches srch-a and srch-b. Page 2 of size 1,
        // ordered by name, is srch-b, while total counts both.
        JsonNode page = call(post("/searchForm"), "{\"pageNo\": 2, \"pageSize\": 1, \"params\": {\"name\": \"rch-\", \"style\": \"normal\"}}");
        assertEquals(2, page.get("total").asInt());
        assertEquals("srch-b", page.get("rows").get(0).get("name").asText());

        assertEquals("{\"data\":1,\"success\":true}", text(post("/remove/form/byids").param("removeformIds", id)));
        // Removing the form removed its revision too, so the lookup answers an empty body.
        assertEquals("", text(get("/getFormRevisionById").param("formRevisionId", revisionId)));
    }

    @Test
    void revisionsAreNumberedActivatedClonedAndRemoved() throws Exception {
        String formId = saveForm(null, "revisions").get("id").asText();
        JsonNode first = saveRevision(formId, CONTENT);
        String secondId = saveRevision(formId, "{}").get("id").asText();
        assertEquals(1, first.get("revision").asInt());
        String firstId = first.get("id").asText();

        assertEquals(CONTENT, call(get("/getFormRevisionById").param("formRevisionId", firstId)).get("content").asText());
        assertEquals(firstId, call(get("/activateFormRevisionById").param("formRevisionId", firstId)).get("revisionId").asText());
        JsonNode copy = call(post("/cloneFormRevisionById").param("formRevisionId", firstId));
        // The clone is numbered 3, after the two existing revisions.
        assertEquals(3, copy.get("revision").asInt());
        assertEquals(CONTENT, copy.get("content").asText());
        assertEquals(1, call(post("/removeFormRevisionByIds").param("formRevisionIds", secondId)).get("data").asInt());
        // Removing the second revision leaves the first and the clone.
        assertEquals(2, call(get("/listFormRevisionByFormId").param("formId", formId)).size());
        assertEquals(2, call(get("/listFormRevisionByFormIds").param("formIds", formId)).size());
    }

    @Test
    void cloneFormCopiesRevisionsAndPointsAtTheActiveCopy() throws Exception {
        String formId = saveForm(null, "to clone").get("id").asText();
        saveRevision(formId, "{}");
        // The second revision becomes active, so the clone must point at the copy of it.
        String activeId = saveRevision(formId, CONTENT).get("id").asText();
        call(get("/activateFormRevisionById").param("formRevisionId", activeId));

        JsonNode copy = call(post("/cloneFormById").param("formId", formId));

        assertNotEquals(formId, copy.get("id").asText());
        JsonNode active = call(get("/getFormRevisionById").param("formRevisionId", copy.get("revisionId").asText()));
        // The copy's active revision belongs to the copy, not to the original form.
        assertEquals(copy.get("id").asText(), active.get("formId").asText());
        assertEquals(CONTENT, active.get("content").asText());
        assertEquals(2, call(get("/listFormRevisionByFormId").param("formId", copy.get("id").asText())).size());
    }

    @Test
    void exportedFormsComeBackThroughBothImports() throws Exception {
        String formId = saveForm("export-1", "export").get("id").asText();
        String revisionId = saveRevision(formId, CONTENT).get("id").asText();
        saveForm("export-2", "other");
        String xml = text(get("/getFormsXML").param("formIds", formId));
        // The body's more list adds export-2 to the query's formId, so both forms are exported
        // along with the first form's revision.
        String both = text(get("/getFormsXML/ids").param("formIds", formId)
                .contentType("application/json").content("{\"more\": [\"export-2\"]}"));
        assertTrue(both.contains("<id>export-2</id>") && both.contains("<id>" + revisionId + "</id>"));

        // Removing the form first shows that the import recreates the form and its revision under
        // their exported ids.
        text(post("/remove/form/byids").param("removeformIds", formId));
        JsonNode imported = call(multipart("/importForm")
                .file(new MockMultipartFile("files", "forms.xml", "text/xml", xml.getBytes(StandardCharsets.UTF_8))));
        assertEquals(revisionId, imported.get(0).get("revisions").get(0).get("id").asText());
        assertEquals(CONTENT, call(get("/getFormRevisionById").param("formRevisionId", revisionId)).get("content").asText());

        // Importing the same XML again updates the same rows, so a fresh export equals the first
        // one exactly.
        assertEquals("export", call(post("/form/save/xml").contentType("application/xml").content(xml)).get(0).get("name").asText());
        assertEquals(xml, text(get("/getFormsXML").param("formIds", formId)));
    }

    @Test
    void batchSaveStoresFormsWithTheirRevisions() throws Exception {
        // The revision has no number, so it is saved as revision 1 of batch-1.
        call(get("/saveBatchFromS"), "[{\"id\": \"batch-1\", \"name\": \"batch\", \"revisions\": [{\"id\": \"batch-1-r\", \"content\": \"{}\"}]}]");

        assertEquals("batch", call(get("/getFormById").param("formId", "batch-1")).get("name").asText());
        JsonNode revision = call(get("/getFormRevisionById").param("formRevisionId", "batch-1-r"));
        assertEquals("batch-1", revision.get("formId").asText());
        assertEquals(1, revision.get("revision").asInt());
    }

    @Test
    void previewAndRequiredListReadTheRevisionContent() throws Exception {
        String revisionId = saveRevision(saveForm(null, "preview").get("id").asText(), CONTENT).get("id").asText();

        // The preview returns the parsed tree, in which b is the second item of the list.
        assertEquals("b", call(get("/previewUIView").param("formRevisionId", revisionId)).get("list").get(1).get("key").asText());
        JsonNode required = call(get("/listRequiredUIControl").param("formRevisionId", revisionId));
        assertEquals(1, required.size());
        assertEquals("a", required.get(0).get("key").asText());
    }

    @Test
    void missingRequiredParameterIsABadRequest() throws Exception {
        // Calling without the formId parameter is answered with status 400.
        mvc.perform(get("/getFormById")).andExpect(status().isBadRequest());
    }
}
