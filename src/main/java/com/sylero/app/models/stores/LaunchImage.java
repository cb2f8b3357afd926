/*
 * Jackson fills type from the photo_type key and url from url; nothing else is stored here.
 */
package com.sylero.app.models.stores;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LaunchImage {
    @JsonProperty("photo_type")
    int type;
    @JsonProperty("url")
    String url;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
