/*
 * Base panel for figures that show a status image, with an optional text block above, below or on
 * the image's row. initialize() stores the model and image size, subscribes to model changes and
 * sets up scripting in a Foxtrot task. It then builds the image and text and lays them out in a
 * GridBagLayout. Later "status" and "textValue" changes are replayed on the event thread to
 * refresh the image or the text. Subclasses pick the image through getImage2Display() and may
 * supply another status component. clean() unsubscribes, drops the script scope and releases the
 * cached image.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.mvcFigures.event.FigureUIListener;
import com.briberia.icontrol.web.mvcFigures.model.FigureModel;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.runtime.js.ICWScriptable;
import com.briberia.icontrol.web.util.Utils;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Basic specification of the UI of the GenericFigure objects:<br>
 * <ul>
 * <li>creates an image from image locations. Then, passes the image to the Thumb
 * <li>listens to model FigureModelBase changes, and updates the thumb accordingly
 */
public abstract class FigureUI extends JPanel implements GenericUI, ImageCache.ImageListener {
	
	private static final Logger log = Logger.getLogger(FigureUI.class);

	public static final boolean DEBUG = false;

	protected JLabel label;
	protected JTextPane textArea;

	protected FigureModel model;

	protected PropertyChangeListenerImpl modelEventListener;
	protected Scriptable jsScope;

	/**
	 * Target size of the status image; updateImage() leaves the icon as it is unless both sides
	 * are positive.
	 */
	protected Dimension dImage;
	protected StyledDocument document;
	protected Style style;
	
	/**
	 * Built by addMouseListener and attached to the text pane, including one created later, so
	 * mouse events over the text reach the same listener.
	 */
	private MouseListener textAreaMouseListener;

	/**
	 * The status label is built before any subclass field initializers have run, so an overriding
	 * initializeStatusIcon must not rely on those fields.
	 */
	public FigureUI() {
		super();
		
		//call initStatusIcon subclases can override and 
		//produce custom icons
		initializeStatusIcon();
	}
	
	/**
	 * Keeps the text pane's cursor in step with the panel, since the pane covers part of it.
	 */
	public void setCursor(Cursor value) {
		super.setCursor(value);
		
		if (textArea != null) {
			textArea.setCursor(value);
		}
	}
	
	/**
	 * Each call replaces textAreaMouseListener, so only the latest listener is wired to a text
	 * pane created afterwards.
	 */
	public void addMouseListener(final FigureUIListener l) {
		super.addMouseListener(l);
		
		textAreaMouseListener = new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				// Re-sourcing the event to the panel lets the listener treat clicks on the text
				// like clicks on the figure itself.
				e.setSource(FigureUI.this);
				l.mouseClicked(e);
			}

			public void mouseEntered(MouseEvent e) {
				e.setSource(FigureUI.this);
				l.mouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				e.setSource(FigureUI.this);
				l.mouseExited(e);
			}

			public void mousePressed(MouseEvent e) {
				e.setSource(FigureUI.this);
				l.mousePressed(e);
			}

			public void mouseReleased(MouseEvent e) {
				e.setSource(FigureUI.this);
				l.mouseReleased(e);
			}
		};
		
		if (textArea != null) textArea.addMouseListener(textAreaMouseListener);
	}

	// =============================================================================
	// Model Management
	// =============================================================================
	/**
	 * Get the image URL which should be displayed based on the current status.
	 * This method is used for initializing the thumb image.<br>
	 * Note: Use in background! At runtime, updateImage() is called rather!
	 */
	public abstract URL getImage2Display();

	/**
	 * Called once before the figure is shown; a null parentScope skips scripting, leaving jsScope
	 * null.
	 */
	public void initialize(FigureModel model, Dimension dImage, final Scriptable parentScope) {
		this.model = model;
		this.dImage = dImage;
		// listen to model events
		modelEventListener = new PropertyChangeListenerImpl();
		model.addPropertyChangeListener(modelEventListener);

		try {
			if (parentScope != null) {
				Worker.post(new Task(){
					public Object run() throws Exception {
						initializeScripting(parentScope);
						return null;
					}
				});
			}
		} catch (Exception e) {
			log.error("initialize - Could not initialize scripting", e);
		}

		try {
			// update thumb
			updateImage();
			updateTextValue();

			// create the layout of the component
			setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(0, 0, 0, 0);

			gbc.gridx = 0;

			if (textArea != null) {
				// The model's text alignment picks the horizontal anchor: left hugs the west edge,
				// right the east edge, and any other value centres.
				switch (model.getAlignment()) {
				case StyleConstants.ALIGN_LEFT:
					gbc.anchor = GridBagConstraints.WEST;
					break;
				case StyleConstants.ALIGN_RIGHT:
					gbc.anchor = GridBagConstraints.EAST;
					break;
				default:
					gbc.anchor = GridBagConstraints.CENTER;
				}

				// Row 0 puts the text above the image and row 2 below it. CENTER and any other
				// value put it in row 1, the same cell as the image.
				switch (model.getVerticalTextPosition()) {
				case SwingConstants.TOP:
					gbc.gridy = 0;
					break;
				case SwingConstants.BOTTOM:
					gbc.gridy = 2;
					break;
				case SwingConstants.CENTER:
				default:
					gbc.gridy = 1;
				}
				add(textArea, gbc);
			}
			// The image always takes row 1 and alone carries weight, so it grows with the panel
			// while the text keeps its preferred size.
			gbc.gridy = 1;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			add(getStatusIcon(), gbc);
		} catch (Exception e) {
			log.error(new StringBuffer().append("initialize - ").append(getModel()).toString(), e);
		}
	}

	/**
	 * initializes the label to hold icon that represents the status image
	 * content
	 * <br><strong>NOTE<strong> - called from the contructor
	 */
	protected void initializeStatusIcon() {
		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setOpaque(false);
	}

	/**
	 * Subclasses may return another component; initialize() adds whatever this returns.
	 */
	protected JComponent getStatusIcon() {
		return label;
	}

	/**
	 * Null, empty or whitespace-only text leaves any existing text pane as it is. Otherwise a new
	 * document is built each time and shown in the text pane, which is created on first use.
	 */
	protected void updateTextValue() {
		// A model with no text part leaves the panel untouched.
		TextFigureModel textFigureModel = model.getTextFigureModel();
		if (textFigureModel != null) {
			String text = textFigureModel.getTextValue();
			if (text != null && text.trim().length() > 0) {
				// A new StyleContext per call gives each document its own default style, so the
				// colour and spacing set here start fresh on every update.
				StyleContext scontext = new StyleContext();
				document = new DefaultStyledDocument(scontext);
				style = scontext.getStyle(StyleContext.DEFAULT_STYLE);
				StyleConstants.setSpaceAbove(style, 0);
				StyleConstants.setSpaceBelow(style, 0);
				StyleConstants.setLeftIndent(style, 0);
				StyleConstants.setRightIndent(style, 0);
				StyleConstants.setLineSpacing(style, 0);
				if (textArea == null) {
					textArea = new JTextPane();
					textArea.setEditable(false);
					textArea.setMargin(new Insets(0, 0, 0, 0));
					if (textAreaMouseListener != null) textArea.addMouseListener(textAreaMouseListener);
				}
				
				textArea.setOpaque(false);
				StyleConstants.setForeground(style, textFigureModel.getForegroundColor());
				try {
					document.remove(0, document.getLength());
					document.insertString(0, text, style);
				} catch (Exception ex) {
					log.error("updateTextValue", ex);
				}
				textArea.setDocument(document);
				textArea.setFont(textFigureModel.getFont());
				StyleConstants.setAlignment(style, model.getAlignment());
			}
			// Runs even when the text was blank, so the panel is laid out again either way.
			validate();
		}
	}

	/**
	 * scale image to dImage and set it to the label for displaying
	 */
	public void updateImage() {
		// Until dImage has a positive width and height, the icon is not touched and the label is
		// only repainted.
		URL url = getImage2Display();
		if (dImage.width > 0 && dImage.height > 0) {
			// The previous cached image is released before it is replaced; a null URL leaves the
			// label with no icon.
			Icon icon = label.getIcon();
			if (icon != null && icon instanceof ImageCache.SmartImage) {
				((ImageCache.SmartImage) icon).release();
			}
			if (url != null) {
				// Passing this as the listener makes imageChanged repaint the label when the
				// cached image changes; the wrapper reports dImage as the icon size.
				icon = new ScaledSmartImage(ImageCache.getImage(url, this), dImage.width, dImage.height);
			} else {
				icon = null;
			}
			label.setIcon(icon);
		}
		label.repaint();
	}

	public void imageChanged(ImageCache.SmartImage im) {
		// Called by ImageCache for images this figure registered for; a repaint picks up the new
		// pixels.
		label.repaint();
	}

	// =============================================================================
	// Scripting
	// =============================================================================
	
	public void initializeScripting(Scriptable parentScope) {
		log.debug("initializeScripting");
		
		try {
			// Runs inside the Foxtrot task posted by initialize(); Context.exit in finally
			// balances the enter even when creating the object fails.
			Context ctx = Context.enter();
			// The JS constructor name comes from getJavaScriptClassName(), so subclasses can give
			// their script object another type.
			jsScope = ctx.newObject(parentScope, getJavaScriptClassName());
			jsScope.put("parent", jsScope, parentScope);
			
			// The peer links the script object back to this figure; cleanScripting clears it
			// again.
			if (jsScope instanceof ICWScriptable) {
				((ICWScriptable)jsScope).setPeer(this);
			}
			if (jsScope instanceof ICWScriptable) {
				Utils.initScriptableProperties((ICWScriptable)jsScope, getModel().getScriptableProperties());
			}
		} catch (final Exception e) {
			log.error("initializeScripting", e);
		} finally {
			Context.exit();
		}
	}
	
	public void cleanScripting() {
		try {
			Context.enter();
			if (jsScope instanceof ICWScriptable) {
				((ICWScriptable)jsScope).setPeer(null);
			}
			ScriptableObject.deleteProperty(jsScope, "parent");
			jsScope = null;
		} catch (final Exception e) {
			log.error("cleanScripting", e);
		} finally {
			Context.exit();
		}
	}
	
	public String getJavaScriptClassName() {
		return "Object";
	}
	
	public GenericModel getModel() {
		return model;
	}
	
	public Scriptable getJsScope() {
		return jsScope;
	}
	public void setJsScope(Scriptable scriptable) {
		jsScope = scriptable;
	}
	
	public void clean() {
		// Unsubscribing first stops new model changes from queuing updates while the rest is torn
		// down.
		model.removePropertyChangeListener(modelEventListener);
		
		cleanScripting();

		if (label != null) {
			Icon icon = label.getIcon();
			if (icon != null && icon instanceof ImageCache.SmartImage) {
				((ImageCache.SmartImage) icon).release();
			}
		}
	}

	// =============================================================================
	// Inner Classes
	// =============================================================================

	public static class ScaledSmartImage implements ImageCache.SmartImage {
		/**
		 * Wraps a cached image and reports a fixed size, so the label lays it out at dImage
		 * whatever the source size. With a null wrapped image, every call does nothing or returns
		 * 0 or null.
		 */
		int width, height;
		ImageCache.SmartImage image;

		public ScaledSmartImage(ImageCache.SmartImage icon, int width, int height) {
			this.width = width;
			this.height = height;
			this.image = icon;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			// The plain Icon paint always stretches the image to the stored width and height.
			paintIcon(c, g, x, y, width, height);
		}

		public int getIconWidth() {
			return width;
		}

		public int getIconHeight() {
			return height;
		}

		public long getLastModified() {
			return image != null ? image.getLastModified() : 0;
		}

		public void setLastModified(long modified) {
			if (image != null) {
				image.setLastModified(modified);
			}
		}

		public void addImageListener(ImageCache.ImageListener l) {
			if (image != null) {
				image.addImageListener(l);
			}
		}

		public void removeImageListener(ImageCache.ImageListener l) {
			if (image != null) {
				image.removeImageListener(l);
			}
		}

		public void paintIcon(Component c, Graphics g, int x, int y, int w, int h) {
			if (image != null) {
				image.paintIcon(c, g, x, y, w, h);
			}
		}

		public void paintIcon(Component c, Graphics g, int x, int y, int w, int h, Color shadow) {
			if (image != null) {
				image.paintIcon(c, g, x, y, w, h, shadow);
			}
		}

		public BufferedImage getImage() {
			return image != null ? image.getImage() : null;
		}

		public void release() {
			if (image != null) {
				image.release();
			}
		}
	}

	/**
	 * Listens to FigureModelBase property changes and updates the UI
	 * accordingly.<br>
	 * Note: Uses SwingUtilities.invokeLater() for UI updates!
	 */
	private class PropertyChangeListenerImpl implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			// Only the property name is captured; the handlers reread the model on the event
			// thread, so each quick change triggers a full refresh. Properties other than these
			// two are ignored.
			final String property = evt.getPropertyName();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (property.equals("status")) {
						updateImage();
					} else if (property.equals("textValue")) {
						updateTextValue();
					}
				}
			});
		}
	}
}
