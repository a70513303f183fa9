package app.social.share;

import com.myapp.app.MainActivity;

/**
 * @noinspection unused
 */
public class SdkStatus {
    public static boolean ready;

    public static void init(MainActivity activity){
    }

    public static boolean isAvailable(String key){
        if(!isReady())return false;
        return false;
    }

    public static boolean isReady() {
        return ready;
    }

    public static int readyCode(String[] args) {
        if(!isReady())return 0;

        return 1;
    }

    public static boolean isEnabled(String key) {
        if(!isReady())return false;
        return false;
    }
}
