/*
 * Lets the user pick, clear or reset to bundled defaults the three images of a macro button: the
 * base, composite and selected images, stored in the frame's StatusIconModel. Each image slot is a
 * Preview, and every change goes through Preview.setImage. That call writes the URL into the
 * model, rebuilds a thumbnail no larger than 80 by 60 pixels, repaints, and asks the owning frame
 * to refresh its image-related properties. A listener on the model then enables or disables the
 * Remove buttons on the Swing event thread. The constructor builds the pane, which registers that
 * listener, before it loads the stored images, so any change events those loads fire reach the
 * listener.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Class including the UI and methods for manage macro button image files.
 * 
 */
public class BitmapTabMacroButton extends JPanel implements CreatorVariables, Properties, SiteVariables {
	/**
	 * Owning properties frame: its macroUI model receives the images, and its owner is the parent
	 * of every file chooser.
	 */
	private MacroButtonPropertiesFrame frame = null;
	/**
	 * These three strings are both the border titles and the type keys that Preview.setImage
	 * matches to pick the model setter, so one constant drives both.
	 */
	private final String STR_BASE = "Base image";
	private final String STR_COMPOSITE = "Composite image";
	private final String STR_SELECTED = "Selected image";

	private Preview previewBase = new Preview(STR_BASE);
	private Preview previewComposite = new Preview(STR_COMPOSITE);
	private Preview previewSelected = new Preview(STR_SELECTED);

	/**
	 * Held as fields because the model listener toggles their enabled state; removeAllButton stays
	 * enabled while any one of the three is enabled.
	 */
	private JButton removeBase;
	private JButton removeComposite;
	private JButton removeSelected;
	private JButton removeAllButton;
	private JButton defaultBase;
	private JButton defaultComposite;
	private JButton defaultSelected;

	/**
	 * Builds the UI
	 */
	public BitmapTabMacroButton(MacroButtonPropertiesFrame frame) {
		this.frame = frame;
		// The cast throws ClassCastException if the frame's macro UI holds any other model type.
		StatusIconModel macroModel = (StatusIconModel) frame.macroUI.getModel();

		// Default button
		JButton allDefaultsButton = new JButton("Use default images");
		// Resolves the bundled resources on each click with absolute paths; a missing resource
		// gives a null URL, which clears that slot.
		allDefaultsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				previewBase.setImage(this.getClass().getResource("/com/briberia/icontrol/web/images/macro/base.gif"));
				previewComposite.setImage(this.getClass().getResource("/com/briberia/icontrol/web/images/macro/composite.png"));
				previewSelected.setImage(this.getClass().getResource("/com/briberia/icontrol/web/images/macro/selected.gif"));
			}
		});

		// Remove all button
		removeAllButton = new JButton("Remove all images");
		// Clears through setImage rather than the fields, so the model and the frame are updated
		// too.
		removeAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				previewBase.setImage(null);
				previewComposite.setImage(null);
				previewSelected.setImage(null);
			}
		});

		// Bottom button panel
		JPanel buttonPanel = new JPanel();
		FlowLayout layout = new FlowLayout(FlowLayout.CENTER);
		buttonPanel.setLayout(layout);
		buttonPanel.add(allDefaultsButton);
		buttonPanel.add(removeAllButton);

		// Put all together
		setLayout(new BorderLayout());
		// Must come before the stored images are set below, because buildBitmapPane creates the
		// remove buttons and registers the model listener.
		add(buildBitmapPane(), BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

		// Set stored images
		previewBase.setImage(macroModel.getBaseImage());
		previewComposite.setImage(macroModel.getCompositeImage());
		previewSelected.setImage(macroModel.getSelectedImage());
	}

	/**
	 * Build the main panel for image manage
	 */
	private JPanel buildBitmapPane() {
		JButton baseButton = new JButton("Select...");
		JButton compositeButton = new JButton("Select...");
		JButton selectedButton = new JButton("Select...");

		// Remove buttons
		removeBase = new JButton(new ChangeImageAction("Remove", previewBase, null));
		removeComposite = new JButton(new ChangeImageAction("Remove", previewComposite, null));
		removeSelected = new JButton(new ChangeImageAction("Remove", previewSelected, null));

		// Image default buttons
		defaultBase = new JButton(new ChangeImageAction("Default", previewBase, this.getClass().getResource("/com/briberia/icontrol/web/images/macro/base.gif")));
		defaultComposite = new JButton(new ChangeImageAction("Default", previewComposite, this.getClass().getResource("/com/briberia/icontrol/web/images/macro/composite.png")));
		defaultSelected = new JButton(new ChangeImageAction("Default", previewSelected, this.getClass().getResource("/com/briberia/icontrol/web/images/macro/selected.gif")));

		// Add listener
		StatusIconModel macroModel = (StatusIconModel) frame.macroUI.getModel();
		macroModel.addPropertyChangeListener(new PropertyChangeListener() {

			// Change events may arrive off the event thread, so the name and the event are final
			// and read later inside the Runnable.
			public void propertyChange(final PropertyChangeEvent event) {
				final String propertyName = event.getPropertyName();

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (propertyName.equals("compositeImage")) {
							URL url = (URL) event.getNewValue();
							removeComposite.setEnabled(url != null);
						} else if (propertyName.equals("selectedImage")) {
							URL url = (URL) event.getNewValue();
							removeSelected.setEnabled(url != null);
						} else if (propertyName.equals("baseImage")) {
							URL url = (URL) event.getNewValue();
							removeBase.setEnabled(url != null);
						}

						// Recomputed after every event, even for unrelated property names; e.g.
						// clearing the composite image while the base is set leaves remove-all
						// enabled.
						removeAllButton.setEnabled(removeComposite.isEnabled() || removeSelected.isEnabled() || removeBase.isEnabled());
					}

				});
			}
		});

		// Base image button
		baseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// A fresh chooser for each click; when an image is already set, it is
					// preselected by the part of its URL path from the last '/' on, e.g.
					// "/img/links/logo.gif" gives "/logo.gif".
					ImageLinkFileChooser fc = new ImageLinkFileChooser(frame.owner);
					if (previewBase.getImage() != null) {
						final String previousFilename = previewBase.getImage().getFile();
						fc.fc.setSelectedFile(new File(previousFilename.substring(previousFilename.lastIndexOf('/'))));
					}
					fc.pack();
					Utils.center(fc);
					fc.setVisible(true);
					File file = null;

					if (fc.getAnswerType() == JFileChooser.APPROVE_OPTION) {
						if ((file = fc.getSelectedFile()) != null) {
							// Only the chosen file's name is kept and resolved against the site's
							// link image URL, so its local folder is dropped; e.g. base
							// ".../images/" and "logo.gif" give ".../images/logo.gif".
							final URL fImage = new URL(MirandaPageMaker.getSite().getLinksImagesPath(), file.getName());

							// Apply the image
							previewBase.setImage(fImage);
						}
					}
				} catch (Exception ex) {
					// Any failure, such as a malformed URL, only shows a dialog and leaves the
					// preview and the model unchanged.
					ErrorDialog.showErrorDialog(frame, "iControlWeb", "Could not get link images", ex);
				}
			}
		});

		// Composite icon button
		compositeButton.addActionListener(new ActionListener() {
			// Same chooser flow as the base button, applied to the composite slot.
			public void actionPerformed(ActionEvent e) {
				try {
					ImageLinkFileChooser fc = new ImageLinkFileChooser(frame.owner);
					if (previewComposite.getImage() != null) {
						final String previousFilename = previewComposite.getImage().getFile();
						fc.fc.setSelectedFile(new File(previousFilename.substring(previousFilename.lastIndexOf('/'))));
					}
					fc.pack();
					Utils.center(fc);
					fc.setVisible(true);
					File file = null;

					if (fc.getAnswerType() == JFileChooser.APPROVE_OPTION) {
						if ((file = fc.getSelectedFile()) != null) {
							final URL fImage = new URL(MirandaPageMaker.getSite().getLinksImagesPath(), file.getName());

							// Apply the image
							previewComposite.setImage(fImage);
						}
					}
				} catch (Exception ex) {
					ErrorDialog.showErrorDialog(frame, "iControlWeb", "Could not get link images", ex);
				}
			}
		});

		// Selected icon button
		selectedButton.addActionListener(new ActionListener() {
			// Same chooser flow as the base button, applied to the selected slot.
			public void actionPerformed(ActionEvent e) {
				try {
					ImageLinkFileChooser fc = new ImageLinkFileChooser(frame.owner);
					if (previewSelected.getImage() != null) {
						final String previousFilename = previewSelected.getImage().getFile();
						fc.fc.setSelectedFile(new File(previousFilename.substring(previousFilename.lastIndexOf('/'))));
					}
					fc.pack();
					Utils.center(fc);
					fc.setVisible(true);
					File file = null;

					if (fc.getAnswerType() == JFileChooser.APPROVE_OPTION) {
						if ((file = fc.getSelectedFile()) != null) {
							final URL fImage = new URL(MirandaPageMaker.getSite().getLinksImagesPath(), file.getName());

							// Apply the image
							previewSelected.setImage(fImage);
						}
					}
				} catch (Exception ex) {
					ErrorDialog.showErrorDialog(frame, "iControlWeb", "Could not get link images", ex);
				}
			}
		});

		// Build images
		JPanel imagesSelectorPanel = new JPanel();
		// Outer grid stacks the three titled rows in column 0: composite at row 0, base at row 1,
		// selected at row 2, all stretching equally.
		imagesSelectorPanel.setLayout(new GridBagLayout());
		GridBagConstraints location = new GridBagConstraints();
		location.weightx = 1.0;
		location.weighty = 1.0;
		location.fill = GridBagConstraints.BOTH;

		// Constraints
		GridBagConstraints constraints = new GridBagConstraints();

		// Create labelled panel
		JPanel lineOfImage = new JPanel();
		lineOfImage.setLayout(new GridBagLayout());
		lineOfImage.setBorder(BorderFactory.createTitledBorder(STR_COMPOSITE));

		// One constraints object is reused for all three rows, so every field changed in a row is
		// reset at the start of the next.
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.BOTH;
		// The preview spans grid rows 0 to 2 in column 1, while its three buttons sit at rows 1 to
		// 3 in column 2, one row lower.
		constraints.gridheight = 3;
		constraints.anchor = GridBagConstraints.CENTER;
		lineOfImage.add(previewComposite, constraints);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridx = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridy = 1;
		lineOfImage.add(compositeButton, constraints);
		constraints.gridy = 2;
		lineOfImage.add(removeComposite, constraints);
		constraints.gridy = 3;
		lineOfImage.add(defaultComposite, constraints);
		location.gridx = 0;
		location.gridy = 0;
		imagesSelectorPanel.add(lineOfImage, location);

		// Create labelled panel
		lineOfImage = new JPanel();
		lineOfImage.setLayout(new GridBagLayout());
		lineOfImage.setBorder(BorderFactory.createTitledBorder(STR_BASE));
		// gridy is reset first because the previous row left it at 3.
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridx = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridheight = 3;
		constraints.anchor = GridBagConstraints.CENTER;
		lineOfImage.add(previewBase, constraints);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridx = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridy = 1;
		lineOfImage.add(baseButton, constraints);
		constraints.gridy = 2;
		lineOfImage.add(removeBase, constraints);
		constraints.gridy = 3;
		lineOfImage.add(defaultBase, constraints);
		location.gridx = 0;
		location.gridy = 1;
		imagesSelectorPanel.add(lineOfImage, location);

		// Create labelled panel
		lineOfImage = new JPanel();
		lineOfImage.setLayout(new GridBagLayout());
		lineOfImage.setBorder(BorderFactory.createTitledBorder(STR_SELECTED));
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridx = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridheight = 3;
		constraints.anchor = GridBagConstraints.CENTER;
		lineOfImage.add(previewSelected, constraints);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridx = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridy = 1;
		lineOfImage.add(selectedButton, constraints);
		constraints.gridy = 2;
		lineOfImage.add(removeSelected, constraints);
		constraints.gridy = 3;
		lineOfImage.add(defaultSelected, constraints);
		location.gridx = 0;
		location.gridy = 2;
		imagesSelectorPanel.add(lineOfImage, location);

		return imagesSelectorPanel;
	}

	/**
	 * Preview component that scales the preview image to the UI
	 * 
	 */
	private class Preview extends JComponent {
		/**
		 * Cached scaled icon; null means it is rebuilt on the next paint.
		 */
		private ImageIcon thumbnail = null;
		/**
		 * Current image URL, null when the slot is empty; getImage returns it.
		 */
		public URL file = null;
		private String type;

		public Preview(String type) {
			this.type = type;
		}

		/**
		 * Load the image
		 * 
		 */
		public void loadImage() {
			// An empty slot has no thumbnail, so paintComponent draws nothing.
			if (file == null) {
				thumbnail = null;
				return;
			}
			ImageIcon tmpIcon = new ImageIcon(file);
			if (tmpIcon != null) {
				// Computes a width-capped thumbnail, which the block below then recomputes from
				// scratch.
				if (tmpIcon.getIconWidth() > 80) {
					thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(80, -1, Image.SCALE_DEFAULT));
				} else { // no need to miniaturize
					thumbnail = tmpIcon;
				}
			}
			// Caps the width at 80 and then the height at 60, keeping the aspect ratio through the
			// -1 argument. E.g. 200x150 becomes 80x60; 200x300 becomes 80x120 and then 40x60;
			// 50x100 becomes 30x60; 50x40 stays as it is.
			if (tmpIcon != null) {
				thumbnail = null;
				if (tmpIcon.getIconWidth() > 80) { // shrink it
					thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(80, -1, Image.SCALE_DEFAULT));
				}

				if (thumbnail != null && thumbnail.getIconHeight() > 60) { // scaled image height still too much
					thumbnail = new ImageIcon(thumbnail.getImage().getScaledInstance(-1, 60, Image.SCALE_DEFAULT));
				} else if (tmpIcon != null && tmpIcon.getIconHeight() > 60) { // original image height too much
					thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(-1, 60, Image.SCALE_DEFAULT));
				}

				// Neither limit was exceeded, so the original icon is shown unscaled.
				if (thumbnail == null) { // no need to miniaturize
					thumbnail = tmpIcon;
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.Component#paintComponent(java.awt.Graphics)
		 */
		protected void paintComponent(Graphics g) {
			// Lazily rebuilds the thumbnail; for an empty slot this retries on every paint and
			// stays null.
			if (thumbnail == null) {
				loadImage();
			}
			if (thumbnail != null) {
				// Centres the icon; an icon larger than the component gets negative offsets and is
				// clipped evenly on both sides.
				int x = (getWidth() - thumbnail.getIconWidth()) / 2;
				int y = (getHeight() - thumbnail.getIconHeight()) / 2;
				thumbnail.paintIcon(this, g, x, y);
			}
		}

		public URL getImage() {
			return file;
		}

		/**
		 * Sets the image for the preview on request basis
		 * 
		 * @param file
		 *            The image to set
		 */
		public void setImage(URL file) {
			// The model is fetched on each call, so it follows whatever model the frame's macro UI
			// holds at the time.
			StatusIconModel macroModel = (StatusIconModel) frame.macroUI.getModel();

			// Set image into the model
			if (type.equals(STR_BASE)) {
				macroModel.setBaseImage(file);
			} else if (type.equals(STR_COMPOSITE)) {
				macroModel.setCompositeImage(file);
			} else if (type.equals(STR_SELECTED)) {
				macroModel.setSelectedImage(file);
			}

			// The thumbnail is rebuilt here instead of waiting for the next paint.
			this.file = file;
			thumbnail = null;
			loadImage();

			// Repaint current object
			repaint();

			// Set image in the figure inside model
			frame.updateImageRelatedProperties();
		}
	}

	/**
	 * Action that sets a fixed image on a Preview
	 * 
	 */
	private class ChangeImageAction extends AbstractAction {
		/**
		 * The image may be null, which turns the action into a remove.
		 */
		private URL image;
		private Preview target;

		public ChangeImageAction(String label, Preview target, URL image) {
			super(label);
			this.target = target;
			this.image = image;
		}

		public void actionPerformed(ActionEvent e) {
			target.setImage(image);
		}
	}
}
