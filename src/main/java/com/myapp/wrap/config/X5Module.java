/*
 * Plain holder with only a public string field named open.
 */
package com.myapp.wrap.config;

public class X5Module {
    public String open;
}
