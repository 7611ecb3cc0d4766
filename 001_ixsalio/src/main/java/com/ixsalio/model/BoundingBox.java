/*
 * Holds a box as a top-left point plus width and height, starting at the origin with zero size;
 * UpdateBoundingBox stores the given Point3f itself, so later changes to that point show in the
 * box.
 */
package com.ixsalio.model;

public class BoundingBox {
	private String TAG = "BoundingBox";

	public Point3f top_left;
	public float width;
	public float height;
	
	public BoundingBox(){
		top_left = new Point3f( 0f, 0f, 0f );
	}
	
	public void UpdateBoundingBox( Point3f top_left, float width, float height ){
		this.top_left = top_left;
		this.width = width;
		this.height = height;
	};
	
	@Override
	public String toString() {
		String tl_st = " TL: " + top_left.x + ", " + top_left.y + ", " + top_left.z + "";
		String size_st = " Size: " + width + "," + height;

		String to_return = "\n\t BoundingBoxInfo: " + tl_st + size_st;

		return to_return;
	}
}
