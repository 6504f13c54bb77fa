package com.cyvolia.rider.common;

/**
 * InterfaceCom
 * 标题 ：网络请求接口
 * @ClassName InterfaceCom
 */
public interface InterfaceCom {
    //网络地址
    String SERVER_ADDRESS = "http://web.app-backend.example/index.php";
    //发送短信接口
    String SEND_SMS = SERVER_ADDRESS + "/per/Login/checkCode";
    //注册接口
    String REGISTER = SERVER_ADDRESS + "/per/Login/register";
    //登陆接口
    String LOGIN = SERVER_ADDRESS + "/per/Login/login";
    //修改用户信息
    String UPDATEUSERINFO = SERVER_ADDRESS + "/per/Personal/updateUserInfo";
    //修改头像接口
    String UPLOADHEAD = SERVER_ADDRESS + "/per/Personal/upload";
    //商城首页接口
    String SHOPHOME = SERVER_ADDRESS + "/per/Index/index";
    //品牌接口
    String BRANDLIST = SERVER_ADDRESS + "/per/Index/brandlist";
    //品牌详情接口
    String BRANDDETAIL = SERVER_ADDRESS + "/per/Index/branddetail";
    //商品分类接口
    String CATELIST = SERVER_ADDRESS + "/per/Index/catelist";
    //商品详情接口
    String GOODDETAIL = SERVER_ADDRESS + "/per/Gooddetail/gooddetail";
    //商品规格选择接口
    String SPECSTOKE = SERVER_ADDRESS + "/per/Gooddetail/getdetail";
    //加入购物车接口
    String GOODDETAILBUY = SERVER_ADDRESS + "/per/Gooddetail/buy";
    //收货地址列表接口
    String SHIPADDRESSLIST = SERVER_ADDRESS + "/per/Gooddetail/getaddress";
    //添加收货地址接口
    String ADDADDRESS = SERVER_ADDRESS + "/per/Gooddetail/addaddress";
    //商品信息留言接口
    String GETMSG = SERVER_ADDRESS + "/per/Gooddetail/getmsg";
    //收藏商品
    String COLLECT = SERVER_ADDRESS + "/per/Gooddetail/collect";
    //购物车下单接口
    String CREATEORDER = SERVER_ADDRESS + "/per/Order/createOrder";
    //系统消息接口
    String SYSTEMMESSAGE = SERVER_ADDRESS + "/per/Message/message";
    //平台信息接口
    String MYMESSAGE = SERVER_ADDRESS + "/per/Message/myMessage";
    //留言消息未读数量接口
    String UNREADMSG = SERVER_ADDRESS + "/per/Message/countMsg";
    //信息详情
    String DETAILINFO = SERVER_ADDRESS + "/per/message/detailInfo";
    //问答接口
    String QUESTIONS = SERVER_ADDRESS + "/per/Questions/questions";
    //留言接口
    String QUESTIONREPLAY = SERVER_ADDRESS + "/per/Questions/questionReplay";
    //关于接口
    String ABOUT = SERVER_ADDRESS + "/per/about/customer";
    //分期列表
    String STAGINGLIST = SERVER_ADDRESS + "/per/Planorder/Planorder";
    //分期详情
    String STAGINGDETAILS = SERVER_ADDRESS + "/per/Planorder/planDetail";
    //分期付款接口
    String STAGINGPAY = SERVER_ADDRESS + "/per/Planpay/pay";
    //红包接口
    String REDPACKET = SERVER_ADDRESS + "/per/Personal/redPacket";
    //预存款接口
    String RECHARGE = SERVER_ADDRESS + "/per/Order/recharge";
    //服务订单列表接口
    String SERVICEORDERLIST = SERVER_ADDRESS + "/per/Order/order";
    //服务订单详情接口
    String SERVICEORDERINFO = SERVER_ADDRESS + "/per/Order/orderInfo";
    //删除服务订单接口
    String DELORDER = SERVER_ADDRESS + "/per/Order/delOrder";
    //支付接口
    String PAY = SERVER_ADDRESS + "/per/Pay/pay";
    //意见反馈接口
    String FEEDBACK = SERVER_ADDRESS + "/per/About/feedback";
    //申请加盟接口
    String APPLYJOIN = SERVER_ADDRESS + "/per/Personal/applyJoin";
    //账户总金额接口
    String TOTALMONEY = SERVER_ADDRESS + "/per/Personal/totalMoney";
    //分享图标
    String SHAREICON = "http://web.app-backend.example/public/log/icon.png";
    //二手车列表
    String USEDCARLIST = SERVER_ADDRESS + "/per/Secondcar/carlist";
    //二手车详情
    String USEDCARDETAILS = SERVER_ADDRESS + "/per/Secondcar/cardetail";
    //获取附近门店列表
    String NEARSHOP = SERVER_ADDRESS + "/per/Shop/shop";
    //获取门店详情
    String SHOPINFO = SERVER_ADDRESS + "/per/Shop/shopInfo";
    //新闻分类列表
    String NEWSCATE = SERVER_ADDRESS + "/per/Content/newsCate";
    //新闻列表
    String  NEWSLIST = SERVER_ADDRESS + "/per/Content/newsList";
    //新闻详情
    String  NEWSDETAIL = SERVER_ADDRESS + "/per/Content/newsDetail";
    //车卡分类列表
    String  CARDCATE = SERVER_ADDRESS + "/per/Content/cardCate";
    //车卡列表
    String  CARDLIST = SERVER_ADDRESS + "/per/Content/cardList";
    //车卡详情
    String  CARDDETAIL = SERVER_ADDRESS + "/per/Content/cardDetail";
    //车卡点赞
    String  CARDGOOD =  SERVER_ADDRESS + "/per/Content/cardGood";
    //车卡评论
    String  CARDREPLAY = SERVER_ADDRESS + "/per/Content/cardReplay";
    //车卡发表
    String SENDCARD = SERVER_ADDRESS + "/per/Content/sendCard";
    //密码找回
    String FORGOTPASSWORD = SERVER_ADDRESS + "/per/Login/forgotPassword";
    //提交商城订单接口
    String CREATORDER = SERVER_ADDRESS + "/per/Userorder/creatorder";
    //我的车接口
    String MYCAR = SERVER_ADDRESS + "/per/Gps/myCar";
    //我的车解绑接口
    String REMOVEBINDING = SERVER_ADDRESS + "/per/Gps/removeBinding";
    //绑定接口
    String BINDING = SERVER_ADDRESS + "/per/Gps/binding";
    //获取绑定车辆列表
    String MYCARINFO =SERVER_ADDRESS + "/per/Gps/myCarInfo";
    //获取绑定车辆信息
    String CARINFO = SERVER_ADDRESS + "/per/Gps/carInfo";
    //获取绑定车辆轨迹信息
    String GETTRACK = SERVER_ADDRESS +  "/per/Gps/getTrack";
    //评价确认接口
    String APPRAISE = SERVER_ADDRESS + "/per/Order/appraise";
    //删除二手车收藏接口
    String DELCOLLECT = SERVER_ADDRESS + "/per/Mysecondcar/delCollect";
    //我的收藏二手车列表接口
    String MYCOLLECT = SERVER_ADDRESS + "/per/Mysecondcar/myCollect";
    //我的二手车列表接口
    String MYUSEDCAR =SERVER_ADDRESS + "/per/Mysecondcar/secondList";
    //添加二手车接口
    String ADDCAR =SERVER_ADDRESS + "/per/Secondcar/addcar";
    //推荐商品接口
    String RECOMMENDGOOD = SERVER_ADDRESS + "/per/Memberorder/recommendgood";
    //订单列表接口
    String STOREORDER =SERVER_ADDRESS + "/per/Memberorder/getorder";
    //订单详情接口
    String ORDERDETAIL = SERVER_ADDRESS + "/per/Memberorder/orderdetail";
    //删除订单接口
    String STOREDELORDER = SERVER_ADDRESS + "/per/Memberorder/delorder";
    //取消订单接口
    String CANCELORDER = SERVER_ADDRESS + "/per/Memberorder/cancleOrder";
    //确认订单接口
    String CONFIRMORDER = SERVER_ADDRESS + "/per/Memberorder/confirm";
    //催单接口
    String URGEORDER = SERVER_ADDRESS + "/per/Memberorder/call";
    //提交评价接口
    String SUBMITEVALUATE = SERVER_ADDRESS + "/per/Memberorder/sendordermsg";
    //门店服务详情接口
    String SERVICEINFO = SERVER_ADDRESS + "/per/Shop/serviceInfo";
    //发布问题接口
    String ADDQUESTION = SERVER_ADDRESS + "/per/Questions/addQuestion";
    //问题详情接口
    String QUESTIONSDETAIL = SERVER_ADDRESS + "/per/Questions/questionsDetail";
    //删除二手车接口
    String DELSECONDCAR = SERVER_ADDRESS + "/per/Mysecondcar/delsecondcar";
    //下载链接
    String DOWNLOAD = "http://www.uxinapp.com/app/appInfo.aspx?id=YOUR_APP_ID";

}
