/*
 * Raw button entry converted by ConfigAdapter.adapterButton; all three fields start empty.
 */
package com.myapp.wrap.dibaqu;

public class DibaquBtnItem {
    public String icon = "", text = "", action = "";
}
