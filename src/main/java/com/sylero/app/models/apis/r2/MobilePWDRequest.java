/*
 * Request body for a mobile password call, holding the mobile number already passed through
 * PassengerCipher.encrypt with the caller's key when the object is built.
 */
package com.sylero.app.models.apis.r2;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.utils.PassengerCipher;

@JsonAutoDetect()
@JsonIgnoreProperties(ignoreUnknown = true)
public class MobilePWDRequest {

    /**
     * 手機號碼
     */
    @JsonProperty("mobile_no")
    String mobileNo;

    public MobilePWDRequest(String mobileNo, String cipherKey) {
        this.mobileNo = PassengerCipher.encrypt(mobileNo, cipherKey);
    }

}
