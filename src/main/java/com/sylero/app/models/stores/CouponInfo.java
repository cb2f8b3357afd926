/*
 * JSON-only holder for a coupon entry, neither stored nor parceled; the key name fills fairBasis,
 * and language_type has no accessor.
 */
package com.sylero.app.models.stores;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
public class CouponInfo {

    @JsonProperty("name")
    String fairBasis;

    @JsonProperty("language_type")
    String languageType;

    @JsonProperty("value")
    String value;

    @JsonIgnore
    public String getFairBasis() {
        return fairBasis;
    }

    @JsonIgnore
    public void setFairBasis(String fairBasis) {
        this.fairBasis = fairBasis;
    }

    @JsonIgnore
    public String getValue() {
        return value;
    }

    @JsonIgnore
    public void setValue(String value) {
        this.value = value;
    }
}
