/*
 * Gives Spring Boot tests a shared base that sends requests through the injected MockMvc, requires
 * HTTP 200 and parses the body into a Jackson tree. The form helpers build a small JSON object,
 * post it to a fixed endpoint through call, and return the parsed reply.
 */
package com.melnelor.api.form.service;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Calls the running application through MockMvc and reads the JSON answers.
 */
@SpringBootTest
@AutoConfigureMockMvc
abstract class MockMvcSupport {

    static final ObjectMapper MAPPER = new ObjectMapper();

    @Autowired
    MockMvc mvc;

    String text(MockHttpServletRequestBuilder request) throws Exception {
        // Any status other than 200 fails the test here, so callers never parse error bodies;
        // reading as UTF-8 keeps non-ASCII text intact.
        return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
    }

    JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        return MAPPER.readTree(text(request));
    }

    JsonNode call(MockHttpServletRequestBuilder request, String json) throws Exception {
        // Marks the body as application/json before sending it.
        return call(request.contentType(MediaType.APPLICATION_JSON).content(json));
    }

    JsonNode saveForm(String id, String name) throws Exception {
        // A null argument becomes a JSON null, not a missing field.
        return call(post("/saveForm"), MAPPER.createObjectNode().put("id", id).put("name", name).toString());
    }

    JsonNode saveRevision(String formId, String content) throws Exception {
        return call(post("/saveFormRevision"), MAPPER.createObjectNode().put("formId", formId).put("content", content).toString());
    }
}
