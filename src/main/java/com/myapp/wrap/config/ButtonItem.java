/*
 * One configurable button or menu entry, used in header, drawer and footer lists.
 */
package com.myapp.wrap.config;

public class ButtonItem {
    public String action, url, icon, label, msg;
}
