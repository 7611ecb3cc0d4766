/*
 * Follows one GestureInfo through three updates, each starting from what the last left. A fresh
 * object starts at NO_HAND with no side, and a set of known codes fills every text. A second call
 * keeps all of them except the side. The third replaces the continuous and trigger values and
 * clears the class, and the test ends on the toString layout.
 */
package com.ixsalio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureInfoTest {

    @Test
    public void codesDecodeIntoEnumsAndTextsAndUnknownCodesKeepThePrevious() {
        GestureInfo info = new GestureInfo();
        assertEquals(GestureInfo.ManoClass.NO_HAND, info.mano_class);
        // The side starts null, while the class starts at NO_HAND.
        assertNull(info.hand_side);

        info.UpdateGestureInfo(5, 8, 1, 2, 0);
        assertEquals(GestureInfo.ManoGestureTrigger.DROP, info.mano_gesture_trigger);
        assertEquals("TRIG_DROP", info.mano_gesture_trigger_text);
        assertEquals("CONT_POINTER", info.mano_gesture_continuous_text);
        assertEquals("PINCH", info.mano_class_text);
        assertEquals("HAND_SIDE_FRONT", info.hand_side_text);

        // Every text but the side keeps its earlier value, so these codes are unknown to their
        // fields; the side code maps to UNKNOWN.
        info.UpdateGestureInfo(0, 6, 3, 0, -1);
        assertEquals("TRIG_DROP", info.mano_gesture_trigger_text);
        assertEquals("CONT_POINTER", info.mano_gesture_continuous_text);
        assertEquals("PINCH", info.mano_class_text);
        assertEquals("UNKNOWN", info.hand_side_text);

        // New continuous and trigger codes replace the kept ones, and the class text becomes
        // empty.
        info.UpdateGestureInfo(1, 2, -1, 0, 1);
        assertEquals("CONT_HOLD", info.mano_gesture_continuous_text);
        assertEquals("TRIG_TAP_POINTING", info.mano_gesture_trigger_text);
        assertEquals("", info.mano_class_text);
        // The text opens with a newline and a tab, then labels class, continuous, trigger, state
        // and side; an empty class leaves two spaces after "ManoClass:".
        assertEquals("\n\t GestureInfo:  ManoClass:  ManoGestCont: CONT_HOLD ManoGestTrigger: TRIG_TAP_POINTING State: 0 HandSide: HAND_SIDE_BACK",
                info.toString());
    }
}
