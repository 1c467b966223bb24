// Stand-in for the Baidu location SDK (com.baidu.location): receives the location found by
// LocationClient.
package com.baidu.location;

/**
 * Location callback, called on the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
