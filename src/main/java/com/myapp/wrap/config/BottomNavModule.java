/*
 * Bottom navigation settings: colors and display options as Strings, plus one button list.
 */
package com.myapp.wrap.config;

import java.util.List;

public class BottomNavModule {
    public String open, backgroundColor, color, selectedColor, showType, show;
    public List<ButtonItem> list;
}
