package com.telvaren.View.view.zxing.zxing.camera;

/**
 * Settings of the barcode scanner's camera. The scan frame is at most MAX_FRAME_WIDTH by
 * MAX_FRAME_HEIGHT px; screens may set both before they open the scanner, and the values stay
 * for every later scan.
 */
public class CameraManager {
    public static int MAX_FRAME_WIDTH = 675;
    public static int MAX_FRAME_HEIGHT = 675;
}
