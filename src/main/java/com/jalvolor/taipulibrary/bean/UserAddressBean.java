/*
 * Shipping address with a four-level region chain, from province to town, where each level is
 * stored as an id and a name, plus consignee details and a default marker. It is Serializable, so
 * it can be put in an Intent or Bundle as a whole. Its fields are public and also wrapped in
 * accessors, so either route reads and changes the same value.
 */
package com.jalvolor.taipulibrary.bean;

import com.jalvolor.taipulibrary.base.Marker;

import java.io.Serializable;

/**
 * 收货地址实体对象
 */
public class UserAddressBean implements Marker, Serializable {

    /**
     * ID
     */
    public String id;
    /**
     * 收货人
     */
    public String consignee;
    /**
     * 收货人手机号
     */
    public String consigneeMobile;
    /**
     * 省
     */
    public String provinceId;
    /**
     * Region names have no setters; only the ids can be set through accessors, so code that
     * changes a region id must also assign the public name field, or the name will no longer match
     * the id.
     */
    public String provinceName;
    /**
     * 市
     */
    public String cityId;
    public String cityName;
    /**
     * 区县
     */
    public String countyId;
    public String countyName;
    /**
     * 街道
     */
    public String townId;
    public String townName;
    /**
     * 详细地址
     */
    public String detailAddress;
    /**
     * 是否默认地址 "1" 是 "0" 否
     */
    public String isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsigneeMobile() {
        return consigneeMobile;
    }

    public void setConsigneeMobile(String consigneeMobile) {
        this.consigneeMobile = consigneeMobile;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getTownId() {
        return townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    /**
     * isDefault is a string flag, "1" or "0"; comparing with "1".equals(...) treats a null value
     * as not default instead of throwing.
     */
    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
