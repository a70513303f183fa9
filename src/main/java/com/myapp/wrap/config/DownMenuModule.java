/*
 * Dropdown bar setting that holds only an open flag, as a String.
 */
package com.myapp.wrap.config;

public class DownMenuModule {
    public String open;
}
