/*
 * No-network setting that holds only an open flag, as a String.
 */
package com.myapp.wrap.config;

public class NoNetModule {
    public String open;
}
