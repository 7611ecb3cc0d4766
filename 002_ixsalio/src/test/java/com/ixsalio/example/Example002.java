/*
 * Asserts nothing: it prints the load result, then the LicenseStatus, then one HandInfo per
 * delivered frame. It stops at any licence answer other than LICENSE_OK.
 */
package com.ixsalio.example;

import com.ixsalio.IxsaLioGesture;
import com.ixsalio.model.LicenseStatus;
import com.ixsalio.model.ManoSettings;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays an app's part with the 002 library, with Robolectric as the Android host: it loads the
 * library and initializes it with the serial key given by -Dkey. Only a granted licence goes on,
 * to feed the image files named by -Dimages (comma-separated) and print each HandInfo. Run by the
 * README's command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example002 {

    @Test
    public void run() throws IOException {
        System.out.println("Library loaded: " + IxsaLioGesture.isLibraryLoadedCorrectly());
        // Initialize runs even when loading failed, and the licence answer alone decides whether
        // to go on.
        IxsaLioGesture gesture = IxsaLioGesture.getInstance();
        ManoSettings settings = new ManoSettings(ManoSettings.Platform.ANDROID,
                ManoSettings.ImageFormat.RGBA_FORMAT, System.getProperty("key"));
        LicenseStatus status = gesture.initialize(RuntimeEnvironment.getApplication(), settings);
        System.out.println(status);
        // Any other answer, such as the KEY_NOT_FOUND or INCORRECT_INPUT answers the tests see,
        // ends the run without feeding images.
        if (status.license_answer != LicenseStatus.LicenseAnswer.LICENSE_OK) {
            return;
        }
        // The listener is set only after a granted licence, so each printed HandInfo belongs to
        // one fed image.
        gesture.handInfotListener = info -> System.out.println(info);
        for (String name : System.getProperty("images", "").split(",")) {
            BufferedImage image = ImageIO.read(new File(name));
            int width = image.getWidth(), height = image.getHeight();
            // getRGB packs each pixel as ARGB, row by row with scansize width; processFrameInt
            // takes width before height.
            gesture.processFrameInt(image.getRGB(0, 0, width, height, null, 0, width), width, height);
        }
        gesture.cleanUp();
    }
}
