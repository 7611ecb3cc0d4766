/*
 * Wraps a native hand-gesture library behind one shared instance. The static block loads the
 * library once and records whether that worked; initialize builds a default license status and
 * session, then, only if loading succeeded, replaces the status with the native result and creates
 * the hand and visualization holders. Frames are handed to native code through processFrame or
 * processFrameInt together with the session from initialize, and processFrameCallback passes the
 * current handInfo to the registered listener. updateAveragePT reads processing_times, which
 * callers fill, and clears it every max_frames calls.
 */
package com.ixsalio;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.ixsalio.interfaces.HandInfoListener;
import com.ixsalio.model.HandInfo;
import com.ixsalio.model.LicenseStatus;
import com.ixsalio.model.ManoSettings;
import com.ixsalio.model.Session;
import com.ixsalio.model.Visualization;

import java.util.ArrayList;

/**
 * Process-wide singleton around the native "ixsalio" library. Obtain it through getInstance and
 * call initialize before processing any frames.
 */
public class IxsaLioGesture {
    private final static String TAG = "IxsaLioGesture";
    /**
     * Created on first getInstance call and reused afterwards.
     */
    private static IxsaLioGesture instance = null;
    /**
     * Written only by the static block; initialize and isLibraryLoadedCorrectly read it to decide
     * whether native calls may be made.
     */
    public static boolean is_library_loaded = false;
    public LicenseStatus status;
    public Session session;

    public HandInfo handInfo;
    public Visualization visualization_info;

    // metrics
    public Point frame_size = new Point();
    public int avg_processing_time = 0;
    public int fps = 0; // frames per second
    public int frame_counter = 0; // count current frame
    /**
     * With 200, the 200th call to updateAveragePT computes its average and then empties
     * processing_times, starting a new window.
     */
    public int max_frames = 200; // frames after which the stored processing times are reset
    public ArrayList<Integer> processing_times = new ArrayList<>(); // store processing times to later get the average

    private boolean save_image; //debugging
    public HandInfoListener handInfotListener;
    static {
        // Runs once when the class is first used; a missing library is logged rather than thrown,
        // so the class stays usable and callers can test is_library_loaded.
        is_library_loaded = false;
        try {
            System.loadLibrary("ixsalio");
            is_library_loaded = true;
            Log.d(TAG, "Ixsalio library, loaded correctly ");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Ixsalio library, error loading. Cause: " + e);
            is_library_loaded = false;
        }
    }

    // Native functions
    private native LicenseStatus init(Context context, ManoSettings settings);
    private native void process(byte[] src, int width, int height, Session session);
    private native void processInt(int[] src, int width, int height, Session session);
    private native void saveImages(boolean val);
    public native void setResolution(int width, int height);
    public native void cleanUp();

    /**
     * Status and session get defaults first, so both are non-null on return even when the library
     * is absent; in that case handInfo and visualization_info stay null and processFrameCallback
     * returns early. The visualization buffers are fixed at 320x240.
     */
    public LicenseStatus initialize(Context ctx, ManoSettings settings)
    {
        status = new LicenseStatus();
        session = new Session();

        if (is_library_loaded) {
            status = init(ctx, settings);
            Log.d(TAG, "License at java level: " + status.toString());

            handInfo = new HandInfo();
            visualization_info = new Visualization(320, 240);
        } else {
            System.out.println("Ixsalio library could not be loaded, " +
                    "make sure the library exists in " +
                    ctx.getApplicationInfo().nativeLibraryDir);
        }

        return status;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized IxsaLioGesture getInstance() {
        if(instance == null){
            instance = new IxsaLioGesture();
        }
        return instance;
    }

    private IxsaLioGesture() {}

    /**
     * Logs and returns without notifying when initialize has not created handInfo, for example
     * because the library failed to load.
     */
    public void processFrameCallback()
    {
        if(handInfo==null) {
            Log.e(TAG, "processFrameCallback: handInfo is null");
            return;
        }

        if(handInfotListener!=null)
            handInfotListener.onGesture(handInfo);
        else
            Log.e(TAG,"handInfotListener is null");
    }

    /**
     * Sends the flag to native code and keeps a Java copy so getSaveImagesVal can answer without a
     * native call.
     */
    public void enableSaveImages(boolean val)
    {
        this.saveImages(val);
        this.save_image = val;
    }

    /**
     * Uses the session created by initialize, which is null until initialize runs.
     */
    public void processFrame(byte[] buff, int width, int height)
    {
        process(buff, width, height, session);
    }

    public void processFrameInt(int[] frame_rgb, int width, int height)
    {
        processInt(frame_rgb, width, height, session);
    }

    public boolean getSaveImagesVal() {
        return save_image;
    }

    // update metrics about ps performance
    public int updateAveragePT()
    {
        int sum = 0;
        int res = 0;

        // calculate average
        for (int i = 0; i < processing_times.size(); i++) {
             sum += processing_times.get(i);
        }

        if (processing_times.size() > 0)
            res = sum / processing_times.size();

        // update counter
        frame_counter++;

        if (frame_counter == max_frames) {
            frame_counter = 0;
            processing_times.clear();
        }

        avg_processing_time = res;
        return res;
    }

   public static boolean isLibraryLoadedCorrectly()
   {
       return is_library_loaded;
   }
}
