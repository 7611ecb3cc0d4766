/*
 * Keeps a width and height together with two pixel arrays sized width times height when built.
 */
package com.ixsalio.model;

public class Visualization {

    public int screen_size_width;
    public int screen_size_height;

    public int[] frame_rgb;
    public int[] mr_frame_rgb;

    public Visualization(int width, int height) {
        this.screen_size_width = width;
        this.screen_size_height = height;

        this.frame_rgb = new int[width * height];
        this.mr_frame_rgb = new int[width * height];
    }

    /**
     * Changes only the stored size; both arrays keep the length set in the constructor.
     */
    public void UpdateVisualizationInfo(int width, int height){
        this.screen_size_width = width;
        this.screen_size_height = height;
    }
}
