package com.cyvolia.rider.adapter;

import android.content.Context;

import com.cyvolia.rider.entity.CityNameEty;

import java.util.List;

/**
 * 二手车区域筛选 - 区县列表
 */
public class MenuDistrictAdp extends MenuAdp<CityNameEty.ElementsBean.CitylistBean.ArealistBean> {

    public MenuDistrictAdp(Context context, List<CityNameEty.ElementsBean.CitylistBean.ArealistBean> data) {
        super(context, data);
    }

    @Override
    protected String GetName(CityNameEty.ElementsBean.CitylistBean.ArealistBean item) {
        return item.getName();
    }
}
