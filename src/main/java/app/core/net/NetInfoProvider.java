/*
 * Gets the active network from the system connectivity service through the shared MainActivity
 * instance and reports whether it is connected and whether it is "none", "wifi" or "mobile".
 */
package app.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.myapp.app.MainActivity;
import com.myapp.model.NetInfoModel;

public class NetInfoProvider {

    public static NetInfoModel getNetInfoModel() {
        ConnectivityManager manager = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        NetInfoModel model = new NetInfoModel();
        model.connected = info != null && info.isConnected();
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        model.type = !model.connected ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        return model;
    }
}
