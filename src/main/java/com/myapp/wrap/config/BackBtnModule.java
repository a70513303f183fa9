/*
 * Back or exit button settings; every flag and option is kept as a String.
 */
package com.myapp.wrap.config;

public class BackBtnModule {
    public String open, back, clearCookie, type, stat, exitConfirm;
}
