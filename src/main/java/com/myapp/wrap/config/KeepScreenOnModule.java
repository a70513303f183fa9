/*
 * Plain holder for a single public string switch named open.
 */
package com.myapp.wrap.config;

public class KeepScreenOnModule {
    public String open;
}
