package com.valnofen.landscapevideocapture.camera;

public class RecordingSize {
	public int width;
	public int height;

	public RecordingSize(int widht, int height) {
		this.width = widht;
		this.height = height;
	}
}
