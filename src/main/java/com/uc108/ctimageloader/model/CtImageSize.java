/*
 * Wraps a Universal Image Loader ImageSize built from a width and a height, and the setter can
 * replace it.
 */
package com.uc108.ctimageloader.model;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class CtImageSize {
	private ImageSize imageSize;

	public CtImageSize(int width, int height) {
		imageSize = new ImageSize(width, height);
	}
	
	public ImageSize getImageSize() {
		return imageSize;
	}

	public void setImageSize(ImageSize imageSize) {
		this.imageSize = imageSize;
	}
	
	
}
