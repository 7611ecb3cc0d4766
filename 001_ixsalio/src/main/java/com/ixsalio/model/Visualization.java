/*
 * Holds a width-by-height int buffer sized once; UpdateVisualizationInfo changes the dimensions
 * without resizing frame_rgb.
 */
package com.ixsalio.model;

public class Visualization{
	public int width;
	public int height;
	public int[] frame_rgb;

	public Visualization( int width, int height){
		this.width = width;
		this.height = height;
		frame_rgb = new int[width*height];
	}
	
	public void UpdateVisualizationInfo(int width, int height){
		this.width = width;
		this.height = height;
	}
}
