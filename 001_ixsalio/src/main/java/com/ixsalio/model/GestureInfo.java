/*
 * Turns the integer codes of one gesture reading into four enums and caches a display string for
 * each. UpdateGestureInfo calls setEnums first and then the four text getters, which read the
 * fields just set, so the cached texts match the enums; calling setEnums alone leaves the texts,
 * and toString, stale. Codes are matched by getValue, not by ordinal, because they have gaps.
 */
package com.ixsalio.model;

import android.util.Log;

public class GestureInfo {
	public ManoGestureContinuous mano_gesture_continuous;
	public ManoGestureTrigger mano_gesture_trigger;
	public ManoClass mano_class;
	/**
	 * Stored as given, with no check against any enum.
	 */
	public int state;
	public HandSide hand_side;

	private String TAG = "GestureInfo";

	public String mano_gesture_continuous_text = "";
	public String mano_class_text = "";
	public String hand_side_text = "";
	public String mano_gesture_trigger_text = "";

	/**
	 * Each enum keeps its numeric code in value; getValue is what setEnums compares against.
	 */
	public enum ManoClass{
		NO_HAND(-1),
		GRAB(0),
		PINCH(1),
		POINTER(2);

		private final int value;

		private ManoClass(int val) {
			value = val;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * NOT_FOUND has no case in getHandSideText and falls to default, giving "UNKNOWN".
	 */
	public enum HandSide{
		NOT_FOUND(-1),
		FRONT_VIEW(0),
		BACK_VIEW(1);

		private final int value;

		private HandSide(int val) {
			value = val;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Continuous codes start at 1, so 0 matches no constant.
	 */
	public enum ManoGestureContinuous{
		NO_GESTURE(-1),
		HOLD(1),
		OPEN_HAND(2),
		OPEN_PINCH(3),
		CLOSED_HAND(4),
		POINTER(5);

		private final int value;

		private ManoGestureContinuous(int val) {
			value = val;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Codes 5 and 6 match no trigger constant and are only logged.
	 */
	public enum ManoGestureTrigger{
		NO_GESTURE(-1),
		CLICK(1),
		TAP(2),
		RELEASE(3),
		GRAB(4),
		PICK(7),
		DROP(8);

		private final int value;

		private ManoGestureTrigger(int val) {
			value = val;
		}

		public int getValue() {
			return value;
		}
	}

	public GestureInfo(){

	}

	/**
	 * Example: (5, 4, 0, 2, 1) gives POINTER/"CONT_POINTER", GRAB/"TRIG_GRAB", GRAB/"GRAB", state
	 * 2 and BACK_VIEW/"HAND_SIDE_BACK".
	 */
	public void UpdateGestureInfo(int mano_gesture_continuous_, int mano_gesture_trigger_, int mano_class_, int state_, int hand_side_ ){
		setEnums(mano_gesture_continuous_, mano_gesture_trigger_, mano_class_, hand_side_);
		this.state = state_;

		mano_class_text = getManoClassText();
		hand_side_text = getHandSideText();
		mano_gesture_continuous_text = getManoGestureContinuousText();
		mano_gesture_trigger_text = getManoGestureTriggerText();
	}

	/**
	 * Each lookup scans the enum's constants and stops at the first one whose value matches. A
	 * code with no match is logged and the field keeps its previous constant, which is null before
	 * any match; a text getter switching on that null field throws NullPointerException.
	 */
	public void setEnums(int mano_gesture_continuous_, int mano_gesture_trigger_, int mano_class_, int hand_side_){
		boolean found_enum = false;
		for(int i=0; i < ManoGestureTrigger.values().length; i++){
			if(ManoGestureTrigger.values()[i].getValue() == mano_gesture_trigger_) {
				this.mano_gesture_trigger = ManoGestureTrigger.values()[i];
				found_enum = true;
				break;
			}
		}
		// Logging is the only reaction; the method goes on to the next enum.
		if(found_enum == false){ Log.e(TAG, "Trigger enum not found, its value is " + mano_gesture_trigger_); }

		found_enum = false;
		for(int i=0; i < ManoGestureContinuous.values().length; i++){
			if(ManoGestureContinuous.values()[i].getValue() == mano_gesture_continuous_){
				this.mano_gesture_continuous = ManoGestureContinuous.values()[i];
				found_enum = true;
				break;
			}
		}
		if(found_enum == false){ Log.e(TAG, "Continuous enum not found, its value is " + mano_gesture_continuous_); }

		found_enum = false;
		for(int i=0; i < ManoClass.values().length; i++){
			if(ManoClass.values()[i].getValue() == mano_class_){
				this.mano_class = ManoClass.values()[i];
				found_enum = true;
				break;
			}
		}
		if(found_enum == false){ Log.e(TAG, "ManoClass enum not found, its value is " + mano_class_); }

		found_enum = false;
		for(int i=0; i < HandSide.values().length; i++){
			if(HandSide.values()[i].getValue() == hand_side_){
				this.hand_side = HandSide.values()[i];
				found_enum = true;
				break;
			}
		}
		if(found_enum == false){ Log.e(TAG, "Handside enum not found, its value is " + hand_side_); }
	}

	/**
	 * All six constants have a case, so default is reached only if a constant is added without
	 * one.
	 */
	private String getManoGestureContinuousText(){
		String manogesture_continuous_st = "";

		switch(this.mano_gesture_continuous){
			case CLOSED_HAND: 	manogesture_continuous_st += "CONT_CLOSED_HAND"; break;
			case HOLD: 			manogesture_continuous_st += "CONT_HOLD"; break;
			case NO_GESTURE: 	manogesture_continuous_st += "CONT_NO_GESTURE"; break;
			case OPEN_HAND: 	manogesture_continuous_st += "CONT_OPEN_HAND"; break;
			case OPEN_PINCH: 	manogesture_continuous_st += "CONT_OPEN_PINCH"; break;
			case POINTER: 		manogesture_continuous_st += "CONT_POINTER"; break;
			default: 			manogesture_continuous_st += "UNKNOWN";
		}
		return manogesture_continuous_st;
	}

	private String getManoGestureTriggerText(){
		String manogesture_trigger_st = "";

		switch (this.mano_gesture_trigger){
			case CLICK: 		manogesture_trigger_st += "TRIG_CLICK"; break;
			case GRAB: 			manogesture_trigger_st += "TRIG_GRAB"; break;
			case NO_GESTURE:	manogesture_trigger_st += "TRIG_NO_GESTURE"; break;
			case RELEASE: 		manogesture_trigger_st += "TRIG_RELEASE"; break;
			// TAP gets the text "TRIG_TAP_POINTING", which differs from its enum name.
			case TAP: 			manogesture_trigger_st += "TRIG_TAP_POINTING"; break;
			case PICK: 			manogesture_trigger_st += "TRIG_PICK"; break;
			case DROP: 			manogesture_trigger_st += "TRIG_DROP"; break;
			default: 			manogesture_trigger_st += "UNKNOWN";
		}
		return manogesture_trigger_st;
	}

	private String getHandSideText(){
		String hand_side_st = "";
		switch(this.hand_side){
			case BACK_VIEW: 	hand_side_st += "HAND_SIDE_BACK"; break;
			case FRONT_VIEW: 	hand_side_st += "HAND_SIDE_FRONT"; break;
			default: 			hand_side_st += "UNKNOWN";
		}
		return hand_side_st;
	}

	private String getManoClassText(){
		String manoclass_st = "";
		// NO_HAND has no case and there is no default, so it yields an empty string.
		switch(mano_class){
			case GRAB: manoclass_st += "GRAB"; break;
			case PINCH: manoclass_st += "PINCH"; break;
			case POINTER: manoclass_st += "POINTER"; break;
		}
		return manoclass_st;
	}

	@Override
	public String toString() {
		// Reads the cached text fields, not the enums, so it shows what the last UpdateGestureInfo
		// computed.
		String manoclass_st = " ManoClass: " + mano_class_text;
		String manogesture_continuous_st = " ManoGestCont: " + mano_gesture_continuous_text;
		String manogesture_trigger_st = " ManoGestTrigger: " + mano_gesture_trigger_text;
		String state_st =" State: " + state;
		String hand_side_st = " HandSide: " + hand_side_text;

		String to_string = "\n\t " + TAG + ": " + manoclass_st + manogesture_continuous_st + manogesture_trigger_st + state_st + hand_side_st;

		return to_string;
	}
}
