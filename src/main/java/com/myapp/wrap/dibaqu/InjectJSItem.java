/*
 * Has the same fields as InjectJSModule, with injectJSURL in place of bufanJSURL.
 */
package com.myapp.wrap.dibaqu;

public class InjectJSItem {
    public String open, quoteJs, injectJSURL, type, url, content;
}
