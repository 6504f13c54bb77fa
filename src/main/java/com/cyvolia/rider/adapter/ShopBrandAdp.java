package com.cyvolia.rider.adapter;

import android.content.Context;

import com.cyvolia.rider.entity.ShopHomeEty;

import java.util.List;

/**
 * 门店首页 - 品牌
 */
public class ShopBrandAdp extends ShopHomeGridAdp<ShopHomeEty.BrandsBean> {

    public ShopBrandAdp(Context context, List<ShopHomeEty.BrandsBean> data) {
        super(context, data);
    }

    @Override
    protected String GetName(ShopHomeEty.BrandsBean item) {
        return item.getPro_brand_name();
    }

    @Override
    protected String GetLogo(ShopHomeEty.BrandsBean item) {
        return item.getPro_brand_img();
    }
}
