/*
 * Starts the Spring Boot application whose services answer the form and form-privilege calls.
 */
package com.melnelor.api.form;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 表单服务启动类
 */
@SpringBootApplication
public class FormApplication {

    public static void main(String[] args) {
        SpringApplication.run(FormApplication.class, args);
    }
}
