package org.cocos2dx.javascript;

/**
 * 应用配置
 */
class AppConfig {
    //穿山甲广告appId
    static String appId = "YOUR_TT_APP_ID";
    //渠道名，含jrtt、kshou或gdt时由对应的SDK上报
    static String channel = "YOUR_CHANNEL";
}
