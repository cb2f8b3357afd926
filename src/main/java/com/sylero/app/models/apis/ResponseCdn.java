/*
 * Wraps a reply whose payload sits under the capitalised "Result" key; it has a getter but no
 * setter.
 */
package com.sylero.app.models.apis;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseCdn<E> {

    /**
     * 資料
     */
    @JsonProperty("Result")
    private E result;

    public E getResult() {
        return result;
    }
}
