package com.alnetix.zhaoyang.util.reaper;

public class AppInfo {
    public String appName;
    public String pkgName;
    /**
     * Defaults to 1, so every instance counts as a system app until set to 0.
     */
    public int isSystemApp = 1;     // 0 user app; 1 system app.
}
