/*
 * Checks the active network through Utils.isDeviceOnline using the Application instance, so
 * callers need no Context; MyApplication.onCreate must have run first.
 */
package bc.gn.app.connect.the.word.MitUtils.AdsGridServiceUtils;

import bc.gn.app.connect.the.word.MyApplication;
import bc.gn.app.connect.the.word.utils.Utils;

/**
 * Tells whether a network is up, over the application's context.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        return Utils.isDeviceOnline(MyApplication.getInstance());
    }
}
