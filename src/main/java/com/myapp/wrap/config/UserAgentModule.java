/*
 * User agent settings: open flag, type and content, all kept as Strings.
 */
package com.myapp.wrap.config;

public class UserAgentModule {
    public String open, type, content;
}
