/*
 * Holds the whole app configuration as one object that groups one settings module per feature.
 * Most fields carry names that differ from their types; for example, skidBack holds
 * SwipeBackModule and fresh holds RefreshModule. Any field stays null until something assigns it.
 */
package com.myapp.wrap.config;

public class AppConfig {
    /**
     * data, Instance and isParsedConfig are static, so one parsed configuration and its parse flag
     * are shared by the whole process.
     */
    public static ConfigData data;
    public static AppConfig Instance;
    public static boolean isParsedConfig;
    public String orientation, appUrl;
    public GuideModule guide;
    public X5Module useX5;
    public ADModule advertising;
    public StatusBarModule statusBar;
    public AppBarModule header;
    public NavMenuModule drawer;
    public BottomNavModule footer;
    public BottomDialogModule bottomBar;
    public LongPressModule longPress;
    public LoadingStyleModule loadStyle;
    public NoNetModule noNet;
    public UserAgentModule userAgent;
    public SwipeBackModule skidBack;
    public DownMenuModule dropdownBar;
    public HideBottomModule hideBottom;
    public RefreshModule fresh;
    public InjectJSModule injectJs;
    public PrivacyModule agreement;
    public SystemShareModule share;
    public ScanModule scan;
    public InstallTipModule installTip;
    public BackBtnModule exit;
    public ZoomModule zoom;
    public KeepScreenOnModule keepScreen;
}
