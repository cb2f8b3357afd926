/*
 * Holds one nationality code and name per language type, filled by Jackson from nationality_code
 * and nationality_name and stored as a DAO row. Unlike the fare classes, it is not Parcelable.
 */
package com.sylero.app.models.stores;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import library.neetoffice.com.neetdao.DatabaseField;
import library.neetoffice.com.neetdao.DatabaseTable;
import library.neetoffice.com.neetdao.Id;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class NationalityInfo {
    @JsonIgnore
    public static final String ID = "_id";
    @JsonIgnore
    public static final String LANGUAGE_TYPE = "_languageType";
    @JsonIgnore
    public static final String NationalityCode = "_code";

    @JsonIgnore @Id(ID)
    Long id;
    @DatabaseField(columnName = LANGUAGE_TYPE) @JsonProperty("language_type")
    int languageType;
    @DatabaseField(columnName = NationalityCode) @JsonProperty("nationality_code")
    String code;
    @DatabaseField @JsonProperty("nationality_name")
    String name;
    @DatabaseField
    int sort;

    /**
     * Returns the raw Long, so an unstored row gives null rather than the -1 the fare classes use.
     */
    public Long getId() {
        return id;
    }

    public int getLanguageType() {
        return languageType;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
