/*
 * System share setting that holds a single String open flag.
 */
package com.myapp.wrap.config;

public class SystemShareModule {
    public String open;
}
