/*
 * Groups the platform, the pixel format of incoming frames and the serial key that initialize
 * passes to native code.
 */
package com.ixsalio.model;

/**
 * Initialization settings for IxsaLioGesture
 */
public class ManoSettings {
    public enum ImageFormat {
        /**
         * Values are not in declaration order, e.g. BGR_FORMAT is 1 and GRAYSCALE_FORMAT is 5;
         * getValue gives the code for each format.
         */
        GRAYSCALE_FORMAT(5), BGRA_FORMAT(4), RGBA_FORMAT(3), RGB_FORMAT(2), BGR_FORMAT(1), YUV_FORMAT(6), YUV_GRAY_FORMAT(7);

        private final int value;

        ImageFormat(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Platform {
        ANDROID(0);

        private final int value;

        Platform(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    public Platform platform;
    public ImageFormat image_format;
    public String serial_key;

    /**
     * Stores the arguments as given, with no checks for null.
     */
    public ManoSettings(Platform platform, ImageFormat image_format, String serial_key) {
        this.platform = platform;
        this.image_format = image_format;
        this.serial_key = serial_key;
    }
}
