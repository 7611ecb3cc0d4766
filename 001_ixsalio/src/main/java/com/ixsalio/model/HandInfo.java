/*
 * Groups one frame's results: a TrackingInfo, a GestureInfo and a warning with its text. The
 * constructor fills every field, so toString works before any update. UpdateHandInfo checks the
 * hand and warning codes, derives the warning text and stores the two given objects by reference,
 * replacing the ones made in the constructor.
 */
package com.ixsalio.model;

import android.util.Log;

public class HandInfo {
	public TrackingInfo tracking_info;
	public GestureInfo gesture_info;
	public Warning warning;
	public WarningText warning_text;

	static String TAG = "HandInfoJava";

	public enum Hand{
		UNKNOWN(-1),
		LEFT(0),
		RIGHT(1);

		private final int value;

		private Hand(int val) {
			value = val;
		}

		public int getValue() {
			return value;
		}
	}

	public enum Warning{
		NO_WARNING(-1),
		NOTHING(0), //No important warning to show
		HAND_NOT_FOUND(1),
		CANT_DIFFERENTIATE_BACKGROUND(2),
		APPROACHING_LOWER_EDGE(3),
		APPROACHING_UPPER_EDGE(4),
		APPROACHING_LEFT_EDGE(5),
		APPROACHING_RIGHT_EDGE(6),
		HAND_TOO_CLOSE(7),
		NOISE(8);

		private final int value;

		private Warning(int val) {
			value = val;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Constants are ordered to line up with Warning codes 0 to 8, because setWarningText indexes
	 * them by code; CANT_DIFFERENTIATE_BACKGROUND (2) reads WARNING_NOT_DEFINED and NOISE (8)
	 * reads WARNING_NOT_DEFINED_. A Warning code above 8 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public enum WarningText
    {
        TEXT_NOTHING ("NOTHING"),
        WARNING_TEXT_HAND_NOT_FOUND ("HAND_NOT_FOUND"),
		WARNING_NOT_DEFINED ("NOT_DEFINED_WARNING"),
		WARNING_TEXT_APPROACHING_LOWER_EDGE ("APPROACHING_LOWER_EDGE_WARNING"),
		WARNING_TEXT_APPROACHING_UPPER_EDGE ("APPROACHING_UPPER_EDGE_WARNING"),
		WARNING_TEXT_APPROACHING_LEFT_EDGE ("APPROACHING_LEFT_EDGE_WARNING"),
		WARNING_TEXT_APPROACHING_RIGHT_EDGE ("APPROACHING_RIGHT_EDGE_WARNING"),
		WARNING_TEXT_HAND_TOO_CLOSE ("HAND_TOO_CLOSE_TO_CAMERA"),
		WARNING_NOT_DEFINED_ ("NOT_DEFINED_WARNING_");


        private final String value;

        private WarningText(String val) {
            value = val;
        }

        public String getValue() {
            return value;
        }
    }

	public HandInfo(){
		warning = Warning.NO_WARNING;
		warning_text = WarningText.TEXT_NOTHING;
		tracking_info = new TrackingInfo();
		gesture_info = new GestureInfo();
	}

	/**
	 * The hand code is only checked against Hand and logged when absent; a matching warning code
	 * sets warning and its text, while an unmatched one keeps the previous warning.
	 */
	public void setEnums(int hand_, int warning_){
		boolean found_enum = false;
		for( int i = 0; i < HandInfo.Hand.values().length; i++){
			if( HandInfo.Hand.values()[i].getValue() == hand_ ){
				found_enum = true;
				break;
			}
		}
		if( found_enum == false ){ Log.e( TAG, "Hand enum not found, its value is " + hand_);}

		found_enum = false;
		for( int i = 0; i < HandInfo.Warning.values().length; i++){
			if( HandInfo.Warning.values()[i].getValue() == warning_ ){
				this.warning = HandInfo.Warning.values()[i];
				found_enum = true;
				setWarningText();
				break;
			}
		}
		if( found_enum == false ){ Log.e( TAG, "Warning enum not found, its value is " + warning_);}
	}

	public void UpdateHandInfo( int hand_, int warning_, TrackingInfo tracking_info_, GestureInfo gesture_info_ ){
		setEnums( hand_, warning_ );

		this.tracking_info = tracking_info_;
		this.gesture_info = gesture_info_;

		// Repeats the text step so warning_text follows warning even when the warning code was not
		// found.
		setWarningText();
	}

	/**
	 * Picks the WarningText at position warning.getValue(). For example, HAND_NOT_FOUND (1)
	 * selects the entry at index 1, WARNING_TEXT_HAND_NOT_FOUND. NO_WARNING (-1) gets
	 * TEXT_NOTHING, as in the constructor.
	 */
	public void setWarningText(){
		this.warning_text = WarningText.values()[Math.max(this.warning.getValue(), 0)];
	}

	@Override
	public String toString() {
		String warning_st = " Warning: " + warning_text;
		// gesture_info and tracking_info must be non-null here, or this throws
		// NullPointerException.
		String to_return = "HandInfoInternal: " + warning_st + gesture_info.toString() + tracking_info.toString();
		return to_return;
	}

}
