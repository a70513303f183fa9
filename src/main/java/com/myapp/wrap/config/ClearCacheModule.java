/*
 * Plain data holder with two public string fields and no methods.
 */
package com.myapp.wrap.config;

public class ClearCacheModule {
    public String open;
    public String auto_clear;
}
