/*
 * Converts a JSON configuration into the app's own AppConfig model. parseConfig deserializes the
 * text with Gson into the static dibaqu field, then adapterConfig reads that field and builds a
 * fresh ConfigData and AppConfig, publishing them through AppConfig's static data, Instance and
 * isParsedConfig. Boolean switches and numeric modes become string flags such as "1" and "0" or
 * numbered types. Every button list passes through adapterButton, which maps action keywords to
 * numeric action codes. Both adapter methods read dibaqu, so it must be set before either is
 * called.
 */
package com.myapp.wrap.dibaqu;

import com.google.gson.Gson;
import com.myapp.wrap.config.ADModule;
import com.myapp.wrap.config.AppBarModule;
import com.myapp.wrap.config.AppConfig;
import com.myapp.wrap.config.BackBtnModule;
import com.myapp.wrap.config.BottomDialogModule;
import com.myapp.wrap.config.BottomNavModule;
import com.myapp.wrap.config.ButtonItem;
import com.myapp.wrap.config.ConfigData;
import com.myapp.wrap.config.DownMenuModule;
import com.myapp.wrap.config.GuideModule;
import com.myapp.wrap.config.HideBottomModule;
import com.myapp.wrap.config.InjectJSModule;
import com.myapp.wrap.config.InstallTipModule;
import com.myapp.wrap.config.KeepScreenOnModule;
import com.myapp.wrap.config.LoadingStyleModule;
import com.myapp.wrap.config.LongPressModule;
import com.myapp.wrap.config.NavMenuModule;
import com.myapp.wrap.config.NoNetModule;
import com.myapp.wrap.config.PrivacyModule;
import com.myapp.wrap.config.RefreshModule;
import com.myapp.wrap.config.ScanModule;
import com.myapp.wrap.config.StatusBarModule;
import com.myapp.wrap.config.SwipeBackModule;
import com.myapp.wrap.config.SystemShareModule;
import com.myapp.wrap.config.UserAgentModule;
import com.myapp.wrap.config.X5Module;
import com.myapp.wrap.config.ZoomModule;

import java.util.ArrayList;

public class ConfigAdapter {

    /**
     * Source configuration read by adapterConfig and adapterButton; parseConfig sets it and resets
     * it to null when parsing or adapting throws.
     */
    public static DibaquConfig dibaqu;

    /**
     * Rebuilds the global AppConfig from dibaqu, replacing AppConfig.data and AppConfig.Instance
     * with new objects on each call. isParsedConfig is set to true before any source field is
     * read, so if a later step throws, Instance is left partly filled and only parseConfig's catch
     * sets the flag back to false.
     */
    public static void adapterConfig() {
        ConfigData data = new ConfigData();
        data.code = 1;
        data.msg = "";
        data.data = new AppConfig();
        AppConfig.data = data;
        AppConfig.Instance = data.data;
        AppConfig.isParsedConfig = true;

        // Orientation is fixed at "1"; dibaqu.screenOrientation is not consulted here.
        AppConfig.Instance.orientation = "1";
        AppConfig.Instance.appUrl = dibaqu.url;

        AppConfig.Instance.guide = new GuideModule();
        // Any guide count above 0 turns the guide on; 0 or a negative count turns it off.
        AppConfig.Instance.guide.open = dibaqu.guide > 0 ? "1" : "0";
        AppConfig.Instance.guide.color = dibaqu.guideEnterMainPageButtonColor;

        AppConfig.Instance.useX5 = new X5Module();
        AppConfig.Instance.useX5.open = "0";

        AppConfig.Instance.advertising = new ADModule();
        AppConfig.Instance.advertising.open = dibaqu.supportSplash ? "1" : "0";
        // splashTime is passed through unchanged as a string, while action and url are left empty.
        AppConfig.Instance.advertising.time = dibaqu.splashTime;
        AppConfig.Instance.advertising.action = "";
        AppConfig.Instance.advertising.url = "";

        AppConfig.Instance.statusBar = new StatusBarModule();
        AppConfig.Instance.statusBar.open = dibaqu.isSupportConfigureStatueBarColor?"1":"0";
        // Type "2" when the background extends under the status bar, otherwise "1".
        AppConfig.Instance.statusBar.type = dibaqu.isSupportStatusBarBackgroundExtend?"2":"1";
        AppConfig.Instance.statusBar.backgroundColor = dibaqu.statusBarColor;
        // Only mode 1 gives dark-content; 0 or any other number gives light-content.
        AppConfig.Instance.statusBar.barStyle = dibaqu.statusBarTextColorMode == 1 ? "dark-content":"light-content";

        AppConfig.Instance.header = new AppBarModule();
        AppConfig.Instance.header.open = dibaqu.supportActionBar ? "1" : "0";
        AppConfig.Instance.header.backgroundColor = dibaqu.actionBarColor;
        AppConfig.Instance.header.color = dibaqu.titleColor;
        AppConfig.Instance.header.title = dibaqu.titleBarText;
        // Icons are converted in list order, so the header keeps the source ordering; DibaquConfig
        // starts these lists empty, so a missing key gives no buttons.
        AppConfig.Instance.header.left = new ArrayList<>();
        for (int index=0;  index < dibaqu.leftActionBarIcons.size(); index++) {
            DibaquBtnItem button = dibaqu.leftActionBarIcons.get(index);
            AppConfig.Instance.header.left.add(adapterButton(button));
        }
        AppConfig.Instance.header.right = new ArrayList<>();
        for (int index=0;  index < dibaqu.rightActionBarIcons.size(); index++) {
            DibaquBtnItem button = dibaqu.rightActionBarIcons.get(index);
            AppConfig.Instance.header.right.add(adapterButton(button));
        }

        AppConfig.Instance.drawer = new NavMenuModule();
        AppConfig.Instance.drawer.open = dibaqu.supportSideBar ? "1" : "0";
        AppConfig.Instance.drawer.showIcon = dibaqu.supportSideBarLogo ? "1" : "0";
        AppConfig.Instance.drawer.backgroundColor = dibaqu.sideBarBackgroundColor;
        AppConfig.Instance.drawer.color = dibaqu.sideBarTextAndIconColor;
        // lineColor reuses sideBarTextAndIconColor because the source has no separate field for
        // it.
        AppConfig.Instance.drawer.lineColor = dibaqu.sideBarTextAndIconColor;
        AppConfig.Instance.drawer.list = new ArrayList<>();
        for (int index=0;  index < dibaqu.sideBar.size(); index++) {
            DibaquBtnItem button = dibaqu.sideBar.get(index);
            AppConfig.Instance.drawer.list.add(adapterButton(button));
        }

        AppConfig.Instance.footer = new BottomNavModule();
        AppConfig.Instance.footer.open = dibaqu.supportNavigator ? "1" : "0";
        AppConfig.Instance.footer.backgroundColor = dibaqu.menuBackgroundColor;
        AppConfig.Instance.footer.color = dibaqu.menuTextColor;
        AppConfig.Instance.footer.selectedColor = dibaqu.menuPressedTextColor;
        // showType defaults to "3" and becomes "1" only when the first menu item has a non-empty
        // icon; e.g. an empty menu, or a first item with icon "", keeps "3". Only the first item
        // is checked, so the rest of the list follows its choice.
        AppConfig.Instance.footer.showType = "3";

        if (dibaqu.menu.size() > 0) {
            if (!dibaqu.menu.get(0).icon.isEmpty()) {
                AppConfig.Instance.footer.showType = "1";
            }
        }
        // footer.show is always "1", independent of supportNavigator.
        AppConfig.Instance.footer.show = "1";

        AppConfig.Instance.footer.list = new ArrayList<>();
        for (int index=0;  index < dibaqu.menu.size(); index++) {
            DibaquBtnItem button = dibaqu.menu.get(index);
            AppConfig.Instance.footer.list.add(adapterButton(button));
        }

        AppConfig.Instance.bottomBar = new BottomDialogModule();
        AppConfig.Instance.bottomBar.open = "0";

        AppConfig.Instance.longPress = new LongPressModule();
        // Long press itself is always on; its options come from three source flags, with
        // isSupportLongPressCopy driving both copyText and copyUrl, and the remaining options
        // forced to "0".
        AppConfig.Instance.longPress.open = "1";
        AppConfig.Instance.longPress.downloadImg = dibaqu.supportLongPressSavePicture ? "1" : "0";
        AppConfig.Instance.longPress.copyText = dibaqu.isSupportLongPressCopy ? "1" : "0";
        AppConfig.Instance.longPress.copyUrl = dibaqu.isSupportLongPressCopy ? "1" : "0";
        AppConfig.Instance.longPress.qrcode = dibaqu.supportQRCodeScan ? "1" : "0";
        AppConfig.Instance.longPress.copyImgUrl = "0";
        AppConfig.Instance.longPress.openWeb = "0";
        AppConfig.Instance.longPress.qecodeOpenWeb = "0";
        AppConfig.Instance.longPress.wxShareImg = "0";
        AppConfig.Instance.longPress.shareImg = "0";

        AppConfig.Instance.loadStyle = new LoadingStyleModule();
        AppConfig.Instance.loadStyle.open = "1";
        AppConfig.Instance.loadStyle.color = dibaqu.loadingAnimationColor;
        // Source type 0 maps to "2" and any other value to "1", so the numbering differs between
        // the two models.
        AppConfig.Instance.loadStyle.type = dibaqu.loadingAnimationType == 0? "2": "1";

        AppConfig.Instance.noNet = new NoNetModule();
        AppConfig.Instance.noNet.open = dibaqu.noNet ? "1" : "0";

        AppConfig.Instance.userAgent = new UserAgentModule();
        // An empty UserAgent turns the override off; the field defaults to "" in DibaquConfig, so
        // a missing key also gives "0".
        AppConfig.Instance.userAgent.open = dibaqu.UserAgent.isEmpty() ? "0" : "1";
        AppConfig.Instance.userAgent.type = "1";
        AppConfig.Instance.userAgent.content = dibaqu.UserAgent;

        AppConfig.Instance.skidBack = new SwipeBackModule();
        AppConfig.Instance.skidBack.open = dibaqu.skidBack ? "1" : "0";

        AppConfig.Instance.dropdownBar = new DownMenuModule();
        AppConfig.Instance.dropdownBar.open = "0";

        AppConfig.Instance.hideBottom = new HideBottomModule();
        AppConfig.Instance.hideBottom.open = dibaqu.hideBottom ? "1" : "0";

        AppConfig.Instance.fresh = new RefreshModule();
        AppConfig.Instance.fresh.open = dibaqu.supportPullToRefresh ? "1" : "0";

        AppConfig.Instance.injectJs = new InjectJSModule();
        // JS injection and the privacy agreement both start off and are copied field by field only
        // when the source object is present, so their open flag is the raw JSON string. The source
        // injectJSURL is stored in bufanJSURL.
        AppConfig.Instance.injectJs.open = "0";
        InjectJSItem injectJs = dibaqu.injectJs;
        if (injectJs != null) {
            AppConfig.Instance.injectJs.open = injectJs.open;
            AppConfig.Instance.injectJs.quoteJs = injectJs.quoteJs;
            AppConfig.Instance.injectJs.bufanJSURL = injectJs.injectJSURL;
            AppConfig.Instance.injectJs.type = injectJs.type;
            AppConfig.Instance.injectJs.url = injectJs.url;
            AppConfig.Instance.injectJs.content = injectJs.content;
        }

        AppConfig.Instance.agreement = new PrivacyModule();
        AppConfig.Instance.agreement.open = "0";
        DibaquPrivacyItem privacy = dibaqu.agreement;
        if(privacy != null) {
            AppConfig.Instance.agreement.open = privacy.open;
            AppConfig.Instance.agreement.title = privacy.title;
            AppConfig.Instance.agreement.content = privacy.content;
            AppConfig.Instance.agreement.cancleBtn = privacy.cancleBtn;
            AppConfig.Instance.agreement.confirmBtn = privacy.confirmBtn;
            AppConfig.Instance.agreement.leftLink = privacy.leftLink;
            AppConfig.Instance.agreement.rightLink = privacy.rightLink;
            AppConfig.Instance.agreement.leftText = privacy.leftText;
            AppConfig.Instance.agreement.rightText = privacy.rightText;
            AppConfig.Instance.agreement.type = privacy.type;
        }

        AppConfig.Instance.share = new SystemShareModule();
        AppConfig.Instance.share.open = dibaqu.isSupportShare ? "1" : "0";

        AppConfig.Instance.scan = new ScanModule();
        AppConfig.Instance.scan.open = "0";

        AppConfig.Instance.installTip = new InstallTipModule();
        AppConfig.Instance.installTip.open = dibaqu.installTip ? "1" : "0";

        AppConfig.Instance.exit = new BackBtnModule();
        // exitMode sets three flags: "0" gives open "0", type "1", exitConfirm "0"; "1" gives open
        // "1", type "2", exitConfirm "0"; "2" gives open "1", type "1", exitConfirm "1". Any other
        // string, including the default "", gives open "1", type "1", exitConfirm "0".
        if (dibaqu.exitMode.equals("0")) {
            AppConfig.Instance.exit.open = "0";
        } else {
            AppConfig.Instance.exit.open = "1";
        }
        AppConfig.Instance.exit.back = "1";
        AppConfig.Instance.exit.clearCookie = dibaqu.clearCookie?"1":"0";
        AppConfig.Instance.exit.type = dibaqu.exitMode.equals("1") ? "2" : "1";
        AppConfig.Instance.exit.stat = "1";
        AppConfig.Instance.exit.exitConfirm = dibaqu.exitMode.equals("2") ? "1" : "0";

        AppConfig.Instance.zoom = new ZoomModule();
        AppConfig.Instance.zoom.open = dibaqu.isSupportZoom ? "1" : "0";

        AppConfig.Instance.keepScreen = new KeepScreenOnModule();
        AppConfig.Instance.keepScreen.open = dibaqu.keepScreen ? "1" : "0";
    }

    public static ButtonItem adapterButton(DibaquBtnItem origin) {
        ButtonItem item = new ButtonItem();
        item.action = "";
        item.url = "";
        item.icon = origin.icon;
        item.label = origin.text;
        item.msg = "";
        if (origin.action.startsWith("@home")) {
            item.action = "1";
        } else if (origin.action.startsWith("@forward")) {
            item.action = "2";
        } else if (origin.action.startsWith("@back")) {
            item.action = "3";
        } else if (origin.action.startsWith("@refresh")) {
            item.action = "4";
        }  else if (origin.action.startsWith("@scan")) {
            item.action = "5";
        } else if (origin.action.startsWith("@clearCache")) {
            item.action = ""; //不支持清除缓存
        } else if (origin.action.startsWith("@exit")) {
            item.action = "1002";
        } else if (origin.action.startsWith("@systemBrowser")) {
            item.action = "1001";
            // "@systemBrowser|x" yields url "x"; without a '|' the split has one element and index
            // 1 throws ArrayIndexOutOfBoundsException. Splitting is on every '|', so a URL
            // containing '|' is cut at its first one.
            item.url = origin.action.split("\\|")[1];
        } else if (origin.action.startsWith("http")) {
            item.action = "1000";
            item.url = origin.action;
        } else if (origin.action.startsWith("@share")) {
            item.action = "9";
            // shareUrl falls back to the home url when null or empty; e.g. shareUrl "" gives
            // dibaqu.url. The share text goes into msg.
            item.url = dibaqu.shareUrl;
            if (item.url == null || item.url.isEmpty()) {
                item.url = dibaqu.url;
            }
            item.msg = dibaqu.shareText;
        } else if (origin.action.startsWith("@sideBar")) {
            item.action = "99";
        }
        return item;
    }

    /**
     * Entry point that parses configText into dibaqu and then adapts it. Any exception, from
     * malformed JSON or from a null field met while adapting, is printed and resets dibaqu to null
     * and isParsedConfig to false. The Instance that was built is left in place, so isParsedConfig
     * is the only signal of failure. For null or empty text Gson returns null, and the
     * NullPointerException raised in adapterConfig takes the same path.
     */
    public static void parseConfig(String configText) {
        Gson gson = new Gson();
        try {
            dibaqu = gson.fromJson(configText, DibaquConfig.class);
            adapterConfig();
        } catch (Exception e) {
            e.printStackTrace();
            dibaqu = null;
            AppConfig.isParsedConfig = false;
        }
    }
}
