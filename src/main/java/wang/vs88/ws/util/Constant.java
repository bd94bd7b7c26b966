/*
 * Shared app-wide constants: page size, server base address (from the ws.server system property,
 * with a fixed fallback), user relationship codes and default background colour.
 */
package wang.vs88.ws.util;

import android.graphics.Color;

public interface Constant {

    int PAGE_SIZE = 30;
    String SERVER_URL = System.getProperty("ws.server", "http://203.0.113.10:8080");
    //用户关系：没有关系
    int USER_RELATIVE_NO = 0;
    //用户关系： 上家
    int USER_RELATIVE_UPLINE = 1;
    //用户关系： 下家
    int USER_RELATIVE_DOWNLINE = 2;
    int COLOR_BG_DEFAULT = Color.argb(0xff, 0xf2, 0xf2, 0xf2);
}
