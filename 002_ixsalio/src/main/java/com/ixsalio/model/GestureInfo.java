/*
 * Converts integer gesture codes into enum fields and display text for one hand. UpdateGestureInfo
 * first maps the raw codes to enums through setEnums, stores the state, then rebuilds the four
 * text fields from those enums; toString prints only the cached text, so it shows the result of
 * the last update. A code that matches no enum constant is logged and leaves that field unchanged.
 */
package com.ixsalio.model;

import android.util.Log;

public class GestureInfo {

    public ManoClass mano_class;
    public ManoGestureContinuous mano_gesture_continuous;
    public ManoGestureTrigger mano_gesture_trigger;
    public HandSide hand_side;
    public int state;

    public String mano_gesture_continuous_text = "";
    public String mano_class_text = "";
    public String hand_side_text = "";
    public String mano_gesture_trigger_text = "";
    private String TAG = "GestureInfo";

    /**
     * A value of -1 means no hand; setEnums matches the incoming class code against these values.
     */
    public enum ManoClass  {
        NO_HAND(-1), GRAB(0), PINCH(1), POINTER(2);

        private final int value;

        ManoClass(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    public enum HandSide {
        NOT_FOUND(-1), FRONT_VIEW(0), BACK_VIEW(1);

        private final int value;

        HandSide(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes start at 1 and skip 0, so a continuous code of 0 matches no constant and keeps the
     * previous value.
     */
    public enum ManoGestureContinuous {
        NO_GESTURE(-1), HOLD(1), OPEN_HAND(2), OPEN_PINCH(3), CLOSED_HAND(4), POINTER(5);

        private final int value;

        ManoGestureContinuous(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ManoGestureTrigger {
        /**
         * Codes 5 and 6 are not defined; setEnums logs them and keeps the previous trigger.
         */
        NO_GESTURE(-1), CLICK(1), TAP(2), RELEASE(3), GRAB(4), PICK(7), DROP(8);

        private final int value;

        ManoGestureTrigger(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * hand_side is not set here and stays null until setEnums matches a side code; the text fields
     * stay empty until the first update.
     */
    public GestureInfo() {
        mano_class = ManoClass.NO_HAND;
        mano_gesture_continuous = ManoGestureContinuous.NO_GESTURE;
        mano_gesture_trigger = ManoGestureTrigger.NO_GESTURE;
    }

    /**
     * Order matters: the text helpers switch on the enum fields, so setEnums must run before them.
     */
    public void UpdateGestureInfo(int mano_g_cont, int mano_g_trigg, int mano_c, int s, int h_side) {
        setEnums(mano_g_cont, mano_g_trigg, mano_c, h_side);
        this.state = s;

        mano_class_text = getManoClassText();
        hand_side_text = getHandSideText();
        mano_gesture_continuous_text = getManoGestureContinuousText();
        mano_gesture_trigger_text = getManoGestureTriggerText();
    }

    /**
     * Each enum is searched linearly for a constant whose value equals the code, stopping at the
     * first match. Example: gesture_trigger 7 matches PICK; 5 matches nothing, so an error is
     * logged and mano_gesture_trigger keeps its earlier value. found_enum is reset before each
     * search so one match cannot hide a later miss.
     */
    public void setEnums(int gesture_continuous, int gesture_trigger, int cls, int side) {
        boolean found_enum = false;

        //Gesture Trigger
        for (int i = 0; i < ManoGestureTrigger.values().length; i++) {
            if (ManoGestureTrigger.values()[i].getValue() == gesture_trigger) {
                mano_gesture_trigger = ManoGestureTrigger.values()[i];
                found_enum = true;
                break;
            }
        }

        if(!found_enum)
            Log.e(TAG,"Trigger enum not found, its value is " + gesture_trigger);

        //Gesture Continuous
        found_enum = false;
        for (int i = 0; i < ManoGestureContinuous.values().length; i++) {
            if (ManoGestureContinuous.values()[i].getValue() == gesture_continuous) {
                mano_gesture_continuous = ManoGestureContinuous.values()[i];
                found_enum = true;
                break;
            }
        }

        if(!found_enum)
            Log.e(TAG,"Continuous enum not found, its value is " + gesture_continuous);


        //Hand class
        found_enum = false;
        for (int i = 0; i < ManoClass.values().length; i++) {
            if (ManoClass.values()[i].getValue() == cls) {
                mano_class = ManoClass.values()[i];
                found_enum = true;
                break;
            }
        }

        if(!found_enum)
            Log.e(TAG,"ManoClass enum not found, its value is " + cls);


        //hand side
        found_enum = false;
        for (int i = 0; i < HandSide.values().length; i++) {
            if (HandSide.values()[i].getValue() == side) {
                hand_side = HandSide.values()[i];
                found_enum = true;
                break;
            }
        }

        if(!found_enum)
            Log.e(TAG,"Handside enum not found, its value is " + side);
    }

    /**
     * Prefixes the name with CONT_, e.g. OPEN_PINCH becomes CONT_OPEN_PINCH.
     */
    private String getManoGestureContinuousText() {
        String manogesture_continuous_st = "";
        switch (mano_gesture_continuous) {
            case CLOSED_HAND:
                manogesture_continuous_st += "CONT_CLOSED_HAND";
                break;
            case HOLD:
                manogesture_continuous_st += "CONT_HOLD";
                break;
            case NO_GESTURE:
                manogesture_continuous_st += "CONT_NO_GESTURE";
                break;
            case OPEN_HAND:
                manogesture_continuous_st += "CONT_OPEN_HAND";
                break;
            case OPEN_PINCH:
                manogesture_continuous_st += "CONT_OPEN_PINCH";
                break;
            case POINTER:
                manogesture_continuous_st += "CONT_POINTER";
                break;
            default:
                manogesture_continuous_st += "UNKNOWN";
                break;
        }

        return manogesture_continuous_st;
    }

    private String getManoGestureTriggerText() {
        String manogesture_trigger_st = "";
        switch (mano_gesture_trigger) {
            case CLICK:
                manogesture_trigger_st += "TRIG_CLICK";
                break;
            case GRAB:
                manogesture_trigger_st += "TRIG_GRAB";
                break;
            case NO_GESTURE:
                manogesture_trigger_st += "TRIG_NO_GESTURE";
                break;
            case RELEASE:
                manogesture_trigger_st += "TRIG_RELEASE";
                break;
            case TAP:
                // TAP is the one trigger whose text differs from its constant name.
                manogesture_trigger_st += "TRIG_TAP_POINTING";
                break;
            case PICK:
                manogesture_trigger_st += "TRIG_PICK";
                break;
            case DROP:
                manogesture_trigger_st += "TRIG_DROP";
                break;
            default:
                manogesture_trigger_st += "UNKNOWN";
                break;
        }

        return manogesture_trigger_st;
    }

    /**
     * NOT_FOUND falls to the default branch and yields UNKNOWN.
     */
    private String getHandSideText() {
        String hand_side_st = "";
        switch (hand_side) {
            case BACK_VIEW:
                hand_side_st += "HAND_SIDE_BACK";
                break;
            case FRONT_VIEW:
                hand_side_st += "HAND_SIDE_FRONT";
                break;
            default:
                hand_side_st += "UNKNOWN";
                break;
        }

        return hand_side_st;
    }

    /**
     * NO_HAND hits the default branch, which appends nothing, so it yields an empty string.
     */
    private String getManoClassText() {
        String manoclass_st = "";
        switch (mano_class) {
            case GRAB:
                manoclass_st += "GRAB";
                break;
            case PINCH:
                manoclass_st += "PINCH";
                break;
            case POINTER:
                manoclass_st += "POINTER";
                break;
            default:
                break;
        }

        return manoclass_st;
    }

    @Override
    public String toString() {
        String manoclass_st = " ManoClass: " + mano_class_text;
        String manogesture_continuous_st = " ManoGestCont: " +  mano_gesture_continuous_text;
        String manogesture_trigger_st = " ManoGestTrigger: " + mano_gesture_trigger_text;
        String state_st = " State: " + state;
        String hand_side_st = " HandSide: " +  hand_side_text;

        String to_string = "\n\t GestureInfo: " + manoclass_st + manogesture_continuous_st + manogesture_trigger_st + state_st + hand_side_st;

        return to_string;
    }
}
