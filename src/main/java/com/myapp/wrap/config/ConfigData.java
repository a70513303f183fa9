/*
 * Wrapper holding a numeric code, message text and an AppConfig payload.
 */
package com.myapp.wrap.config;

public class ConfigData {
    public int code;
    public String msg;
    public AppConfig data;
}
