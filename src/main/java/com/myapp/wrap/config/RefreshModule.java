/*
 * Refresh setting that holds a single String open flag.
 */
package com.myapp.wrap.config;

public class RefreshModule {
    public String open;
}
