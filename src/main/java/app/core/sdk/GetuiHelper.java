/*
 * Static wrapper around the push SDK's PushManager singleton. init must run first, because it sets
 * the shared ready flag. Until then, alias binding returns false and setTags returns 0 without
 * calling the SDK.
 */
package app.core.sdk;

import com.igexin.sdk.PushManager;
import com.myapp.app.MainActivity;

/**
 * @noinspection unused
 */
public class GetuiHelper {
    public static boolean ready;

    public static void init(MainActivity activity){
        PushManager.getInstance().initialize(activity);
        ready = true;
    }

    public static boolean bindAlias(String key){
        if(!isReady())return false;
        return PushManager.getInstance().bindAlias(key);
    }

    public static boolean isReady() {
        return ready;
    }

    public static int setTags(String[] args) {
        if(!isReady())return 0;

        // The SDK's boolean result is turned into 1 for success and 0 otherwise.
        return PushManager.getInstance().setTag(args) ? 1 : 0;
    }

    public static boolean unBindAlias(String key) {
        if(!isReady())return false;
        return PushManager.getInstance().unBindAlias(key);
    }
}
