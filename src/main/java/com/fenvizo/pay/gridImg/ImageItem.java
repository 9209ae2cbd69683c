/*
 * Serializable image record with thumbnail path, full path, id and a selected flag that starts
 * false.
 */
package com.fenvizo.pay.gridImg;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
	public String imageId;

}
