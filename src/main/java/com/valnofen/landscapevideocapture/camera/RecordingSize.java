/*
 * Mutable pair of integer width and height values, set once at construction.
 */
package com.valnofen.landscapevideocapture.camera;

public class RecordingSize {
	public int width;
	public int height;

	public RecordingSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
