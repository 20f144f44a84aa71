/*
 * Serializable node of the province, city and district tree; the nested lists hold the next level
 * and check marks a selection. toString returns the picker text, which is what the
 * ArrayWheelAdapter wheel shows.
 */
package com.torvero.yiku.commonUtil.iosselect;

import java.io.Serializable;
import java.util.List;

/**
 * 一个省、市或区县。id 为 0 表示不在数据库里的占位项（如“不限”）。
 */
public class RegionInfo implements Serializable {

    private int id;
    private String name;
    private boolean check;
    private List<RegionInfo> citys;
    private List<RegionInfo> districts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<RegionInfo> getCitys() {
        return citys;
    }

    public void setCitys(List<RegionInfo> citys) {
        this.citys = citys;
    }

    public List<RegionInfo> getDistricts() {
        return districts;
    }

    public void setDistricts(List<RegionInfo> districts) {
        this.districts = districts;
    }

    /**
     * 选择器里显示的文字；没有名字时为空串。
     */
    public String getPickerViewText() {
        // Never null, so an unnamed region shows as a blank wheel row.
        return name == null ? "" : name;
    }

    @Override
    public String toString() {
        return getPickerViewText();
    }
}
