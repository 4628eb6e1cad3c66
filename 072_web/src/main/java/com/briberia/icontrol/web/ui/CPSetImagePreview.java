/*
 * Shows previews of crosspoint set images from the site's image path at a fixed thumbnail size.
 */
package com.briberia.icontrol.web.ui;

import java.awt.Dimension;
import java.net.URL;

public class CPSetImagePreview extends GenericImagePreview {

	protected CPSetFileChooser imageLinkFC;

	public CPSetImagePreview(CPSetFileChooser imageLinkFC, URL imagePath) {
		super(imageLinkFC, imagePath);
	}

	protected GenericImagePreview.GenericImageThumbnail getGenericImageThumbnailImpl() {
		return new GenericImagePreview.GenericImageThumbnail();
	}

	/**
	 * Each preview is shown at 480 by 360 pixels.
	 */
	protected Dimension getThumbnailSize() {
		return new Dimension(480, 360);
	}
}
