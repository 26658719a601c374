/*
 * A lazily made singleton whose getDPI reads the density in dots per inch from the application
 * context's display metrics on every call, caching nothing.
 */
package com.baidu.carlifevehicle.util;

import com.baidu.carlifevehicle.CarLifeApplication;

public class ScreenUtil {
    private static ScreenUtil sScreenUtil;

    public static ScreenUtil getInstance() {
        if (sScreenUtil == null) {
            sScreenUtil = new ScreenUtil();
        }
        return sScreenUtil;
    }

    public int getDPI() {
        return CarLifeApplication.getGlobContext().getResources().getDisplayMetrics().densityDpi;
    }
}
