/*
 * Asserts nothing; it prints the load result and the permission answer, then one HandInfo per
 * delivered frame, and returns quietly at the first refusal.
 */
package com.ixsalio.example;

import com.ixsalio.IxsaLioGesture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays an app's part with the 001 library, with Robolectric as the Android host: it loads and
 * initializes the library and asks for the licence. Only a granted licence goes on, to feed the
 * image files named by -Dimages (comma-separated) and print each HandInfo. Run by the README's
 * command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example001 {

    @Test
    public void run() throws IOException {
        System.out.println("Library loaded: " + IxsaLioGesture.isLibraryLoadedCorrectly());
        // Returning rather than failing lets the run end normally; the printed line is the only
        // result.
        if (!IxsaLioGesture.isLibraryLoadedCorrectly()) {
            return;
        }
        IxsaLioGesture gesture = IxsaLioGesture.getInstance();
        gesture.initialize(RuntimeEnvironment.getApplication());
        boolean permitted = gesture.isUserPermittedToRunService();
        System.out.println("User permitted to run the service: " + permitted);
        // Permission is decided during initialize; without it no frame is sent and cleanUp is not
        // reached.
        if (!permitted) {
            return;
        }
        gesture.handInfotListener = info -> System.out.println(info);
        // The property is split on commas, and each name is read as a file and decoded into a
        // BufferedImage.
        for (String name : System.getProperty("images", "").split(",")) {
            BufferedImage image = ImageIO.read(new File(name));
            int width = image.getWidth(), height = image.getHeight();
            // getRGB with offset 0 and scansize width returns packed ARGB ints row by row; height
            // is passed before width, as processInt takes them.
            gesture.processInt(image.getRGB(0, 0, width, height, null, 0, width), height, width);
        }
        gesture.cleanUp();
    }
}
