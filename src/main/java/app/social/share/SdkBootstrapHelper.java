/*
 * Static init hook taking the main activity; its body is empty.
 */
package app.social.share;

import com.myapp.app.MainActivity;

public class SdkBootstrapHelper {
    public static void init(MainActivity activity) {
    }
}
