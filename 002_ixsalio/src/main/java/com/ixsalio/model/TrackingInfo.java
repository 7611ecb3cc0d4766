/*
 * Holds tracking output for one hand: fingertip and skeleton points, palm centre, relative depth
 * and bounding box. UpdateTrackingInfo swaps in new objects and arrays, and toString reports
 * depth, palm centre, fingertip slot count and the box.
 */
package com.ixsalio.model;

public class TrackingInfo {

    public static final int MAX_JOINTS = 21;
    public static final int MAX_FINGERTIPS_POINTS = 5;

    public Point3f[] fingertips;
    public Point3f[] skeleton;

    public Point3f palm_center;

    public float relative_depth;

    public BoundingBox bounding_box;
    private String TAG = "TrackingInfo";

    /**
     * Arrays get 5 fingertip and 21 joint slots whose elements are all null; the palm centre
     * starts at the origin.
     */
    public TrackingInfo() {
        fingertips = new Point3f[MAX_FINGERTIPS_POINTS];
        skeleton = new Point3f[MAX_JOINTS];

        palm_center = new Point3f(0,0,0);
        bounding_box = new BoundingBox();
    }

    /**
     * Assigns the passed references directly, so the array lengths now follow the caller's arrays,
     * not MAX_JOINTS or MAX_FINGERTIPS_POINTS.
     */
    public void UpdateTrackingInfo(BoundingBox bounding_box, Point3f palm_center, float relative_depth, Point3f[] ft, Point3f[] skel){
        this.bounding_box = bounding_box;
        this.palm_center = palm_center;
        this.relative_depth = relative_depth;
        fingertips = ft;
        skeleton = skel;
    }

    /**
     * Only fingertip_size is read; fingertips becomes a new array of that many null slots.
     */
    public void SetSizes(int contour_size, int inner_size, int fingertip_size, int joints_size)
    {
        this.fingertips = new Point3f[fingertip_size];
    }

    @Override
    public String toString()
    {
        String relative_depth_st = " RelativeDepth: " + relative_depth;
        String pc_st = " PC: " + palm_center.x  + ", " + palm_center.y + ", " + palm_center.z + "";

        // Counts array slots, including null ones.
        String n_fingertips_st = " N_Fingertips: " + fingertips.length;

        String to_return = "\n\t TrackingInfo: " + relative_depth_st + pc_st + n_fingertips_st;

        to_return += bounding_box.toString();

        return to_return;
    }
}
