/*
 * A mutable float point; the no-argument constructor gives the origin and SetPoint3f changes it in
 * place, while toString wraps it in newlines for log output.
 */
package com.ixsalio.model;

public class Point3f {
	public float x;
	public float y;
	public float z;
	
	private String TAG = "Point3f";
	
	public Point3f(){
		this.x = 0f;
		this.y = 0f;
		this.z = 0f;
	}
	
	public Point3f(float x_, float y_, float z_){
		this.x = x_;
		this.y = y_;
		this.z = z_;
	}
	
	public void SetPoint3f(float x_, float y_, float z_){
		this.x = x_;
		this.y = y_;
		this.z = z_;
	}
	
	@Override
	public String toString() {
		String to_string = "\n\t " + TAG + ": " + this.x + ", " + this.y + ", " + this.z + "\n" ;
		
		return to_string;
	}
}
