/*
 * Stores itself in a static field in onCreate. getInstance returns null until the Application's
 * onCreate has run.
 */
package bc.gn.app.connect.the.word;

import android.app.Application;

/**
 * Keeps the running application, whose context ConnectivityReceiver asks for the network state.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static MyApplication getInstance() {
        return mInstance;
    }
}
