// Stand-in for the Baidu location SDK (com.baidu.location): no positioning is done. start()
// reports one location, read from the app's settings file assets/settings.properties (keys
// location_province, location_city, location_district, location_address, location_latitude,
// location_longitude), to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Location client.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * The options do not change the reported location.
     */
    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Starts the client; the location is delivered by a later pass of the main message queue.
     */
    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = readLocation();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The location from the settings file.
     */
    private BDLocation readLocation() {
        Properties props = new Properties();
        try {
            InputStream in = context.getAssets().open("settings.properties");
            try {
                props.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BDLocation(
                props.getProperty("location_province"),
                props.getProperty("location_city"),
                props.getProperty("location_district"),
                props.getProperty("location_address"),
                Double.parseDouble(props.getProperty("location_latitude", "0")),
                Double.parseDouble(props.getProperty("location_longitude", "0")));
    }
}
