/*
 * Holds four integer feature settings; the no-argument constructor sets all of them to 0, and
 * Session uses that default.
 */
package com.ixsalio.model;

public class Features {

    public int pinch_poi;
    public int skeleton_in_3d;
    public int enabled_gestures;
    public int prediction;

    public Features(int pinch_poi, int skeleton_in_3d, int enabled_gestures, int prediction) {
        this.pinch_poi = pinch_poi;
        this.skeleton_in_3d = skeleton_in_3d;
        this.enabled_gestures = enabled_gestures;
        this.prediction = prediction;
    }

    public Features() {
        this.pinch_poi = 0;
        this.skeleton_in_3d = 0;
        this.enabled_gestures = 0;
        this.prediction = 0;
    }

}
