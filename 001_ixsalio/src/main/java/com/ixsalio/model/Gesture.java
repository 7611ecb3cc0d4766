/*
 * Holds one gesture reading as public fields: a box (x, y, w, h), gesture type and pose ids, an
 * initializing flag and a depth estimate, plus two name lists and a toString for logging.
 */
package com.ixsalio.model;

import android.util.Log;

public class Gesture {
    private static final String TAG = "Gesture";

    public double x;
    public double y;
    public double w;
    public double h;

    /**
     * Ids start at -1, outside both name arrays' index range, so any lookup by id must check it
     * first.
     */
    public int gestureTypeID=-1;

    public boolean initializing;

    public int poseId =-1;

    public double depth_estimation;


    public static final String[] gestures = {
            "CLICK",
            "DROP",
            "GRAB-BACK",
            "GRAB-FRONT",
            "PICK",
            "RELEASE-BACK",
            "RELEASE-FRONT",
            "TAP"
    };


    public static final String[] poses = {
            "GRAB BACK OPEN",
            "GRAB BACK HALF-OPEN",
            "GRAB CLOSED",
            "GRAB PALM OPEN",
            "GRAB PALM HALF-OPEN",
            "GRAB PALM CLOSED",
            "PINCH OPEN",
            "PINCH CLOSE",
            "POINT OPEN",
            "POINT CLOSED"
    };


    public Gesture(){
        Log.d(TAG, "Gesture: cnstructor");
        depth_estimation = -1;
    }

    @Override
    public String toString() {
        return "Gesture{" +
                "x=" + x +
                ", y=" + y +
                ", w=" + w +
                ", h=" + h +
                ", gestureTypeID=" + gestureTypeID +
                ", initializing=" + initializing +
                ", poseId=" + poseId +
                ", depth_estimation=" + depth_estimation +
                '}';
    }


    /**
     * True only when both width and height are positive; a zero or negative side counts as no
     * hand.
     */
    boolean hasHand() {
        if (w > 0 && h > 0) {
            return true;
        }
        return false;
    }

}
