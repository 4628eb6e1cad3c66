package com.briberia.streaming.tools.media.capture.VisionRGB;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.CaptureDeviceInfo;
import javax.media.Format;
import javax.media.MediaLocator;

import org.apache.log4j.Logger;

public class RGBDeviceQuery extends CaptureDeviceInfo
{
	private static final long serialVersionUID = -4877496556177861563L;

	private static final Logger log = Logger.getLogger(RGBDeviceQuery.class);

	private transient Capture capture;
	/**
	 * Distinct formats in the order they were first produced; copied into formats at the end of
	 * init.
	 */
	private transient Vector vecFormats = new Vector();

	protected transient Dimension[]  sizes = Capture.INPUT_PIXEL_RATIO_FULL_CAPTURE_IMAGE_SIZES;


	public static String deviceName(int num)
	{
		return "rgb:VisionRGB:" + num;
	}

	/**
	 * Linear scan using equals, so an equal format produced twice is kept once.
	 */
	private void addFormat(Format fin)
	{
		for (Enumeration e = vecFormats.elements(); e.hasMoreElements();) {

			Format f = (Format) e.nextElement();
			if (f.equals(fin)) {
				return;
			}
		}
		log.info("addFormat - Format added: " + fin);
		vecFormats.addElement(fin);
	}


	private void tryFormat(Capture vc, int palette, int w, int h)
	{
		Format f = vc.paletteToFormat(palette, new Dimension(w, h));
		if (f != null) {
			addFormat(f);
		}
	}


	private void init(Capture capture, int deviceNum)
	{
		name = deviceName(deviceNum);
		locator = new MediaLocator("rgb://" + deviceNum);

		// Palette is the outer loop, so the final list is grouped by palette 0–5, with sizes in
		// table order inside each group.
		for (int iPal = 0; iPal < Capture.RGBPIXELFORMAT_COUNT; iPal ++) {
			for (int iSize = 0; iSize < sizes.length; iSize ++) {

				tryFormat(capture, iPal, sizes[iSize].width, sizes[iSize].height);
			}
		}

		formats = new Format[vecFormats.size()];
		Enumeration e = vecFormats.elements();
		for (int i = 0; e.hasMoreElements(); i ++) {

			Format f = (Format) e.nextElement();
			formats[i] = f;
		}
	}


	public RGBDeviceQuery(Capture capture, int deviceNum)
	{
		init(capture, deviceNum);
	}


	/**
	 * Opens the device through getCaptureDevice, enumerates its formats, then closes it again.
	 */
	public RGBDeviceQuery(int deviceNum)
	{
		capture = Capture.getCaptureDevice(deviceNum);
		init(capture, deviceNum);
		capture.close();
	}
}
