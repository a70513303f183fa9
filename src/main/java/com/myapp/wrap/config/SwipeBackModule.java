/*
 * Swipe-back setting, held in AppConfig as skidBack; a single String open flag.
 */
package com.myapp.wrap.config;

public class SwipeBackModule {
    public String open;
}
