/*
 * Plain holder with only a public string field named open.
 */
package com.myapp.wrap.config;

public class HideBottomModule {
    public String open;
}
