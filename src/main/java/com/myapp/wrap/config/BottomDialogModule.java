/*
 * Plain holder for a single public string switch named open.
 */
package com.myapp.wrap.config;

public class BottomDialogModule {
    public String open;
}
