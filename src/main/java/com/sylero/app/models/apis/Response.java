/*
 * Outer wrapper of an API reply, carrying a code, a server error string and a nested Data<E>
 * envelope. Jackson fills it and ignores any unknown keys.
 */
package com.sylero.app.models.apis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect()
@JsonIgnoreProperties(ignoreUnknown = true)
public class Response<E> {
    /**
     * Status code
     */
    @JsonProperty("code")
    int code = -1;

    /**
     * 伺服器端發生的錯誤
     */
    @JsonProperty("error")
    String error;

    /**
     * 伺服器回應的資料
     */
    @JsonProperty("data")
    Data<E> data;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public Data<E> getData() {
        return data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setData(Data<E> data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
