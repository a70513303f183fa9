/*
 * Loading indicator settings: open flag, color and type, all kept as Strings.
 */
package com.myapp.wrap.config;

public class LoadingStyleModule {
    public String open, color, type;
}
