/*
 * Agreement dialog texts, button labels, links and type, all kept as Strings.
 */
package com.myapp.wrap.config;

public class PrivacyModule {
    public String open, title, content, cancleBtn, confirmBtn, leftLink, rightLink, leftText, rightText, type;
}
