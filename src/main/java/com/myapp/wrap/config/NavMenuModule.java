/*
 * Drawer menu settings: display options and colors as Strings, plus a button list.
 */
package com.myapp.wrap.config;

import java.util.List;

public class NavMenuModule {
    public String open, showIcon, backgroundColor, color, lineColor;
    public List<ButtonItem> list;
}
