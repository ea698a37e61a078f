/*
 * Maps a row of a LitePal table of countries to its dialing code, with English and Chinese names
 * and a letter used for sorting. Rows are keyed for uniqueness by uuid. Apart from the list field,
 * which LitePal does not map to a column, every field is read and written through plain getters
 * and setters.
 */
package com.torsarex.ylyq.db.dao;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 国家城市代码数据表
 */
public class CountryPhoneInfo extends DataSupport implements Serializable {

    private String english_name;   //国家名字-英文
    private String china_name;   //国家名字-中文
    private String phone_code;   //国家代码
    private String time_toch;
    /**
     * The column is unique, so two rows cannot share a uuid.
     */
    @Column(ignore = false, unique = true)
    private int uuid;
    private String sortLetters;//显示数据拼音的首字母
    /**
     * A nested list of the same type, printed by toString; no method in this class fills it.
     */
    public List<CountryPhoneInfo> data;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getChina_name() {
        return china_name;
    }

    public void setChina_name(String china_name) {
        this.china_name = china_name;
    }

    public String getPhone_code() {
        return phone_code;
    }

    public void setPhone_code(String phone_code) {
        this.phone_code = phone_code;
    }

    public String getTime_toch() {
        return time_toch;
    }

    public void setTime_toch(String time_toch) {
        this.time_toch = time_toch;
    }

    public List<CountryPhoneInfo> getData() {
        return data;
    }

    public void setData(List<CountryPhoneInfo> data) {
        this.data = data;
    }

    /**
     * Leaves out sortLetters, so two objects that differ only in their sort letter print the same.
     */
    @Override
    public String toString() {
        return "CountryPhoneInfo{" +
                "data=" + data +
                ", uuid=" + uuid +
                ", english_name='" + english_name + '\'' +
                ", china_name='" + china_name + '\'' +
                ", phone_code='" + phone_code + '\'' +
                ", time_toch='" + time_toch + '\'' +
                '}';
    }
}
