package com.telvaren.Controller;

import android.os.Environment;

/**
 * Local folders for downloaded pictures. Each path is absolute and ends with "/", so a file name
 * can be appended directly.
 */
public class Constants {
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JuMi/";
    //缩略图
    public static String SMAILL_PIC_PATH = ROOT_PATH + "SMAILL_PIC/";
    //商品详情图
    public static String DETAILS_PATH = ROOT_PATH + "PRODUCT_DETAIL/";
    //活动详情图
    public static String ACTIVITY_DETAILS_PATH = ROOT_PATH + "ACTIVITY_DETAIL/";
}
