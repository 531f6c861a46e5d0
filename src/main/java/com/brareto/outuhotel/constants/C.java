package com.brareto.outuhotel.constants;

/**
 * @file C.java
 * @brief 常量类
 *    定义整个app用到的一些常量
 *
 */
public class C {
    /**保存酒店id： 保存名 */
    public static final String SHARED_PREFERENCES_SAVE_HOTEL_ID_NAME = "SharedHotelId";
    /**保存酒店id： key */
    public static final String SHARED_PREFERENCES_HOTEL_ID_KEY = "SharedHotelId_key";

}
