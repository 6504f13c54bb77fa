/*
 * Sorts nearby-shop entries from nearest to farthest by parsing each entry's distance string as a
 * double on every comparison.
 */
package com.cyvolia.rider.utils;

import com.cyvolia.rider.entity.NearShopEty;

import java.util.Comparator;

/**
 * ComparatorValues
 * 标题 ： 门店按距离由近到远排序
 *
 * @ClassName ComparatorValues
 * @FileName ComparatorValues
 */
public class ComparatorValues implements Comparator<NearShopEty.InfoBean> {

    @Override
    public int compare(NearShopEty.InfoBean o1, NearShopEty.InfoBean o2) {
        // A null or non-numeric distance makes parseDouble throw, and that aborts the whole sort.
        return Double.compare(Double.parseDouble(o1.getDistance()), Double.parseDouble(o2.getDistance()));
    }
}
