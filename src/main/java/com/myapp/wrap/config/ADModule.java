/*
 * Holds advertising settings; every value, time included, is a String.
 */
package com.myapp.wrap.config;

public class ADModule {
    public String open, time, action, url;
}
