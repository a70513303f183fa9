/*
 * Guide settings: an open flag and a color, both kept as Strings.
 */
package com.myapp.wrap.config;

public class GuideModule {
    public String open, color;
}
