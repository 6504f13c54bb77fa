package com.cyvolia.rider.adapter;

import android.content.Context;

import com.cyvolia.rider.entity.CityNameEty;

import java.util.List;

/**
 * 二手车区域筛选 - 省份列表
 */
public class MenuProvinceAdp extends MenuAdp<CityNameEty.ElementsBean> {

    public MenuProvinceAdp(Context context, List<CityNameEty.ElementsBean> data) {
        super(context, data);
    }

    @Override
    protected String GetName(CityNameEty.ElementsBean item) {
        return item.getName();
    }
}
