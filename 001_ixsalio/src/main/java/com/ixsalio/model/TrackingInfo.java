/*
 * Holds the tracked hand's box, palm centre, relative depth and fingertips; UpdateTrackingInfo
 * replaces all four with the caller's objects by reference.
 */
package com.ixsalio.model;

public class TrackingInfo {
	public BoundingBox bounding_box;
	public Point3f palm_center;

	public float relative_depth;
	
	private String TAG = "TrackingInfo";

	public Point3f[] fingertips;

	public static final int MAX_FINGERTIPS_POINTS = 5;

	public TrackingInfo(){
		// Starts as 5 null slots; toString reports only the array length, so the nulls are never
		// read there.
		this.fingertips = new Point3f[MAX_FINGERTIPS_POINTS];
		this.palm_center = new Point3f( 0f, 0f, 0f );
		this.bounding_box = new BoundingBox();
	}

	public void UpdateTrackingInfo( BoundingBox bounding_box, Point3f palm_center, float relative_depth, Point3f[] fingertips ){
		this.bounding_box = bounding_box;
		this.palm_center = palm_center;

		this.relative_depth = relative_depth;
		this.fingertips = fingertips;
	}
	
	/**
	 * Only fingertip_size is used: fingertips becomes a new array of that many nulls, and a
	 * negative size throws NegativeArraySizeException.
	 */
	public void SetSizes (int contour_size, int inner_size, int fingertip_size, int joints_size){
		
		this.fingertips = new Point3f[fingertip_size];
	}
	
	@Override
	public String toString() {

		String relative_depth_st = " RelativeDepth: " + relative_depth;
		String pc_st = " PC: " + palm_center.x + ", " + palm_center.y + ", " + palm_center.z + "";
		String n_fingertips_st = " N_Fingertips: " + fingertips.length;

		String to_return = "\n\t " + TAG + ": " + relative_depth_st + pc_st + n_fingertips_st + bounding_box.toString();
		
		return to_return;
	}
}
