/*
 * Supplies the data object for a position to ImageWorker's index-based loadImage.
 */
package com.dalronex.imagelibs;

public abstract class ImageWorkerAdapter {

	public abstract Object getItem(int n);

	public abstract int getSize();

}
