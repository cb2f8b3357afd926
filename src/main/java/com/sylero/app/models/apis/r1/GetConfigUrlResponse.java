/*
 * Holds four URLs read from capitalised JSON keys, one each for configuration, news, promotions
 * and FAQ. The fields keep the same capitalised names as the keys, and each setter writes the
 * matching field directly.
 */
package com.sylero.app.models.apis.r1;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect()
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetConfigUrlResponse {
    @JsonProperty("ConfigURL")
    String ConfigURL;
    @JsonProperty("NewsURL")
    String NewsURL;
    @JsonProperty("PromotionURL")
    String PromotionURL;
    @JsonProperty("FaqURL")
    String FaqURL;

    /**
     * Returns null until Jackson or setConfigURL has assigned the field.
     */
    public String getConfigURL() {
        return ConfigURL;
    }

    public void setConfigURL(String configURL) {
        ConfigURL = configURL;
    }

    public String getNewsURL() {
        return NewsURL;
    }

    public void setNewsURL(String newsURL) {
        NewsURL = newsURL;
    }

    public String getPromotionURL() {
        return PromotionURL;
    }

    public void setPromotionURL(String promotionURL) {
        PromotionURL = promotionURL;
    }

    public String getFaqURL() {
        return FaqURL;
    }

    public void setFaqURL(String faqURL) {
        FaqURL = faqURL;
    }
}
