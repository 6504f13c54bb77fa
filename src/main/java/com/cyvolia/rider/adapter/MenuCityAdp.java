package com.cyvolia.rider.adapter;

import android.content.Context;

import com.cyvolia.rider.entity.CityNameEty;

import java.util.List;

/**
 * 二手车区域筛选 - 城市列表
 */
public class MenuCityAdp extends MenuAdp<CityNameEty.ElementsBean.CitylistBean> {

    public MenuCityAdp(Context context, List<CityNameEty.ElementsBean.CitylistBean> data) {
        super(context, data);
    }

    @Override
    protected String GetName(CityNameEty.ElementsBean.CitylistBean item) {
        return item.getName();
    }
}
