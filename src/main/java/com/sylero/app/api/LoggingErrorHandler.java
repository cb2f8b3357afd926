/*
 * Error handler for Spring's HTTP client that logs each response status through DebugLog and
 * treats no status as an error, so every response is passed back to the caller.
 */
package com.sylero.app.api;

import com.sylero.app.utils.DebugLog;

import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.ResponseErrorHandler;

import java.io.IOException;

public class LoggingErrorHandler implements ResponseErrorHandler {

    /**
     * Returns false even for 4xx and 5xx codes, so the client does not go on to handleError.
     */
    @Override
    public boolean hasError(ClientHttpResponse response) throws IOException {
        DebugLog.debug(LoggingErrorHandler.class.getSimpleName(), "hasError StatusCode = " + response.getStatusCode());
        // ACCEPT
        return false;
    }

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        DebugLog.debug(LoggingErrorHandler.class.getSimpleName(), "handleError StatusCode = " + response.getStatusCode());
    }

}
