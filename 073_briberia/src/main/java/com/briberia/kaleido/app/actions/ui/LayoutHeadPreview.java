/*
 * Swing panel that shows one head's preview image for a layout, or a "No preview" or "Loading..."
 * placeholder. setLayoutUUID moves the panel from the fetcher of the previous layout to the
 * fetcher of the new one on the same frame. That fetcher then calls imagePreviewAvailable and
 * setLoading, and cleanup unbinds the panel from the current fetcher.
 */
package com.briberia.kaleido.app.actions.ui;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.monako.config.spi.HardwareHeadManager;
import com.briberia.monako.data.bean.head.HeadBean;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.apache.commons.lang.StringUtils;

/**
 * Only displays a preview of a flow (layout) latched on a specific head/frame.
 */
public class LayoutHeadPreview extends JPanel {
	private String currentLayoutUUID;
	private String currentLayoutFriendlyName;
	private final String frameName;
	private Image layoutPreview;
	private boolean loading = false;
	private final Integer headId;
	private final int displaySlotNumber;
	private final int displayHeadNumber;
	private ImageIcon currentImage;
	
	public LayoutHeadPreview(HeadBean head, int displaySlotNumber, int displayHeadNumber) {
		this.frameName = head.getFrameName();
		this.headId = head.getHeadID();
		this.displaySlotNumber = displaySlotNumber;
		this.displayHeadNumber = displayHeadNumber;
		setBorder(new LineBorder(Color.GRAY));
	}
	
	/**
	 * Looks up the fetcher by frame and current layout; with no layout set, the lookup yields a
	 * fetcher that ignores the unbind.
	 */
	public void cleanup() {
		FrameHeadPreviewFetcher fetcher = FrameHeadPreviewFetcher.getFrameHeadPreviewFetcher(frameName, currentLayoutUUID, currentLayoutFriendlyName);
		fetcher.unbindPreviewListener(headId, this);
	}
	
	public void setLayoutUUID(String layoutUUID, String layoutFriendlyName) {
		// Example: the first call with layout "abc" finds the old values null. It unbinds from the
		// null-UUID fetcher, which does nothing, and binds to the "abc" fetcher. Repeating the
		// same pair does nothing.
		if (!StringUtils.equals(currentLayoutUUID, layoutUUID) || !StringUtils.equals(currentLayoutFriendlyName, layoutFriendlyName)) {
			String oldLayoutUUID = currentLayoutUUID;
			String oldLayoutFriendlyName = currentLayoutFriendlyName;
			
			currentLayoutUUID = layoutUUID;
			currentLayoutFriendlyName = layoutFriendlyName;
			
			FrameHeadPreviewFetcher oldFetcher = FrameHeadPreviewFetcher.getFrameHeadPreviewFetcher(frameName, oldLayoutUUID, oldLayoutFriendlyName);
			oldFetcher.unbindPreviewListener(headId, this);
			FrameHeadPreviewFetcher newFetcher = FrameHeadPreviewFetcher.getFrameHeadPreviewFetcher(frameName, currentLayoutUUID, currentLayoutFriendlyName);
			newFetcher.bindPreviewListener(headId, this);
		}
	}
	
	public void imagePreviewAvailable(ImageIcon img) {
		// Compared by identity, so the same ImageIcon is not scaled twice.
		if (img != currentImage) {
			currentImage = img;
			if (img != null) {
				// Scales to the panel size at the moment the image arrives, so a later resize
				// keeps the old scaled image. A panel with zero width or height makes the
				// BufferedImage constructor throw.
				BufferedImage scaledImg = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = scaledImg.createGraphics();
				g.drawImage(img.getImage(), 0, 0, getWidth(), getHeight(), null);
				Color dviColor = HardwareHeadManager.getInstance(displaySlotNumber, displayHeadNumber).getHeadConfig().getDVIBackgroundKey();
				Image opaqueImg = TransparencyHelper.encodeTransparency(scaledImg, 0, dviColor);
				layoutPreview = opaqueImg;
			} else {
				layoutPreview = null;
			}
			repaint();
		}
	}
	
	public void setLoading(boolean load) {
		loading = load;
		repaint();
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		// The JLabel is only a painting stamp and is never added to the panel. It fills the area
		// inside the border insets with black and shows Loading... while a fetch is pending.
		if (layoutPreview == null) {
			String msg = "<html><i>No preview</i></html>";
			if (loading) {
				msg = "<html><i>Loading...</i></html>";
			}
			JLabel labelPainter = new JLabel(msg);
			labelPainter.setHorizontalAlignment(SwingConstants.CENTER);
			labelPainter.setFont(getFont());
			
			Rectangle labelBounds = getBounds();
			Insets previewInsets = getInsets();
			labelBounds.x += previewInsets.left;
			labelBounds.y += previewInsets.top;
			labelBounds.width -= previewInsets.left+previewInsets.right;
			labelBounds.height -= previewInsets.top+previewInsets.bottom;
			labelPainter.setBounds(labelBounds);

			labelPainter.setBackground(Color.black);
			labelPainter.setOpaque(true);
			labelPainter.paint(g);
		} else {
			g.drawImage(layoutPreview, 0, 0, this);
		}
	}
	
}
