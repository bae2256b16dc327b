/*
 * Holds Universal Image Loader display options, which by default cache images in memory and on
 * disk. The setter replaces them as a whole.
 */
package com.uc108.ctimageloader.model;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CtDisplayImageOptions {
	private DisplayImageOptions displayImageOptions;

	public CtDisplayImageOptions() {
		displayImageOptions = new DisplayImageOptions.Builder()
    	.cacheInMemory(true)
    	.cacheOnDisk(true)
		.build();
	}
	
	public DisplayImageOptions getDisplayImageOptions() {
		return displayImageOptions;
	}

	public void setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
		this.displayImageOptions = displayImageOptions;
	}
	
	
}
