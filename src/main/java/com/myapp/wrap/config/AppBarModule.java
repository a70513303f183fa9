/*
 * Header bar settings: colors and a title as Strings, plus left and right button lists.
 */
package com.myapp.wrap.config;

import java.util.List;

public class AppBarModule {
    public String open, backgroundColor, color, title;
    public List<ButtonItem> left, right;
}
