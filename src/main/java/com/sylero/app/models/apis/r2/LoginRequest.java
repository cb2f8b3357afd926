/*
 * Builds the body of a login request, passing personal values through PassengerCipher.encrypt with
 * the caller's key before they are stored. There are two constructors: one sets up a phone or
 * email login, the other a profile-based login that also carries name, sex and birthday.
 */
package com.sylero.app.models.apis.r2;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.utils.PassengerCipher;

@JsonAutoDetect()
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginRequest {

    /**
     * 登入型態
     * 1 - 手機號碼
     */
    @JsonProperty("logintype")
    int loginType;

    /**
     * 使用者編號
     */
    @JsonProperty("userid")
    String userId;

    /**
     * 姓名
     */
    @JsonProperty("member_name")
    String memberName;

    /**
     * 電子郵件位址
     */
    @JsonProperty("email")
    String email;

    /**
     * 手機號碼
     */
    @JsonProperty("mobile_no")
    String mobileNo;

    /**
     * 性別
     */
    @JsonProperty("sex")
    String sex;

    /**
     * 生日
     */
    @JsonProperty("birthday")
    String birthday;


    /**
     * loginType is 3 for an email and 1 for a mobile number. Because the mobile check runs second,
     * passing both gives loginType 1 with both values encrypted; passing neither leaves loginType
     * at 0 with nothing encrypted. userId is stored as given.
     */
    public LoginRequest(String userId, String email, String mobile, String cipherKey) {
        this.userId = userId;
        if (email != null && !email.isEmpty()) {
            this.loginType = 3;
            this.email = PassengerCipher.encrypt(email, cipherKey);
        }
        if (mobile != null && !mobile.isEmpty()) {
            this.loginType = 1;
            this.mobileNo = PassengerCipher.encrypt(mobile, cipherKey);
        }
    }

    /**
     * Always sets loginType to 2. Email and name are encrypted only when they are non-null and
     * non-empty, while sex and birthday are stored as plain text, even when null.
     */
    public LoginRequest(String userId, String email, String name, String sex, String birthday, String cipherKey) {
        this.loginType = 2;
        this.userId = userId;
        if (email != null && !email.isEmpty()) {
            this.email = PassengerCipher.encrypt(email, cipherKey);
        }
        if (name != null && !name.isEmpty()) {
            this.memberName = PassengerCipher.encrypt(name, cipherKey);
        }
        this.sex = sex;
        this.birthday = birthday;
    }

}
