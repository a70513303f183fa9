/*
 * Gson target for the JSON configuration that ConfigAdapter turns into AppConfig. Fields are
 * public and filled by name from the JSON. The four button lists and the strings UserAgent and
 * exitMode start non-null, so ConfigAdapter can read them when their keys are missing.
 */
package com.myapp.wrap.dibaqu;

import java.util.ArrayList;
import java.util.List;

public class DibaquConfig {
    public String appVersion;
    public String packageName;
    public String name;
    public String appId;
    public String qqAppId;
    public String wxAppId;
    public String wxAppScrect;
    public String jPushId;
    public String umengId;
    public String url; // 首页URL
    public boolean isLoadRealAddressByUrl; // 是否直接通过url加载
    public long pack_at;
    public String webViewType;
    public String secureId;
    public String secureUrl;
    public String secureMsg;

    public boolean keepScreen;  // 保持屏幕常亮
    public int screenOrientation; // 屏幕方向
    public boolean supportPhoneBook; // 支持通讯录权限
    public boolean supportAdBlock; // 支持去广告功能
    public boolean supportQRCodeScan; // 支持二维码扫码
    public boolean supportScheme; // 支持协议
    public boolean supportForwardBackGesture; // 支持前进后退手势
    public boolean supportRightSlideGoBack; // 支持右滑返回手势
    public boolean supportPullToRefresh; // 支持下拉刷新
    public boolean supportLongPressSavePicture; // 是否支持长按保存图片
    public boolean isSupportLongPressCopy; // 支持长按复制
    public boolean isSupportZoom; // 支持网页缩放
    public boolean supportDownloadFile; // 支持文件下载
    public boolean isSupportShowSplashSkipButton; // 支持显示启动页跳过按钮
    public boolean isSupportSplashTime; // 倒计时结束自动进入主界面
    public boolean supportUpgradeTip; // 支持更新提示
    public boolean isSupportConfigureStatueBarColor; // 支持配置状态栏颜色
    public boolean supportFullScreen; // 支持配置是否全屏
    public boolean isSupportShare; // 支持分享
    public boolean noNet; // 没网显示视图
    public boolean isSupportStatusBarBackgroundExtend; // 支持状态栏背景颜色延伸

    /**
     * An empty default lets ConfigAdapter call isEmpty() on a missing key; empty means no custom
     * user agent.
     */
    public String UserAgent = "";

    public String guideEnterMainPageButtonColor; //进入按钮颜色
    public String loadingAnimationColor; //动画颜色
    /**
     * ConfigAdapter maps 0 to loading type "2" and any other value to "1".
     */
    public int loadingAnimationType; //动画类型 0/1
    public boolean hideBottom; //隐藏底部按钮
    /**
     * Only the first item's icon decides whether the footer shows icons.
     */
    public List<DibaquBtnItem> menu = new ArrayList<>(); //底部按钮
    public String menuBackgroundColor; //底部按钮颜色
    public String menuTextColor; //底部按钮颜色
    public String menuPressedTextColor; //底部按钮颜色
    /**
     * 1 selects dark-content status bar text; any other value selects light-content.
     */
    public int statusBarTextColorMode; //状态栏文字颜色模式

    public String shareUrl;//分享链接
    public String shareText; //分享文本

    public InjectJSItem injectJs; //js注入

    public DibaquPrivacyItem agreement; //隐私政策

    public boolean installTip; //安装提示
    public boolean clearCookie; //清除Cookie
    /**
     * Compared with "0", "1" and "2" to set the exit flags; equals is called on it, so the
     * non-null default matters.
     */
    public String exitMode = ""; //退出模式

    /**
     * 顶部操作栏
     */
    public boolean supportActionBar; // 支持操作栏
    public String actionBarColor; // 操作栏颜色
    public String titleColor; // 标题颜色
    public String titleBarText; // 标题文字
    /**
     * Lists start empty so missing keys give no buttons instead of a null list.
     */
    public List<DibaquBtnItem> leftActionBarIcons = new ArrayList<>(); // 操作栏左边操作按钮
    public List<DibaquBtnItem> rightActionBarIcons = new ArrayList<>(); // 操作栏右边操作按钮

    /**
     * 侧边栏
     */
    public boolean supportSideBar; // 支持侧边栏
    public boolean supportSideBarLogo; // 侧边栏显示图标
    public String sideBarBackgroundColor; //侧边栏背景
    public String sideBarTextAndIconColor; //侧边栏文字和图标颜色
    public List<DibaquBtnItem> sideBar = new ArrayList<>(); //侧边栏数据

    /**
     * 底部导航栏
     */
    public boolean supportNavigator; // 支持底部导航栏
    public boolean hideNavigatorWhenLandscape; //横屏隐藏导航栏
    public boolean supportGuideEnterMainPageButton; //支持引导页进入主页面按钮
    /**
     * Any value above 0 turns the guide on.
     */
    public int guide; //引导页图

    public boolean supportSplash; // 支持启动页
    public boolean supportWebPageZoom; // 支持网页缩放
    /**
     * Kept as a string and copied unchanged into the splash time.
     */
    public String splashTime; // 启动页时间

    public boolean skidBack; // 支持滑动返回
    public String statusBarColor;
}
