/*
 * Reads the version check reply: an update flag, a target URL, a notification text and a list of
 * public notices, each notice having start and end date strings, a language type and a message.
 * Unknown keys are skipped.
 */
package com.sylero.app.models.apis.r1;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect()
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionResponse {
    @JsonProperty("public_info")
    public List<Public_info> public_info;
    /**
     * Read as a String, not a boolean, so callers compare its text rather than testing a flag.
     */
    @JsonProperty("is_update")
    String isUpdate;
    @JsonProperty("url")
    String url;
    @JsonProperty("notification")
    String notification;

    @JsonIgnore
    public String getNotification() {
        return notification;
    }

    @JsonIgnore
    public String getIsUpdate() {
        return isUpdate;
    }

    @JsonIgnore
    public String getUrl() {
        return url;
    }

    /**
     * Declared static so that Jackson can build entries without an enclosing VersionResponse
     * instance.
     */
    public static class Public_info {
        @JsonProperty("publish_date_s")
        public String publish_date_s;
        @JsonProperty("publish_date_e")
        public String publish_date_e;
        @JsonProperty("language_type")
        public int languageType;

        @JsonProperty("public_msg")
        public String public_msg;
    }
}
