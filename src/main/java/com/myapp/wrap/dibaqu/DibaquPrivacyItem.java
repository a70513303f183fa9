/*
 * Has the same String fields as PrivacyModule, but as a separate type.
 */
package com.myapp.wrap.dibaqu;

public class DibaquPrivacyItem {
    public String open, title, content, cancleBtn, confirmBtn, leftLink, rightLink, leftText, rightText, type;
}
