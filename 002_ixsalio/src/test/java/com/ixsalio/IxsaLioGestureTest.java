/*
 * Drives the shared gesture object as an app would. setUp initializes it with ANDROID, RGBA
 * settings and a key that is answered LICENSE_KEY_NOT_FOUND; frames still reach the listener,
 * whose texts collect in received. Tests feed 80 by 60 frames as RGBA bytes from rgba or opaque
 * ARGB ints from argb, width before height. They check the listener list, handInfo, the session
 * flag that records why a frame was refused, and the PGM written to the files directory. tearDown
 * calls cleanUp so gesture history and saving do not carry over.
 */
package com.ixsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixsalio.model.HandInfo;
import com.ixsalio.model.LicenseStatus.LicenseAnswer;
import com.ixsalio.model.ManoSettings;
import com.ixsalio.model.Point3f;
import com.ixsalio.model.Session;
import com.ixsalio.model.TrackingInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of IxsaLioGesture as an app uses it, with the stand-in engine loaded. */
@RunWith(RobolectricTestRunner.class)
public class IxsaLioGestureTest {
    /**
     * processFrame and processFrameInt take width before height, so calls pass W, H.
     */
    private static final int W = 80, H = 60;

    private final IxsaLioGesture gesture = IxsaLioGesture.getInstance();
    private final List<String> received = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ManoSettings settings = new ManoSettings(ManoSettings.Platform.ANDROID, ManoSettings.ImageFormat.RGBA_FORMAT, "A-KEY");
        // A non-empty unknown key is answered LICENSE_KEY_NOT_FOUND, and every test below still
        // gets frames processed.
        assertEquals(LicenseAnswer.LICENSE_KEY_NOT_FOUND, gesture.initialize(context, settings).license_answer);
        // Text is stored rather than the object, so each entry shows the result as it arrived.
        gesture.handInfotListener = info -> received.add(info.toString());
    }

    @After
    public void tearDown() {
        // The format is fixed by the settings given in setUp, so only cleanUp is needed.
        gesture.cleanUp();
    }

    @Test
    public void initializeReportsTheRefusedLicence() {
        assertTrue(IxsaLioGesture.isLibraryLoadedCorrectly());
        // The status text gives the answer, then machines, days and version.
        assertEquals("License info LICENSE_KEY_NOT_FOUND, machines: 0, days: 0, version: 1.0", gesture.status.toString());

        ManoSettings noKey = new ManoSettings(ManoSettings.Platform.ANDROID, ManoSettings.ImageFormat.RGBA_FORMAT, "");
        // Calling initialize again replaces the answer; an empty key and null settings both give a
        // different answer from an unknown key.
        assertEquals(LicenseAnswer.LICENSE_INCORRECT_INPUT_PARAMETER, gesture.initialize(context, noKey).license_answer);
        assertEquals(LicenseAnswer.LICENSE_INCORRECT_INPUT_PARAMETER, gesture.initialize(context, null).license_answer);
    }

    @Test
    public void byteFrameReachesTheListenerWithHandAndSkeleton() {
        // A solid rectangle over x 20..39 and y 30..44: 20 / 80 = 0.25, 30 / 60 = 0.5, width 20 /
        // 80 = 0.25, height 15 / 60 = 0.25.
        gesture.processFrame(rgba(20, 30, 39, 44, false), W, H);

        assertEquals(Session.Flags.NO_FLAG, gesture.session.flag);
        assertEquals(1, received.size());
        TrackingInfo tracking = gesture.handInfo.tracking_info;
        assertEquals(0.25f, tracking.bounding_box.top_left.x, 1e-6);
        assertEquals(0.5f, tracking.bounding_box.top_left.y, 1e-6);
        assertEquals(0.25f, tracking.bounding_box.width, 1e-6);
        assertEquals(0.25f, tracking.bounding_box.height, 1e-6);
        // The palm centre is the middle column (20 + 39) / 2 = 29.5 and the middle row (30 + 44) /
        // 2 = 37.
        assertEquals(29.5f / W, tracking.palm_center.x, 1e-6);
        assertEquals(37f / H, tracking.palm_center.y, 1e-6);
        // The first fingertip lies on the top row, 30.
        Point3f tip = tracking.fingertips[0];
        assertEquals(30f / H, tip.y, 1e-6);
        // The skeleton holds MAX_JOINTS points; in y it runs from the palm centre at index 0 to
        // the fingertip at the last index.
        assertEquals(TrackingInfo.MAX_JOINTS, tracking.skeleton.length);
        assertEquals(tracking.palm_center.y, tracking.skeleton[0].y, 1e-6);
        assertEquals(tip.y, tracking.skeleton[TrackingInfo.MAX_JOINTS - 1].y, 1e-6);
        assertTrue(received.get(0), received.get(0).contains(
                "ManoClass: GRAB ManoGestCont: CONT_CLOSED_HAND ManoGestTrigger: TRIG_NO_GESTURE State: 0 HandSide: HAND_SIDE_FRONT"));
    }

    @Test
    public void intFrameReachesTheListenerAndANullSessionIsSkipped() {
        // With no session there is nowhere to record a flag, yet the frame is still processed.
        gesture.session = null;
        // White left half: x 0..39 over all 60 rows, so width 40 / 80 = 0.5 and height 60 / 60 =
        // 1.
        gesture.processFrameInt(argb(0, 0, 39, 59), W, H);

        assertEquals(1, received.size());
        assertEquals(0.5f, gesture.handInfo.tracking_info.bounding_box.width, 1e-6);
        assertEquals(1f, gesture.handInfo.tracking_info.bounding_box.height, 1e-6);
        assertEquals(HandInfo.WarningText.TEXT_NOTHING, gesture.handInfo.warning_text);
    }

    @Test
    public void emptyOrTooSmallFramesAreFlaggedAndNotProcessed() {
        // Zero dimensions set IMAGE_SIZE_IS_ZERO.
        gesture.processFrame(new byte[0], 0, 0);
        assertEquals(Session.Flags.IMAGE_SIZE_IS_ZERO, gesture.session.flag);
        // W * H bytes is a quarter of the W * H * 4 an RGBA frame needs, and it is flagged the
        // same way.
        gesture.processFrame(new byte[W * H], W, H);
        assertEquals(Session.Flags.IMAGE_SIZE_IS_ZERO, gesture.session.flag);
        // An 80 x 20 int frame has the right length, but its size is flagged IMAGE_IS_TOO_SMALL.
        gesture.processFrameInt(new int[W * 20], W, 20);
        assertEquals(Session.Flags.IMAGE_IS_TOO_SMALL, gesture.session.flag);
        assertTrue(received.isEmpty());
    }

    @Test
    public void closingTheHandTriggersGrab() {
        // The hollow rectangle reads as an open hand; filling it on the next frame closes it and
        // fires TRIG_GRAB.
        gesture.processFrame(rgba(20, 30, 39, 44, true), W, H);
        gesture.processFrame(rgba(20, 30, 39, 44, false), W, H);

        assertTrue(received.get(0), received.get(0).contains("CONT_OPEN_HAND ManoGestTrigger: TRIG_NO_GESTURE"));
        assertTrue(received.get(1), received.get(1).contains("CONT_CLOSED_HAND ManoGestTrigger: TRIG_GRAB"));
    }

    @Test
    public void cleanUpForgetsTheLastGesture() {
        gesture.processFrame(rgba(20, 30, 39, 44, true), W, H);
        // cleanUp drops the open hand, so the next closed hand fires no trigger; no second
        // initialize is needed here.
        gesture.cleanUp();
        gesture.processFrame(rgba(20, 30, 39, 44, false), W, H);

        assertTrue(received.get(1), received.get(1).contains("CONT_CLOSED_HAND ManoGestTrigger: TRIG_NO_GESTURE"));
    }

    @Test
    public void savedImagesAreWrittenAsPgm() {
        gesture.enableSaveImages(true);
        gesture.processFrame(rgba(20, 30, 39, 44, false), W, H);

        File saved = new File(context.getFilesDir(), "frame_0.pgm");
        // The header "P5\n80 60\n255\n" is 13 characters, plus one byte per pixel even though the
        // input had four: 13 + 4800 = 4813.
        assertEquals(("P5\n" + W + " " + H + "\n255\n").length() + W * H, saved.length());
    }

    @Test
    public void setResolutionUpdatesTheVisualizationSize() {
        // Width then height go into visualization_info.
        gesture.setResolution(640, 480);
        assertEquals(640, gesture.visualization_info.screen_size_width);
        assertEquals(480, gesture.visualization_info.screen_size_height);
    }

    @Test
    public void averageProcessingTimeIsAnIntegerAverageResetEveryMaxFrames() {
        // The times sum to 37, so the integer average is 12.
        gesture.processing_times.addAll(Arrays.asList(10, 12, 15));
        // Starting at 198, the second call reaches the 200-frame window, still returns 12, then
        // resets the counter and clears the times, so the third call returns 0.
        gesture.frame_counter = 198;
        assertEquals(12, gesture.updateAveragePT());
        assertEquals(12, gesture.updateAveragePT());
        assertEquals(0, gesture.frame_counter);
        assertTrue(gesture.processing_times.isEmpty());
        assertEquals(0, gesture.updateAveragePT());
    }

    /** RGBA, black but for a white rectangle; hollow leaves its inside black. */
    private static byte[] rgba(int x0, int y0, int x1, int y1, boolean hollow) {
        byte[] frame = new byte[W * H * 4];
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                // Inside pixels are 3 or more from every side, so hollow frames keep a 3-pixel
                // white border.
                boolean inside = x - x0 > 2 && x1 - x > 2 && y - y0 > 2 && y1 - y > 2;
                // All four bytes of the pixel, alpha included, are set; (byte) 255 is stored as
                // -1.
                Arrays.fill(frame, 4 * (y * W + x), 4 * (y * W + x) + 4, hollow && inside ? 0 : (byte) 255);
            }
        }
        return frame;
    }

    private static int[] argb(int x0, int y0, int x1, int y1) {
        int[] frame = new int[W * H];
        // The background is opaque black; each row's rectangle is then filled with opaque white,
        // and the end index + 1 makes x1 inclusive.
        Arrays.fill(frame, 0xFF000000);
        for (int y = y0; y <= y1; y++) {
            Arrays.fill(frame, y * W + x0, y * W + x1 + 1, 0xFFFFFFFF);
        }
        return frame;
    }
}
