/*
 * Exercises the shared gesture object under Robolectric the way an app drives it. setUp
 * initializes it with the application context, confirms that permission is refused, and stores the
 * text of every HandInfo the listener gets. Each test builds 64 by 48 frames with grey, then wraps
 * them as NV21 bytes with yuv or as opaque ARGB ints with argb. Tests then check the received
 * list, the handInfo field and files in the app's files directory. tearDown restores the YUV
 * format and calls cleanUp, so format, saving and gesture history never carry into the next test.
 */
package com.ixsalio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixsalio.model.HandInfo;

import java.io.File;
import java.nio.file.Files;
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
     * Every helper builds frames of this size; process and processInt take height before width, so
     * calls pass H, W.
     */
    private static final int W = 64, H = 48;
    /**
     * Codes for changeImageFormat; tearDown always puts YUV back because one test switches to RGB.
     */
    private static final int YUV = 6, RGB = 2;

    private final IxsaLioGesture gesture = IxsaLioGesture.getInstance();
    /**
     * One text per listener call, in arrival order, so tests can tell one frame's result from the
     * next by index.
     */
    private final List<String> received = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        gesture.initialize(context);
        // Frames are processed and delivered in every test below even though this refusal holds.
        assertFalse(gesture.isUserPermittedToRunService());
        // Storing the text captures each result when it arrives, so later frames cannot change
        // what earlier entries say.
        gesture.handInfotListener = info -> received.add(info.toString());
    }

    @After
    public void tearDown() {
        // Reset first, because changeImageFormatSetsTheBytesOfAPixel leaves RGB set and later
        // tests feed NV21.
        gesture.changeImageFormat(YUV);
        // Clears the last gesture and turns saving off, as
        // cleanUpForgetsTheLastGestureAndStopsSaving checks.
        gesture.cleanUp();
    }

    @Test
    public void libraryLoadsAndInitializeCreatesTheModels() {
        assertTrue(IxsaLioGesture.isLibraryLoadedCorrectly());
        assertNotNull(gesture.handInfo);
        // After initialize the visualization buffer holds 320 * 240 entries before any frame is
        // fed.
        assertEquals(320 * 240, gesture.visualization.frame_rgb.length);
    }

    @Test
    public void byteFrameReachesTheListenerWithTheHand() {
        // A solid white rectangle over x 16..31 and y 8..23 is read as a closed hand.
        gesture.process(yuv(grey(16, 8, 31, 23, false)), H, W);

        assertEquals(1, received.size());
        HandInfo info = gesture.handInfo;
        assertEquals(HandInfo.WarningText.TEXT_NOTHING, info.warning_text);
        // Box values are normalized: x 16 / 64 = 0.25, width 16 / 64 = 0.25, y 8 / 48 and height
        // 16 / 48.
        assertEquals(0.25f, info.tracking_info.bounding_box.top_left.x, 1e-6);
        assertEquals(8f / H, info.tracking_info.bounding_box.top_left.y, 1e-6);
        assertEquals(0.25f, info.tracking_info.bounding_box.width, 1e-6);
        assertEquals(16f / H, info.tracking_info.bounding_box.height, 1e-6);
        // The palm centre is the rectangle's middle: (16 + 31) / 2 = 23.5 over 64 and (8 + 23) / 2
        // = 15.5 over 48.
        assertEquals(23.5f / W, info.tracking_info.palm_center.x, 1e-6);
        assertEquals(15.5f / H, info.tracking_info.palm_center.y, 1e-6);
        // A closed hand with no earlier frame is classed GRAB, but no trigger fires yet; the
        // message argument prints the whole text on failure.
        assertTrue(received.get(0), received.get(0).contains(
                "ManoClass: GRAB ManoGestCont: CONT_CLOSED_HAND ManoGestTrigger: TRIG_NO_GESTURE State: 0 HandSide: HAND_SIDE_FRONT"));
    }

    @Test
    public void intFrameReachesTheListenerWithTheHandOrItsAbsence() {
        // The rectangle covers x 0..63 and y 24..47, the lower half, so the top-left is (0, 24 /
        // 48 = 0.5).
        gesture.processInt(argb(grey(0, 24, 63, 47, false)), H, W);
        assertEquals(0f, gesture.handInfo.tracking_info.bounding_box.top_left.x, 1e-6);
        assertEquals(0.5f, gesture.handInfo.tracking_info.bounding_box.top_left.y, 1e-6);
        assertEquals(0.5f, gesture.handInfo.tracking_info.relative_depth, 1e-6);

        // An all-zero int frame is transparent black; it is still delivered, but with
        // HAND_NOT_FOUND, no fingertips and an empty class text.
        gesture.processInt(new int[W * H], H, W);
        assertEquals(2, received.size());
        assertEquals(HandInfo.Warning.HAND_NOT_FOUND, gesture.handInfo.warning);
        assertEquals(0, gesture.handInfo.tracking_info.fingertips.length);
        assertTrue(received.get(1), received.get(1).contains("ManoClass:  ManoGestCont: CONT_NO_GESTURE"));
    }

    @Test
    public void emptyOrTooSmallFramesAreNotProcessed() {
        // All four calls are dropped before the listener: zero size, a null array, one byte short
        // of the W * H luminance plane, and a 16 x 16 int frame whose length fits but whose size
        // is refused.
        gesture.process(new byte[0], 0, 0);
        gesture.process(null, H, W);
        gesture.process(new byte[W * H - 1], H, W);
        gesture.processInt(new int[16 * 16], 16, 16);
        assertTrue(received.isEmpty());
    }

    @Test
    public void closingTheHandTriggersGrab() {
        // A hollow rectangle, a 3-pixel white border around black, reads as an open hand.
        gesture.process(yuv(grey(16, 8, 31, 23, true)), H, W);
        // Filling it on the next frame closes the hand, and the open-to-closed change fires
        // TRIG_GRAB.
        gesture.process(yuv(grey(16, 8, 31, 23, false)), H, W);

        assertTrue(received.get(0), received.get(0).contains("CONT_OPEN_HAND ManoGestTrigger: TRIG_NO_GESTURE"));
        assertTrue(received.get(1), received.get(1).contains("CONT_CLOSED_HAND ManoGestTrigger: TRIG_GRAB"));
    }

    @Test
    public void savedImagesAreWrittenWhileSavingIsOn() throws Exception {
        int[] pixels = grey(16, 8, 31, 23, false);
        // Saving is on for the first frame only, so exactly one numbered file should appear.
        gesture.enableSaveImages(true);
        assertTrue(gesture.getSaveImagesVal());
        gesture.process(yuv(pixels), H, W);
        gesture.enableSaveImages(false);
        gesture.process(yuv(pixels), H, W);

        // A binary PGM: a P5 header with width, height and maximum 255, then one byte per pixel,
        // 64 * 48 = 3072 bytes.
        byte[] saved = Files.readAllBytes(new File(context.getFilesDir(), "frame_0.pgm").toPath());
        byte[] header = ("P5\n" + W + " " + H + "\n255\n").getBytes();
        assertArrayEquals(header, Arrays.copyOf(saved, header.length));
        assertEquals(header.length + W * H, saved.length);
        assertFalse(new File(context.getFilesDir(), "frame_1.pgm").exists());
    }

    @Test
    public void changeImageFormatSetsTheBytesOfAPixel() {
        // In RGB the NV21 frame of W * H * 3 / 2 bytes is shorter than the W * H * 3 needed, and
        // nothing reaches the listener.
        gesture.changeImageFormat(RGB);
        int[] pixels = grey(16, 8, 31, 23, false);
        gesture.process(yuv(pixels), H, W);
        assertTrue(received.isEmpty());

        byte[] rgb = new byte[W * H * 3];
        for (int i = 0; i < pixels.length; i++) {
            rgb[3 * i] = (byte) pixels[i]; // pure red: dark once weighed as RGB
        }
        // A full-size RGB frame is delivered, but the red-only rectangle yields no hand.
        gesture.process(rgb, H, W);
        assertEquals(1, received.size());
        assertEquals(HandInfo.Warning.HAND_NOT_FOUND, gesture.handInfo.warning);
    }

    @Test
    public void cleanUpForgetsTheLastGestureAndStopsSaving() {
        gesture.process(yuv(grey(16, 8, 31, 23, true)), H, W);
        gesture.enableSaveImages(true);
        // cleanUp comes between the frames; the test initializes again, as setUp does, before the
        // next frame.
        gesture.cleanUp();
        gesture.initialize(context);
        gesture.process(yuv(grey(16, 8, 31, 23, false)), H, W);

        // Entry 1 is the closed frame; with the open-hand history gone it fires no GRAB.
        assertTrue(received.get(1), received.get(1).contains("CONT_CLOSED_HAND ManoGestTrigger: TRIG_NO_GESTURE"));
        // Saving was on before cleanUp, yet no file appears, so cleanUp also reset the save flag.
        assertFalse(new File(context.getFilesDir(), "frame_0.pgm").exists());
    }

    @Test
    public void averageProcessingTimeIsResetEveryMaxFrames() {
        // The times sum to 37, so the integer average is 37 / 3 = 12.
        gesture.processing_times.addAll(Arrays.asList(10, 12, 15));
        gesture.max_frames = 2;
        gesture.frame_counter = 0;
        // With max_frames 2, the second call still returns 12 and then resets the counter, so the
        // third call has no times left and returns 0.
        assertEquals(12, gesture.updateAveragePT());
        assertEquals(12, gesture.updateAveragePT());
        assertEquals(0, gesture.frame_counter);
        assertEquals(0, gesture.updateAveragePT());
        // Restores the window of 200, since the instance outlives this test.
        gesture.max_frames = 200;
    }

    /** A W x H grey frame, black but for a white rectangle; hollow leaves its inside black. */
    private static int[] grey(int x0, int y0, int x1, int y1, boolean hollow) {
        int[] pixels = new int[W * H];
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                // Edge pixels lie within 3 of any side; with x0 16 and x1 31, columns 16..18 and
                // 29..31 are edge and stay white in a hollow rectangle.
                boolean edge = x - x0 < 3 || x1 - x < 3 || y - y0 < 3 || y1 - y < 3;
                pixels[y * W + x] = hollow && !edge ? 0 : 255;
            }
        }
        return pixels;
    }

    /** NV21: the grey pixels as the Y plane, then neutral chroma. */
    private static byte[] yuv(int[] pixels) {
        // NV21 holds a W * H Y plane plus half as many interleaved chroma bytes: 64 * 48 * 3 / 2 =
        // 4608.
        byte[] frame = new byte[W * H * 3 / 2];
        // Chroma 128 means no colour, so only the Y plane carries the picture.
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            // The cast keeps the low 8 bits, so 255 is stored as byte -1, which is 255 when read
            // unsigned.
            frame[i] = (byte) pixels[i];
        }
        return frame;
    }

    private static int[] argb(int[] pixels) {
        int[] frame = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Multiplying by 0x010101 copies the grey level into red, green and blue: 255 gives
            // 0xFFFFFFFF, 0 gives opaque black 0xFF000000.
            frame[i] = 0xFF000000 | pixels[i] * 0x010101;
        }
        return frame;
    }
}
