package com.cyvolia.rider.adapter;

import android.content.Context;

import com.cyvolia.rider.entity.ShopHomeEty;

import java.util.List;

/**
 * 门店首页 - 商品分类
 */
public class ShopHomeClassifyAdp extends ShopHomeGridAdp<ShopHomeEty.CateinfoBean> {

    public ShopHomeClassifyAdp(Context context, List<ShopHomeEty.CateinfoBean> data) {
        super(context, data);
    }

    @Override
    protected String GetName(ShopHomeEty.CateinfoBean item) {
        return item.getPro_cate_name();
    }

    @Override
    protected String GetLogo(ShopHomeEty.CateinfoBean item) {
        return item.getPro_cate_img();
    }
}
