/*
 * Generic envelope for an API payload that pairs a numeric status and a message with a result
 * whose type E the caller picks when deserializing. Response holds one of these under its "data"
 * key.
 */
package com.sylero.app.models.apis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect()
@JsonIgnoreProperties(ignoreUnknown = true)
public class Data<E> {
    /**
     * Status code
     */
    @JsonProperty("status")
    int status;

    /**
     * 訊息
     */
    @JsonProperty("message")
    String message;

    /**
     * 結果
     */
    @JsonProperty("result")
    E result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public E getResult() {
        return result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(E result) {
        this.result = result;
    }
}
