/*
 * Holds per-session parameters sent to native code with each frame: orientation, add-on, two
 * smoothing factors, features and a status flag. The no-argument constructor gives neutral
 * defaults, and setFlag lets the flag change after the session is built.
 */
package com.ixsalio.model;

/**
 * Defines parameters per session
 */
public class Session {
    public enum Orientation {
        NO_ORIENTATION(-1), LANDSCAPE_RIGHT(4), LANDSCAPE_LEFT(3), PORTRAIT(1), PORTRAIT_INVERTED(2);

        private final int value;

        Orientation(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Flags {
        /**
         * Non-zero codes in the 1000 range describe image size problems; NO_FLAG is 0.
         */
        NO_FLAG(0), IMAGE_SIZE_IS_ZERO(1000), IMAGE_IS_TOO_SMALL(1001);

        private final int value;

        Flags(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    public enum AddOn {
        ADD_ON_DEFAULT(0), ADD_ON_ARKIT(1), ADD_ON_CORE(2), ADD_ON_VUFORIA(3), ADD_ON_FOUNDATION(4);

        private final int value;

        AddOn(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    };

    public Flags flag;
    public Orientation orientation;
    public AddOn add_on;
    public float tracking_smoother;
    public float gesture_smoother;
    public Features features;

    /**
     * Defaults: no orientation, the default add-on, both smoothers at 0 and a Features object with
     * every field 0.
     */
    public Session() {
        flag = Flags.NO_FLAG;
        orientation = Orientation.NO_ORIENTATION;
        add_on = AddOn.ADD_ON_DEFAULT;
        tracking_smoother = 0;
        gesture_smoother = 0;
        features = new Features();
    }

    /**
     * Keeps the given Features reference as is, so later changes to that object are seen through
     * this session.
     */
    public Session(Flags flag, Orientation orientation, AddOn add_on, float tracking_smoother,
                   float gesture_smoother, Features features)
    {
        this.flag = flag;
        this.orientation = orientation;
        this.add_on = add_on;
        this.tracking_smoother = tracking_smoother;
        this.gesture_smoother = gesture_smoother;
        this.features = features;
    }

    /**
     * Replaces only the flag; the other settings are untouched.
     */
    public void setFlag(Flags flag)
    {
        this.flag = flag;
    }
}
