package com.cyvolia.rider.common;

/**
 * AppContext
 * 标题 ：应用
 * @ClassName AppContext
 */
public interface AppContext {
    String POINTS = "POINTS";//积点余额
    //角标刷新
    int UNREADCOUNT = 600;
    //角标刷新
    int RUNHOME = 500;
    //刷新订单信息
    int REFRESH = 1000;
    //加载更多订单信息
    int LOADMORE = 1001;
    //刷新购车首页
    int REFRESHHOME = 100;
    //关于
    int ABOUT = 1;
    //取消订单
    int CANCELORDER = 2;
    //确认到货
    int CONFIRMORDER = 3;
    //常见问题
    int FAQ = 3;
    //删除订单
    int DELECTORDER = 1;
    //订单状态更改
    int CHANGEORDERSTATUS = 400;
    //平台信息
    int PLATFORMMESSAGE = 4;
    //注册协议
    int REGISTERAGREEMENT = 2;
    //催单
    int URGE = 4;
    //URL地址
    int URLLINK = 5;
    //服务订单刷新
    int SERVICEEVALUATE = 200;
    //服务订单删除
    int SERVICEDELECT = 300;
    //ListView FooterView TextView类型
    int ITEM_TYPE_LOAD_FAILED_VIEW = 0X00000003;
    int ITEM_TYPE_NO_MORE_VIEW = 0X00000004;
    int ITEM_TYPE_LOAD_MORE_VIEW = 0X00000005;
    int ITEM_TYPE_NO_VIEW = 0X00000006;

}
