/*
 * Starts the Spring Boot application and plugs three pieces into Spring MVC. The first is a
 * default Ebean server built on the Spring-managed DataSource. The second is a return-value
 * handler that writes any Result returned by a controller method as JSON. The third is a
 * request-mapping handler mapping that gives every handler marked @Cross an open CORS policy. The
 * JSON handler uses the injected ObjectMapper field, so that field must be filled before the first
 * request. Because the Ebean server is registered as the default, static calls such as Ebean.find
 * elsewhere go to it.
 */
package com.talvofen;

import com.avaje.ebean.EbeanServer;
import com.avaje.ebean.EbeanServerFactory;
import com.avaje.ebean.config.ServerConfig;
import com.avaje.ebean.config.dbplatform.MySqlPlatform;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talvofen.auth.anatation.Cross;
import com.talvofen.core.mvc.Result;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcRegistrations;
import org.springframework.context.annotation.Bean;
import org.springframework.core.MethodParameter;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.method.support.ModelAndViewContainer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * 程序入口：创建默认 Ebean 服务，注册 Result 的 JSON 输出与 @Cross 跨域
 */
@SpringBootApplication
public class Application implements WebMvcConfigurer {

    /**
     * Spring's shared Jackson mapper; any settings on it decide how Result and its data are
     * serialized by the handler below.
     */
    @Autowired
    private ObjectMapper objectMapper;

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }

    /**
     * 默认 Ebean 服务，使用 Spring 的数据源（MySQL 方言）
     */
    @Bean
    public EbeanServer ebeanServer(DataSource dataSource) {
        ServerConfig config = new ServerConfig();
        config.setName("db");
        config.setDataSource(dataSource);
        config.setDatabasePlatform(new MySqlPlatform());
        // Only entity classes under com.talvofen.domain are mapped by this server; an entity in
        // another package is not known to it.
        config.setPackages(Collections.singletonList("com.talvofen.domain"));
        // Being the default server is what routes static Ebean calls to this instance; setRegister
        // also registers it under the name "db".
        config.setDefaultServer(true);
        config.setRegister(true);
        return EbeanServerFactory.create(config);
    }

    /**
     * @Controller 方法返回的 Result 同样写成 JSON
     */
    @Override
    public void addReturnValueHandlers(List<HandlerMethodReturnValueHandler> handlers) {
        // Spring consults custom handlers after its built-in ones, so @ResponseBody methods still
        // go through the message converters; this handler catches Result returned from plain
        // @Controller methods, which would otherwise be treated as model data for a view.
        handlers.add(new HandlerMethodReturnValueHandler() {
            @Override
            public boolean supportsReturnType(MethodParameter returnType) {
                // Matching is on the declared return type, so a method declared to return Object
                // is not handled here even if it returns a Result at runtime.
                return Result.class.isAssignableFrom(returnType.getParameterType());
            }

            @Override
            public void handleReturnValue(Object value, MethodParameter returnType, ModelAndViewContainer container,
                                          NativeWebRequest request) throws Exception {
                // Marking the request handled stops Spring from resolving and rendering a view
                // after the body has already been written.
                container.setRequestHandled(true);
                HttpServletResponse response = request.getNativeResponse(HttpServletResponse.class);
                response.setContentType("application/json;charset=UTF-8");
                objectMapper.writeValue(response.getOutputStream(), value);
            }
        });
    }

    /**
     * 标有 @Cross 的类或方法允许跨域访问（不带 cookie 等凭据）
     */
    @Bean
    public WebMvcRegistrations crossRegistrations() {
        return new WebMvcRegistrations() {
            @Override
            public RequestMappingHandlerMapping getRequestMappingHandlerMapping() {
                return new RequestMappingHandlerMapping() {
                    @Override
                    protected CorsConfiguration initCorsConfiguration(Object handler, Method method, RequestMappingInfo mapping) {
                        // The method is checked first, then its declaring class; handlers with
                        // neither fall back to the default behaviour, which still honours
                        // @CrossOrigin.
                        if (!AnnotatedElementUtils.hasAnnotation(method, Cross.class)
                                && !AnnotatedElementUtils.hasAnnotation(method.getDeclaringClass(), Cross.class)) {
                            return super.initCorsConfiguration(handler, method, mapping);
                        }
                        CorsConfiguration config = new CorsConfiguration();
                        // An origin pattern is used rather than an allowed origin, which together
                        // with credentials switched off lets any site call the handler.
                        config.addAllowedOriginPattern("*");
                        config.addAllowedHeader("*");
                        config.addAllowedMethod("*");
                        config.setAllowCredentials(false);
                        return config;
                    }
                };
            }
        };
    }
}
