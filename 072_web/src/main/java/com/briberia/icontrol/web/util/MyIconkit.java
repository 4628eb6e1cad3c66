package com.briberia.icontrol.web.util;

import CH.ifa.draw.util.Iconkit;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;

/**
 * The creator's icon kit: it also loads the images that figures name by URL, so that each is
 * read once and is ready when the figure is drawn.
 */
public class MyIconkit extends Iconkit {

	private static MyIconkit instance;

	public MyIconkit(Component component) {
		super(component);
		instance = this;
	}

	/** The kit made last; the framework's own kit may be replaced by a plain one later. */
	public static MyIconkit instance() {
		return instance;
	}

	/** Loads the image at this URL unless it is loaded already; a null URL is ignored. */
	public void registerImage(URL url) {
		if (url != null) {
			loadImage(url);
		}
	}

	public Image registerAndLoadImage(URL url) {
		return url == null ? null : loadImage(url);
	}
}
