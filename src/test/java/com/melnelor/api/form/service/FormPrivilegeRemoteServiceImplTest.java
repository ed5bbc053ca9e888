/*
 * Drives the privilege endpoints over MockMvc, saving rows through /save and checking each list
 * and delete call by the rows it returns or the count it reports. Each test uses its own business
 * form ids, so rows from one test do not count in another's results.
 */
package com.melnelor.api.form.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

class FormPrivilegeRemoteServiceImplTest extends MockMvcSupport {

    /**
     * Builds one privilege as JSON with operate edit and no id, so /save assigns a UUID.
     */
    private static String privilege(String businessFormId, String revisionId, String roleId, String resourceId) {
        return MAPPER.createObjectNode().put("businessFormId", businessFormId).put("revisionId", revisionId)
                .put("roleId", roleId).put("resourceId", resourceId).put("operate", "edit").toString();
    }

    @Test
    void savedPrivilegesAreListed() throws Exception {
        JsonNode saved = call(post("/save"), "[" + privilege("bf-1", "rev-1", "r1", "name") + ","
                + privilege("bf-1", "rev-1", "r2", "qty") + "," + privilege("bf-1", "rev-2", "r1", "name") + "]");
        String id = saved.get(0).get("id").asText();
        // Splices the first row's id and override 1 into the JSON, so this save updates that row
        // instead of adding a fourth.
        call(post("/save"), "[" + privilege("bf-1", "rev-1", "r1", "name").replace("{", "{\"id\": \"" + id + "\", \"override\": 1, ") + "]");

        JsonNode byResource = call(get("/list").param("businessFormId", "bf-1").param("formRevisionId", "rev-1").param("resourceId", "name"));
        // rev-1 with resource name matches only the r1 row, which now has override 1.
        assertEquals(1, byResource.size());
        assertEquals(1, byResource.get(0).get("override").asInt());
        // bf-x has no rows, and the three bf-1 rows across rev-1 and rev-2 are all found.
        assertEquals(3, call(get("/list/form/privileges").param("businessFormIds", "bf-1", "bf-x").param("formRevIds", "rev-1", "rev-2")).size());
        JsonNode byRole = call(get("/list/form/privileges/roleid").param("businessFormId", "bf-1").param("revisionId", "rev-1").param("roleIds", "r2"));
        assertEquals("qty", byRole.get(0).get("resourceId").asText());
        assertEquals(1, byRole.size());
    }

    @Test
    void privilegesAreDeletedByIdAndByBusinessForm() throws Exception {
        JsonNode saved = call(post("/save"), "[" + privilege("bf-2", "rev", "r1", "a") + "," + privilege("bf-2", "rev", "r1", "b")
                + "," + privilege("bf-3", "rev", "r1", "a") + "]");

        // Deleting by id removes one bf-2 row. The business-form delete then removes the other,
        // leaving only bf-3's row.
        assertEquals(1, call(post("/delete").param("id", saved.get(0).get("id").asText())).get("data").asInt());
        assertEquals("{\"data\":1,\"success\":true}", text(post("/delete/form/privilege/byids").param("removeformIds", "bf-2")));
        assertEquals(1, call(get("/list/form/privileges").param("businessFormIds", "bf-2", "bf-3").param("formRevIds", "rev")).size());
    }

    @Test
    void listAllMapsEveryKeyedControlToItsPrivileges() throws Exception {
        String formId = saveForm(null, "privileges").get("id").asText();
        String revisionId = saveRevision(formId, """
                {"list": [{"type": "block", "model": "order", "list": [{"key": "name"}, {"key": "note"}]}, {"key": "qty"}]}""")
                .get("id").asText();
        // The note privilege belongs to another revision, so it does not attach to the note
        // control.
        call(post("/save"), "[" + privilege("bf-4", revisionId, "r1", "name") + "," + privilege("bf-4", revisionId, "r2", "qty")
                + "," + privilege("bf-4", "other", "r1", "note") + "]");

        JsonNode all = call(get("/listAll").param("businessFormId", "bf-4").param("formRevisionId", revisionId).param("simpleSwitch", "false"));
        // With simpleSwitch false, all three keyed controls are kept, including note nested in the
        // block with an empty list.
        assertEquals(3, all.size());
        assertEquals(0, all.get("note").size());
        assertEquals("r2", all.get("qty").get(0).get("roleId").asText());

        JsonNode simple = call(get("/listAll").param("businessFormId", "bf-4").param("formRevisionId", revisionId)
                .param("simpleSwitch", "true").param("roleIds", "r1"));
        // Restricting to role r1 and dropping empty entries leaves only name.
        assertEquals(1, simple.size());
        assertEquals("r1", simple.get("name").get(0).get("roleId").asText());
    }
}
