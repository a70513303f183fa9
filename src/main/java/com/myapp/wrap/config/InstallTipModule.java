/*
 * Holds one public string field, open, and nothing else.
 */
package com.myapp.wrap.config;

public class InstallTipModule {
    public String open;
}
