/*
 * Script injection settings; every field, url or inline content alike, is a String.
 */
package com.myapp.wrap.config;

public class InjectJSModule {
    public String open, quoteJs, bufanJSURL, type, url, content;
}
