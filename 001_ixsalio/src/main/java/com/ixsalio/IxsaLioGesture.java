/*
 * Wraps the native gesture library behind one shared instance: the static block loads it once,
 * initialize starts it and creates the HandInfo and a 320x240 Visualization, process or processInt
 * take image arrays, and processFrameCallback passes the shared HandInfo to the registered
 * listener. Alongside this it keeps timing figures, averaging a list of processing times that is
 * cleared every max_frames calls.
 */
package com.ixsalio;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.ixsalio.interfaces.HandInfoListener;
import com.ixsalio.model.HandInfo;
import com.ixsalio.model.Visualization;

import java.util.ArrayList;

/**
 * Singleton bridge to the native "ixsalio" library. Every native method here needs the static
 * load below to have succeeded.
 */
public class IxsaLioGesture {
    private static final String TAG = "IxsaLioGesture";

    public static boolean is_library_loaded = false;
    static
    {
        try
        {
            System.loadLibrary("ixsalio");
            is_library_loaded = true;
            Log.d(TAG, "Ixsalio library, loaded correctly ");
        }
        catch (UnsatisfiedLinkError e)
        {
            Log.e(TAG, "Ixsalio library, error loading. Cause: " + e);
            is_library_loaded = false;
        }
    }

    public static boolean isLibraryLoadedCorrectly()
    {
        return is_library_loaded;
    }

    private native void init(Context ctx);
    public native void cleanUp();
    public native boolean isUserPermittedToRunService();
    private native void saveImages(boolean val);
    public native void changeImageFormat(int Type);
    public native void process(byte[] Image, int rows, int columns);
    public native void processInt(int[] Image, int rows, int columns);

    //Data interface
    public HandInfoListener handInfotListener;

    //Members
    public Visualization visualization;
    public HandInfo handInfo;
    private boolean save_image;
    public Point frame_size = new Point();
    public int avg_processing_time = 0;
    public int fps = 0;
    public int frame_counter = 0;
    public int max_frames = 200;
    public ArrayList<Integer> processing_times = new ArrayList<Integer>();

    //Singleton
    public static synchronized IxsaLioGesture getInstance(){
        // Synchronized, so two threads calling at once cannot each create an instance.
        if (IxsaLioGesture.instance == null) {
            IxsaLioGesture.instance = new IxsaLioGesture();
        }

        return IxsaLioGesture.instance;

    }

    private static IxsaLioGesture instance = null;

    //Methods
    private IxsaLioGesture() { }

    public void initialize(Context ctx) {
        // When loading failed, only a message is printed; handInfo and visualization stay null,
        // which processFrameCallback logs and skips.
        if (is_library_loaded) {
            init(ctx);
            handInfo = new HandInfo();
            visualization = new Visualization(320, 240);
        } else {
            System.out.println("Ixsalio library could not be loaded, make sure the library exists in " + ctx.getApplicationInfo().nativeLibraryDir);
        }
    }

    /**
     * Passes the same HandInfo object every time, so a listener that keeps it sees later changes
     * to it.
     */
    public void processFrameCallback() {
        if (handInfo == null) {
            Log.e(TAG, "processFrameCallback: handInfo is null");
            return;
        }
        if (handInfotListener != null) {
            handInfotListener.onGesture(handInfo);
        } else {
            Log.e(TAG, "handInfotListener is null");
        }
    }


    /**
     * The native call runs first; save_image only mirrors it, and getSaveImagesVal reads this copy
     * rather than asking the library.
     */
    public void enableSaveImages(boolean val) {
        this.saveImages(val);
        save_image = val;
    }

    public boolean getSaveImagesVal() { return save_image; }

    //Method to update the average processing time
    public int updateAveragePT(){
        int sum_processing_times = 0;
        int average = 0;
        for(int i=0; i < processing_times.size(); i++){
            sum_processing_times += processing_times.get(i);
        }
        if(processing_times.size() > 0) {
            average = sum_processing_times / processing_times.size();
        }
        frame_counter++;

        if(frame_counter == max_frames){
            frame_counter = 0;
            processing_times.clear();
        }
        avg_processing_time = average;
        return average;
    }

}
