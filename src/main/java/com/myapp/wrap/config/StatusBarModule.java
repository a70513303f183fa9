/*
 * Status bar settings: open flag, type, background color and bar style, as Strings.
 */
package com.myapp.wrap.config;

public class StatusBarModule {
    public String open, type, backgroundColor, barStyle;
}
