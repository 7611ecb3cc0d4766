/*
 * Pins how the model classes turn integer codes into enums and display texts. setEnums and
 * UpdateHandInfo map a hand code and a warning code, UpdateGestureInfo maps the gesture codes, and
 * toString renders the result. Unknown codes keep the previous value and log a message, which
 * logged looks up in ShadowLog. Every test builds fresh objects, so nothing is shared between
 * tests.
 */
package com.ixsalio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void warningCodePicksTheTextAtItsIndexAndAnUnknownCodeKeepsThePrevious() {
        HandInfo info = new HandInfo();
        // Code 1 gives HAND_NOT_FOUND and its matching text.
        info.UpdateHandInfo(1, 1, new TrackingInfo(), new GestureInfo());
        assertEquals(HandInfo.Warning.HAND_NOT_FOUND, info.warning);
        assertEquals(HandInfo.WarningText.WARNING_TEXT_HAND_NOT_FOUND, info.warning_text);

        // The text is picked by the warning code's position: 3 is the lower edge, 7 too close, 5
        // the left edge.
        info.setEnums(0, 3);
        assertEquals(HandInfo.WarningText.WARNING_TEXT_APPROACHING_LOWER_EDGE, info.warning_text);
        info.setEnums(0, 7);
        assertEquals(HandInfo.WarningText.WARNING_TEXT_HAND_TOO_CLOSE, info.warning_text);
        // -1 picks TEXT_NOTHING instead of counting as unknown.
        info.setEnums(0, -1);
        assertEquals(HandInfo.WarningText.TEXT_NOTHING, info.warning_text);
        info.setEnums(0, 5);
        assertEquals(HandInfo.WarningText.WARNING_TEXT_APPROACHING_LEFT_EDGE, info.warning_text);

        // 7 is no hand code and 42 no warning code, so warning and warning_text keep the left-edge
        // values from code 5, and each miss is logged with its value.
        info.setEnums(7, 42);
        assertEquals(HandInfo.Warning.APPROACHING_LEFT_EDGE, info.warning);
        assertEquals(HandInfo.WarningText.WARNING_TEXT_APPROACHING_LEFT_EDGE, info.warning_text);
        assertTrue(logged("Hand enum not found, its value is 7"));
        assertTrue(logged("Warning enum not found, its value is 42"));
    }

    @Test
    public void gestureCodesDecodeIntoEnumsAndTexts() {
        GestureInfo info = new GestureInfo();
        info.UpdateGestureInfo(4, 2, 2, 3, 1);
        // The enum and its text differ in name: TAP is shown as TRIG_TAP_POINTING.
        assertEquals(GestureInfo.ManoGestureTrigger.TAP, info.mano_gesture_trigger);
        assertEquals("TRIG_TAP_POINTING", info.mano_gesture_trigger_text);
        assertEquals("CONT_CLOSED_HAND", info.mano_gesture_continuous_text);
        assertEquals("POINTER", info.mano_class_text);
        assertEquals("HAND_SIDE_BACK", info.hand_side_text);
        // State is kept as the plain number passed.
        assertEquals(3, info.state);

        // sparse ids: 7 is PICK, not the eighth value; 5 is no trigger and keeps PICK
        info.UpdateGestureInfo(-1, 7, -1, 0, -1);
        info.UpdateGestureInfo(-1, 5, -1, 0, -1);
        assertEquals("TRIG_PICK", info.mano_gesture_trigger_text);
        // The -1 codes here give an empty class text, CONT_NO_GESTURE and UNKNOWN side, so -1 is a
        // known empty value, and only the trigger miss is logged.
        assertEquals("", info.mano_class_text);
        assertEquals("CONT_NO_GESTURE", info.mano_gesture_continuous_text);
        assertEquals("UNKNOWN", info.hand_side_text);
        assertTrue(logged("Trigger enum not found, its value is 5"));
    }

    @Test
    public void toStringShowsTheDecodedValues() {
        HandInfo info = new HandInfo();
        // These codes decode to GRAB, CONT_OPEN_HAND, TRIG_GRAB, state 0 and HAND_SIDE_FRONT,
        // which the text must repeat in that order.
        info.gesture_info.UpdateGestureInfo(2, 4, 0, 0, 0);
        // toString prints the three coordinates comma-separated, then the two sizes joined by a
        // bare comma, in the order passed.
        info.tracking_info.bounding_box.UpdateBoundingBox(new Point3f(0.25f, 0.5f, 0f), 0.5f, 0.25f);
        // Warning code 0 also picks TEXT_NOTHING, which opens the text.
        info.setEnums(1, 0);

        String text = info.toString();
        assertTrue(text, text.startsWith("HandInfoInternal:  Warning: TEXT_NOTHING"));
        assertTrue(text, text.contains("ManoClass: GRAB ManoGestCont: CONT_OPEN_HAND ManoGestTrigger: TRIG_GRAB State: 0 HandSide: HAND_SIDE_FRONT"));
        // A new HandInfo reports five fingertips without any frame.
        assertTrue(text, text.contains("N_Fingertips: 5"));
        assertTrue(text, text.contains("TL: 0.25, 0.5, 0.0 Size: 0.5,0.25"));
    }

    private static boolean logged(String message) {
        // Exact equality, so a message must match character for character.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(message));
    }
}
