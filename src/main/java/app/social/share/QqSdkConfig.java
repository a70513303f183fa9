package app.social.share;

import com.myapp.app.MainActivity;
import com.myapp.utils.Utils;

public class QqSdkConfig {

    public static MainActivity activity;
    public static void init(MainActivity activity){
        QqSdkConfig.activity=activity;
        String QQ_APPID= Utils.getMeta(activity,"QQ_APPID");
        if(QQ_APPID!=null && QQ_APPID.isEmpty()){
            return;
        }
    }

    public static void shareWebPage(String url, String title, String desc, String imageUrl){
    }

    public static void release(){
    }

    public static void handleResult(String scene) {
    }
}
