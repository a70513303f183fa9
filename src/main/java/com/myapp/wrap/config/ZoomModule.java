/*
 * Holds one public string field, open, and nothing else.
 */
package com.myapp.wrap.config;

public class ZoomModule {
    public String open;
}
