package com.brareto.outuhotel.constants;

/**
 * @file Url.java
 * @brief URL常量类
 *        各种接口url的集合
 *
 */
public class Url {
    /**url*/
    public static String FORMAL_URL = "https://www.sample-hotel.example/app";

    /**
     * Differs from FORMAL_URL only in the first label of the host, and like it ends without a
     * trailing slash, which is why every endpoint path below starts with one: a plain string join
     * then yields a single separator. Which base a request uses is decided by the calling code,
     * not here. GET_CODE_URL and SEND_PHONECODE_URL hold the same path as two separate fields, so
     * editing one leaves the other unchanged. PIC_FIRST and PIC_SECOND use plain http on their own
     * host and are image address pieces, not paths for either base.
     */
    public static String BASIC_URL = "https://wx.sample-hotel.example/app";

    /**更换图形验证码 URL*/
    public static String IMG_CODE_URL = "/user/imgcode";

    /**发送手机验证码 URL*/
    public static String REG_CODE_URL = "/user/sendregcode";

    /**验证手机验证码 URL*/
    public static String VERIFY_CODE_URL = "/user/verifyphonecode";

    /**提交注册 URL*/
    public static String REGISTER_URL = "/user/phonecodereg";

    /**发送验证码 */
    public static String GET_CODE_URL = "/user/sendphonecode";

    /**登录*/
    public static String LOGIN_URL = "/user/login";

    /**修改用户信息*/
    public static String EDIT_INFO = "/user/edituserinfo";

    /**修改用户手机号*/
    public static String EDIT_PHONE = "/user/editphone";

    /**获取用户信息 */
    public static String GET_USER_INFO = "/user/getuserinfo";

    /**修改用户密码*/
    public static String EDIT_PASSWORD = "/user/editpassword";

    /**重置密码*/
    public static String RESET_PASSWORD = "/user/resetpassword";

    /**发送手机验证码*/
    public static String SEND_PHONECODE_URL = "/user/sendphonecode";

    /**获取酒店列表*/
    public static String GET_HOTEL_LIST = "/hotel/hotelList";

    /**获取酒店详情*/
    public static String GET_HOTEL_INFO = "/hotel/hotelInfo";

    /** 获取酒店评论列表*/
    public static String GET_HOTEL_COMMENT = "/hotel/hotelComment";

    /**图片链接*/
    public static String PIC_FIRST = "http://pics.demo-studio.example/public/hotel/images/facilities/";
    /**图片链接*/
    public static String PIC_SECOND = "/thumb_";

    /**获取常用联系人 */
    public static String GET_CONTACT = "/user/getFavoriteContact";

    /**新增联系人 */
    public static String MORE_CONTACT = "/user/addFavoriteContact";

    /**获取常用发票地址*/
    public static String GET_ADDRESS = "/user/getFavoriteAddress";

    /**新增发票地址*/
    public static String MORE_ADDRESS = "/user/addFavoriteAddress";

    /**获取常用发票抬头*/
    public static String GET_TITLE = "/user/getFavoriteInvoiceHeader";

    /**新增发票抬头*/
    public static String MORE_TITLE = "/user/addFavoriteInvoiceHeader";

    /**修改联系人*/
    public static String UPDATE_CONTACT = "/user/updateFavoriteContact";

    /**修改发票地址*/
    public static String UPDATE_ADDRESS = "/user/updateFavoriteAddress";

    /**修改发票抬头*/
    public static String UPDATE_TITLE = "/user/updateFavoriteInvoiceHeader";

    /**上传图片*/
    public static String UPLOAD_PIC = "/user/uploadImage";

    /**添加酒店评论*/
    public static String ADD_COMMENT = "/user/addHotelComment";

    /**获取价格*/
    public static String GET_PRICE = "/hotel/getPrice";

    /**获取总价*/
    public static String GET_TOTALPRICE = "/order/getPrice";

    /**创建订单*/
    public static String CREATE_ORDER = "/order/createOrder";

    /**获取订单列表*/
    public static String GET_ORDER_LIST = "/order/getOrderListByUser";

    /**获取订单 详情*/
    public static String GET_ORDER_INFO = "/order/getOrderInfo";

    /**取消订单*/
    public static String CANCEL_ORDER = "/order/cancelOrder";

    /**获取 banner */
    public static String GET_BANNER = "/picture/getBanner";

    /** 获取余额 */
    public static String GET_BALANCE = "/user/getWalletBalance";

    /**获取钱包收益 */
    public static String GET_PROFIT = "/user/getWalletProfit";

    /**添加意见反馈*/
    public static String ADD_FEEDBACK = "/user/addFeedback";

    /**获取酒店 环境相册*/
    public static String GET_HOTEL_PHOTO = "/hotel/getHotelPhoto";

    /**获取酒店房间相册*/
    public static String GET_ROOM_PHOTO = "/hotel/getRoomTypePhoto";

    /**按照城市获取 地标信息*/
    public static String GET_CITY_LANDMARK = "/hotel/landmarkByCity";

    /**获取所有城市*/
    public static String GET_CITY_LIST = "/hotel/getCityList";

    /**充值*/
    public static String CHARGE_WALLET = "/user/rechargeWallet";

    /**余额支付*/
    public static String WALLET_PAY = "/pay/payByWallet";

    /** 退款申请*/
    public static String REFUND_ORDER = "/order/refundOrder";

    /**获取退款信息*/
    public static String REFUND_INFO = "/order/getRefundInfo";

    /** 退房*/
    public static String CHECK_OUT = "/order/checkOut";

    /** 获取房间号*/
    public static String GET_ROOM = "/hotelcontrol/getRoom";

    /** 获取房间设备列表*/
    public static String ROOM_DEVICE = "/hotelcontrol/getDevicesList";

    /**获取房间设备状态*/
    public static String DEVICE_STATUS = "/hotelcontrol/getDeviceStatus";

    /**设置设备状态*/
    public static String SET_DEVICE_STATUS = "/hotelcontrol/setDeviceStatus";


    /**获取品牌列表*/
    public static String GET_BRAND = "/hotel/getBrandList";

    /**获取床型列表*/
    public static String GET_BEDTYPE = "/hotel/getBedTypeList";

    /**获取星级列表*/
    public static String GET_STAR = "/hotel/getStarList";

    /**获取设施列表*/
    public static String GET_FACILITY = "/hotel/getFacilityList";

    /**收藏酒店*/
    public static String ADD_COLLECT = "/user/addCollectionHotel";

    /**删除酒店收藏*/
    public static String DEL_COLLECT = "/user/delCollectionHotel";

    /**获取收藏列表*/
    public static String COLLECT_LIST = "/user/getCollectionList";

    /**根据id 获取酒店列表*/
    public static String HISTORY_HOTELS = "/hotel/getHotelListByIds";

    /**获取 通知列表*/
    public static String NOTICE_INFO_LIST = "/user/getNoticeList";

    /**获取虚拟币列表*/
    public static String VIRTUAL_CUR_LIST = "/pay/getFictitiousCurrencyList";

    /**虚拟币支付*/
    public static String VIRTUAL_PAY = "/pay/hpd";

    /**统计通知数量*/
    public static String COUNT_NOTICE = "/user/countNotice";

    /**获取支付通知*/
    public static String GET_PAY_NOTICE = "/pay/getPayNotice";

    /**通知设为已读*/
    public static String READ_NOTICE_BY_TYPE = "/user/readNoticeByType";
}
