/*
 * Shows a file-chooser preview with a scaled thumbnail in the centre and an HTML table of image
 * details on the west. The constructor registers the inner thumbnail as a property-change listener
 * on both choosers of the given GenericFileChooser. Directory and selection events then reach
 * propertyChange, which resolves the URL to show and calls loadImage. loadImage reads metadata
 * through ImageInfo, fills the details label, fits the size to getThumbnailSize keeping the aspect
 * ratio, and hands an ImageModel to the ImagePanel. Subclasses supply the thumbnail size and the
 * thumbnail implementation.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.common.util.ImageInfo;
import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.mvcFigures.model.ImageModel;
import com.briberia.icontrol.web.util.Properties;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.stream.FileCacheImageInputStream;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

abstract public class GenericImagePreview extends JComponent implements Properties {
	private static final Logger log = Logger.getLogger(GenericImagePreview.class);

	/**
	 * Used for both the preferred width and height of the details label, so that label asks for a
	 * 260 by 260 square.
	 */
	protected static final int WIDTH = 260;

	protected URL file = null;
	/**
	 * Base URL for selections in the fc chooser: propertyChange resolves the selected file's name
	 * against it.
	 */
	protected URL imagePath = null;
	protected GenericImageThumbnail imagePanel;
	protected JLabel detailsPanel = null;
	private GenericFileChooser genericFC = null;

	public GenericImagePreview(GenericFileChooser fc, URL dir) {
		// The abstract factory runs inside this constructor, before subclass field initializers,
		// so implementations must not rely on subclass instance fields; it must come first because
		// the listener registration below needs imagePanel.
		imagePanel = getGenericImageThumbnailImpl();
		genericFC = fc;
		fc.fc.addPropertyChangeListener(imagePanel);
		fc.localFC.addPropertyChangeListener(imagePanel);
		Border b = BorderFactory.createTitledBorder("Preview");
		imagePanel.setBorder(b);

		imagePath = dir;
		detailsPanel = new JLabel();
		detailsPanel.setBorder(BorderFactory.createTitledBorder("Image info"));
		detailsPanel.setPreferredSize(new Dimension(WIDTH, WIDTH));

		JPanel previewPanel = new JPanel();
		previewPanel.setLayout(new BorderLayout());
		previewPanel.add(imagePanel, BorderLayout.CENTER);
		previewPanel.add(detailsPanel, BorderLayout.WEST);

		setLayout(new BorderLayout());
		add(previewPanel, BorderLayout.CENTER);
	}

	abstract protected Dimension getThumbnailSize();

	abstract protected GenericImageThumbnail getGenericImageThumbnailImpl();

	public class GenericImageThumbnail extends JComponent implements PropertyChangeListener {

		ImagePanel thumbnailPanel = null;
		/**
		 * Shadows the outer file field; propertyChange writes this one and passes it to loadImage.
		 */
		URL file = null;
		/**
		 * Keeps the unscaled image size, while loadImage scales a separate copy for display.
		 */
		Dimension originalDimension = null;

		public GenericImageThumbnail() {
			thumbnailPanel = new ImagePanel();
			thumbnailPanel.setOpaque(true);

			setLayout(new BorderLayout());
			add(thumbnailPanel, BorderLayout.CENTER);
		}

		/**
		 * Loads the image at the given URL, shows its details and scales the
		 * thumbnail to fit the thumbnail size.
		 */
		public synchronized void loadImage(URL f) {
			// A null URL leaves the previous thumbnail and details on screen; this is what happens
			// after a directoryChanged event clears file.
			if (f == null)
			  return;
			file = f;
			log.debug("GenericImageThumbnail.loadImage - " + f);
			ImageInfo ii = new ImageInfo();
			GenericImagePreview.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Becomes false if opening or checking the stream throws; the details table is still
			// filled from whatever ImageInfo holds, and an empty ImageModel is shown.
			boolean validImage = true;
			try {
				InputStream fis = f.openStream();
				// Buffers the URL stream into a temporary file under WebSiteCreator.tmpDir, so
				// ImageInfo reads from an ImageInputStream instead of the raw stream.
				FileCacheImageInputStream is = new FileCacheImageInputStream(fis, WebSiteCreator.tmpDir);
				ii.setInput(is);
				ii.check();
				is.close();
				fis.close();
			}
			catch (IOException io) {
				validImage = false;
				log.error("GenericImageThumbnail.loadImage - Could not load " + f, io);
			}
			catch (Exception e) {
				validImage = false;
				log.error("GenericImageThumbnail.loadImage - Could not load " + f, e);
			}

			StringBuffer sb = new StringBuffer();
			sb.append("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
			// Shows only the text after the last slash, so a path /pics/b.png gives b.png; with no
			// slash, lastIndexOf returns -1 and the whole path is kept.
			String text = "<tr><td width=\"66%\"><font face=\"Tahoma\"><b>                Filename </b></font></td><td width=\"33%\">" + f.getPath().substring(f.getPath().lastIndexOf('/') + 1) + "</td><br></tr>";
			sb.append(text);
			text = "<tr><td width=\"66%\"><font face=\"Tahoma\"><b>             File format </b></font></td><td width=\"33%\">" + ii.getFormatName() + "</td><br>";
			sb.append(text);
			text = "<tr><td width=\"66%\"><font face=\"Tahoma\"><b>               MIME type </b></font></td><td width=\"33%\">" + ii.getMimeType() + "</td><br>";
			sb.append(text);
			text = "<tr><td width=\"66%\"><font face=\"Tahoma\"><b>          Width (pixels) </b></font></td><td width=\"33%\">" + ii.getWidth() + "</td><br>";
			sb.append(text);
			text = "<tr><td width=\"66%\"><font face=\"Tahoma\"><b>         Height (pixels) </b></font></td><td width=\"33%\">" + ii.getHeight() + "</td><br>";
			sb.append(text);
			text = "<tr><td width=\"66%\"><font face=\"Tahoma\"><b>          Bits per pixel </b></font></td><td width=\"33%\">" + ii.getBitsPerPixel() + "</td><br>";
			sb.append(text);
			text = "<tr><td width=\"66%\"><font face=\"Tahoma\"><b>        Number of images </b></font></td><td width=\"33%\">" + ii.getNumberOfImages() + "</td><br>";
			sb.append(text);
			sb.append("</table>");

			detailsPanel.setText("<html>" + sb + "</html>");

			originalDimension = new Dimension(ii.getWidth(), ii.getHeight());
			Dimension dim = new Dimension(ii.getWidth(), ii.getHeight());

			log.debug("GenericImageThumbnail.loadImage - dim=" + dim);
			log.debug("GenericImageThumbnail.loadImage - getThumbnailSize()=" + getThumbnailSize());
			// Fits width first, then height, keeping the ratio: a 300x600 image into 200x150
			// becomes 200x400, then 75x150.
			if (dim.width > getThumbnailSize().width) {
				log.debug("GenericImageThumbnail.loadImage - dim.height = " + dim.height + " / " + (float) dim.width / getThumbnailSize().width);
				dim.height = (int) (dim.height / ((float) dim.width / getThumbnailSize().width));
				dim.width = getThumbnailSize().width;
			}
			log.debug("GenericImageThumbnail.loadImage - dim=" + dim);
			if (dim.height > getThumbnailSize().height) {
				log.debug("GenericImageThumbnail.loadImage - dim.width = " + dim.width + " / " + (float) dim.height / getThumbnailSize().height);
				dim.width = (int) (dim.width / ((float) dim.height / getThumbnailSize().height));
				dim.height = getThumbnailSize().height;
			}
			log.debug("GenericImageThumbnail.loadImage - dim=" + dim);

			// The flag is raised only around building and initialising the model and lowered right
			// after, so it does not outlast this load.
			ImageCache.setForceCacheUpdate(true);
			ImageModel img = null;
			if (validImage)
			  img = new ImageModel(f);
			else
			  img = new ImageModel();
			thumbnailPanel.init(img);
			// Setting both size and preferred size makes the BorderLayout use the scaled
			// dimension.
			thumbnailPanel.setSize(dim);
			thumbnailPanel.setPreferredSize(dim);
			ImageCache.setForceCacheUpdate(false);
			GenericImagePreview.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		}

		public void propertyChange(PropertyChangeEvent e) {
			boolean update = false;
			String prop = e.getPropertyName();
			log.debug("GenericImageThumbnail.propertyChange - " + prop);

			if ("directoryChanged".equals(prop)) {
				file = null;
				update = true;

			}
			else if ("SelectedFileChangedProperty".equals(prop)) {
				try {
					// The event source tells which chooser changed: a local file is turned into a
					// URL, while a foreign file is resolved by name against imagePath.
					if (e.getSource() == genericFC.localFC) {
						// select LocalFile
						if (e.getNewValue() != null) {
							file = ((File) e.getNewValue()).toURL();
							// Clearing the other chooser keeps a single selection across both; if
							// that raises another event with a null new value, file is kept and
							// the same URL is reloaded.
							genericFC.fc.setSelectedFile(null);
						}

					}
					else if (e.getSource() == genericFC.fc) {
						// select ForeignFile
						if (e.getNewValue() != null) {
							// Resolved relative to imagePath, so if imagePath does not end in a
							// slash its last path segment is replaced by the name.
							file = new URL(imagePath, ((File) e.getNewValue()).getName());
							genericFC.localFC.setSelectedFile(null);
						}

					}

					update = true;

					update = true;
				}
				catch (MalformedURLException ex) {
					log.error("GenericImageThumbnail.propertyChange - Could not create URL on " + imagePath + '/' + ((File) e.getNewValue()).getAbsolutePath(), ex);
					// Returns without reloading, so the previous preview stays.
					return;
				}
			}
			// Only the two handled property names set update; any other event is ignored.
			if (update) {
				loadImage(file);
				repaint();
			}
		}
	}

}
