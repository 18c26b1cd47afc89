/*
 * Builds the OpenAPI 3.0 document for the signal service's REST endpoints. api() creates one
 * Docket that attaches the same global response list from HttpTool to every HTTP verb it names and
 * takes its header from apiInfo(). It then limits the document to request handlers that sit under
 * PKG and whose class also carries @Api.
 */
package com.garralin.ue.signal.config;

import com.garralin.ue.common.util.HttpTool;

import io.swagger.annotations.Api;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;

/**
 * swagger扩展自定义
 */
@Configuration
public class SignalSwaggerConfig {
    /**
     * These constants feed apiInfo() and the bean definition; GROUP serves as both the Spring bean
     * name and the Docket group name.
     */
    private static final String VERSION = "1.0";
    private static final String TITLE = "ue-signal-api";
    private static final String GROUP = "ue-signal-api";
    private static final String NAME = "ue-dev";
    private static final String PKG = "com.garralin.ue.signal";
    private static final String URL = "http://ue-signal.example/";
    private static final String DESCRIPTION = "信令服务器接口";
    private static final String EMAIL = "dev@ue-signal.example";

    /**
     * 基于OpenAPI 3.0扩展
     *
     * @return Docket
     */
    @Bean(GROUP)
    @ConditionalOnProperty(prefix = "spring.application", name = "name", havingValue = "ue-signal")
    public Docket api() {
        // The Docket bean is created only when spring.application.name is exactly "ue-signal", so
        // a host application with another name gets no document from this class. Package and @Api
        // must both match, so a controller in this package without @Api is left out.
        return new Docket(DocumentationType.OAS_30)
                .groupName(GROUP)
                .globalResponses(HttpMethod.GET, HttpTool.globalSwaggerResponses())
                .globalResponses(HttpMethod.PUT, HttpTool.globalSwaggerResponses())
                .globalResponses(HttpMethod.POST, HttpTool.globalSwaggerResponses())
                .globalResponses(HttpMethod.PATCH, HttpTool.globalSwaggerResponses())
                .globalResponses(HttpMethod.DELETE, HttpTool.globalSwaggerResponses())
                .apiInfo(this.apiInfo())
                .enable(true)
                .select()
                .apis(RequestHandlerSelectors.basePackage(PKG)
                        .and(RequestHandlerSelectors.withClassAnnotation(Api.class)))
                .paths(PathSelectors.any())
                .build();
    }

    /**
     * Supplies the title, description, contact and version shown at the top of the generated
     * document.
     */
    private ApiInfo apiInfo() {
        return new ApiInfoBuilder()
                .title(TITLE)
                .description(DESCRIPTION)
                .contact(new Contact(NAME, URL, EMAIL))
                .version(VERSION)
                .build();
    }
}
