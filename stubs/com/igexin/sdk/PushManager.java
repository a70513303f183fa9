/*
 * Keeps aliases and tags only in in-memory sets on one shared instance; initialize does nothing.
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 替身：个推推送 SDK（Maven Central 没有）。只有 GetuiHelper 调用的成员，
 * 在本机保存绑定的别名和标签。
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final Set<String> aliases = new HashSet<>();
    private final Set<String> tags = new HashSet<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    // 本机替身没有推送服务器可连
    public void initialize(Context context) {
    }

    public boolean bindAlias(String alias) {
        if (alias == null || alias.isEmpty()) {
            return false;
        }
        aliases.add(alias);
        return true;
    }

    public boolean unBindAlias(String alias) {
        return aliases.remove(alias);
    }

    public boolean setTag(String[] newTags) {
        if (Arrays.asList(newTags).contains("")) {
            return false;
        }
        tags.clear();
        tags.addAll(Arrays.asList(newTags));
        return true;
    }
}
