package com.sylero.app.api;

import org.springframework.web.client.RestTemplate;

/**
 * The interface RestApiClient implements: every RestApi call plus access to the shared RestTemplate
 * and the request-header map.
 */
public interface RestClient extends RestApi {

    RestTemplate getRestTemplate();

    void putHeader(String id, String value);
}
