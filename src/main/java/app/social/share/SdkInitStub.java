/*
 * Static init hook taking the main activity, with an empty body.
 */
package app.social.share;

import com.myapp.app.MainActivity;

/**
 * @noinspection unused
 */
public class SdkInitStub {

    public static void init(MainActivity activity){
    }
}
