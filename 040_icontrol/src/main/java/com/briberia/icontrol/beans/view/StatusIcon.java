package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.common.gui.ImageCache.ImageListener;
import com.briberia.icontrol.common.gui.ImageCache.SmartImage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageObserver;
import java.awt.image.RGBImageFilter;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.View;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * A utility class that can be used to paint status messages.<br/>
 * An {@link Icon} that will be used to paint the component associated to
 * the real status, and another one ({@link #setCompositedImage(URL) compositedImage})
 * that can be overlayed to it, possibly only using a color, that may indicate
 * the real state.<br/>
 * Such a gui artifact (as we use the term here) can be used to decorate
 * the {@link Icon} of a {@link JLabel} to show the current status of the
 * related component.<br/>
 * Usage follows:
 * 
 * <ul>
 * <li> Create an instance of this class
 * <li> Set the appropriate baseImage via {@link #setBaseImage(SmartImage)}, which
 * will be used as the base or background of the {@link Component} you
 * want to enrich, and set the related scaling mode to one of the 
 * <code>SCALING_MODE</code> constants provided.
 * <li> Optionally, if you also want to overlay a composited state, for example
 * a semi transparent green circle, or a warning triangle, call 
 * {@link #setCompositedImage(URL)}, and adjust its size mode as needed.
 * <li> Optionally change the highlight color via 
 * {@link #setHighlight(Color)}. Changing it recolorizes the composited image
 * with the new highlight color, without having to reload the image itself.
 * <li> Optionally apply an <code>offset</code> to the composited image, and
 * an anchor point (used to set where to paint it, as there may be much more
 * free space than the area used by the composited image itself).
 * <li> Call {@link #setOwner(JComponent)} and {@link JLabel#setIcon(Icon)} or
 * equivalent methods on the component we want to associate to following this
 * operations.
 * </ul>
 */
public class StatusIcon implements Icon, BlinkerThread.Blinkable {
    /** The logger */
    private static final Logger log = Logger
            .getLogger(StatusIcon.class);

    /** 
     * Constant used with {@link #setBaseImageScalingMode(int)} or 
     * {@link #setCompositedImageScalingMode(int)} to tell that the related
     * image has to be showed at its native size.
     */
    public static final int SCALING_MODE_NATIVE = 0;

    /** 
     * Constant used with {@link #setBaseImageScalingMode(int)} or 
     * {@link #setCompositedImageScalingMode(int)} to tell that the related
     * image has to be resized preserving its aspect ratio, in order to fill
     * the whole space available.
     */
    public static final int SCALING_MODE_SCALING = 1;

    /** 
     * Constant used with {@link #setBaseImageScalingMode(int)} or 
     * {@link #setCompositedImageScalingMode(int)} to tell that the related
     * image has to be stretched, both along its width and height.
     */
    public static final int SCALING_MODE_STRETCHING = 2;

    /** The real gui-artifact status rappresentation */
    private ImageCache.SmartImage baseImage;

    /** 
     * Listening for changes to the icon in turn
     */
    private ImageListener imageListener = new ImageListener() {
        // Only repaints. It does not mark colorizedImage dirty, so a changed composited image is
        // recolored only after markCompositedImageDirty or a setter that sets the flag.
        public void imageChanged(SmartImage image) {
            iconChanged();
        }
    };

    /** The gui-artifact status that can be superimposed to
     * {@link #baseImage} */
    private ImageCache.SmartImage compositedImage;

    /** The image used as colorized {@link #compositedImage} */
    private Image colorizedImage;

    /** Signals that we need to regenerate the {@link #colorizedImage} */
    private boolean regenerateComposite = true;

    /** An image filter that can be used to turn {@link #compositedImage}
     * to a {@link #colorizedImage} with highlight-color dependent brightness
     * of the image pixels */
    ImageFilter filter = new StatusIconImageFilter();

    /** The current color used to highlight the {@link #compositedImage} */
    private Color highlightColor = Color.GRAY;

    /** An offset applied to the {@link #compositedImage} */
    private Point offset = new Point(0, 0);

    /** How to paint the {@link #baseImage} */
    private int baseImageScalingMode = SCALING_MODE_NATIVE;

    /** How to paint the {@link #compositedImage} */
    private int compositedImageScalingMode = SCALING_MODE_NATIVE;

    /** 
     * The anchor point used to paint the {@link #compositedImage}, possibly
     * also taking into account the {@link #offset}
     */
    private int anchorPoint = SwingConstants.CENTER;

    /** The component using the icon */
    private JComponent owner;

    /**
     * The available icon width, given the size of our owner and its content
     * (text, borders, etc)
     */
    private int iconWidth = 100;
    
    /**
     * The available icon height, given the size of our owner and its content
     * (text, borders, etc)
     */
    private int iconHeight = 100;

    /**
     * Creates a new instance
     */
    public StatusIcon() {
    }

    /**
     * Creates a new instance having the specified icon owner
     * @param owner The owner component using this icon
     */
    public StatusIcon(JComponent owner) {
        // Same non-null requirement as setOwner.
        setOwner(owner);
    }

    /**
     * Creates a new instance
     */
    public StatusIcon(SmartImage baseIcon, SmartImage compositedIcon) {
        this();
        // Assigned without computing the size. The size is computed only when compositedIcon is
        // non-null, through setCompositedImage; with both null it stays at the initial 100x100.
        this.baseImage = baseIcon;
        setCompositedImage(compositedIcon);
    }

    /**
     * Sets the icon owner
     * @param owner The owner component using this icon
     */
    public void setOwner(JComponent owner) {
        // owner must not be null. Each call adds another resize listener, and a listener added to
        // an earlier owner stays registered there.
        this.owner = owner;
        owner.addComponentListener(new ComponentAdapter() {
            /**
             * When our owner is resized, we potentially need to recalculate
             * the image sizes
             * @see #rescaleCompositedImage()
             */
            public void componentResized(ComponentEvent e) {
                // Base first, then composite. The composite pass recomputes the box and may narrow
                // it; in the other order the base pass would reset the narrowed size.
                rescaleBaseImage();
                rescaleCompositedImage();
            }
        });
    }

    /**
     * Sets the {@link #baseImage baseImage}
     * 
     * @param image The {@link #baseImage baseImage} to be rendered
     */
    public void setBaseImage(SmartImage image) {
        log.debug("setBaseImage - " + image);
        this.baseImage = image;
        // With null, sizing falls back to the composited image, or to 0x0 when both are null.
        rescaleBaseImage();
    }

    /**
     * Regenerates needed informations regrding the base image size
     * @see #calculateIconSize()
     */
    protected void rescaleBaseImage() {
        calculateIconSize();
    }

    /**
     * Regenerates needed informations regrding the composited image size given
     * our owner width and height, depending on the current scaling mode
     * @see #calculateIconSize()
     * @see #compositedImageScalingMode
     */
    protected void rescaleCompositedImage() {
        // Must run first: it computes the box that the aspect-ratio fit below shrinks. It also
        // overwrites iconWidth and iconHeight, which the base image shares.
        calculateIconSize();
        regenerateComposite = true;
        // Null and native cases keep the box size; the composite is only marked for regeneration.
        if (compositedImage == null || compositedImageScalingMode
                == SCALING_MODE_NATIVE) {
            iconChanged();
            return;
        }
        // STRETCHING, or any unknown mode, also keeps the whole box.
        if (compositedImageScalingMode != SCALING_MODE_SCALING) {
            iconChanged();
            return;
        }

        // Calculate the aspect ratio of the destination area
        float boxAR = ((float) iconWidth) / iconHeight;

        // Calculate the aspect ratio of the source image
        int imageW = compositedImage.getIconWidth();
        int imageH = compositedImage.getIconHeight();
        // A zero height gives an infinite or NaN ratio here rather than an exception, but the
        // integer divisions below divide by imageH and imageW, so both must be nonzero.
        float imageAR = ((float) imageW) / imageH;
        
        // Example: box 200x100 (ratio 2) and image 20x20 (ratio 1). The box is wider, so iconWidth
        // becomes 20 * 100 / 20 = 100 and the result is 100x100.
        log.debug("rescaleCompositedImage - boxAR: " + boxAR + "; imageAR: "
                + imageAR);

        // Scale differently depending on the case
        // TODO: in theory if one dimension is smaller than near 1 it
        // makes little sense to scale proportionally to make it huge
        // into the available space, so there should be some kind of
        // max-limit to that
        if (boxAR > imageAR) {
            // The available display space is relatively wider than the
            // source image, so we size the image so that its height
            // becomes the same as the available-area height, so that
            // its width will be relatively smaller than the box width
            iconWidth = imageW * iconHeight / imageH;
        } else {
            // The available display space is relatively taller than the
            // source image, so we size the image so that its width
            // becomes the same as the available-area width, so that
            // its height will be relatively smaller than the box height
            iconHeight = imageH * iconWidth / imageW;
        }

        // FIXME potential problem here is that we have no parts correctly
        // notified about the icon size change (for example label layout
        // positioning, etc)
        
        // Trigger an icon update
        iconChanged();
    }

    /**
     * Returns the {@link #baseImage} of this icon
     */
    public SmartImage getBaseImage() {
        return baseImage;
    }

    /**
     * Returns the way used to paint the {@link #baseImage} of this icon
     */
    public int getBaseImageScalingMode() {
        return baseImageScalingMode;
    }

    /**
     * Sets the way used to paint the {@link #baseImage} of this icon
     */
    public void setBaseImageScalingMode(int scalingMode) {
        if (baseImageScalingMode != scalingMode) {
            this.baseImageScalingMode = scalingMode;
            rescaleBaseImage();
            iconChanged();
        }
    }

    /**
     * Returns the way used to paint the {@link #compositedImage} of this icon
     */
    public int getCompositedImageScalingMode() {
        return compositedImageScalingMode;
    }

    /**
     * Sets the way used to paint the {@link #compositedImage} of this icon
     */
    public void setCompositedImageScalingMode(int scalingMode) {
        if (compositedImageScalingMode != scalingMode) {
            log.debug("setCompositedImageScalingMode - now " + scalingMode
                    + ", was " + compositedImageScalingMode);
            this.compositedImageScalingMode = scalingMode;
            rescaleCompositedImage();
            iconChanged();
        }
    }

    /**
     * Returns the {@link #compositedImage}
     *
     * @return The {@link #compositedImage} currently set
     */
    public SmartImage getCompositedImage() {
        return compositedImage;
    }

    /**
     * Sets the {@link #compositedImage} image
     *
     * @param compositedIcon The new {@link #compositedImage} to be set
     */
    public void setCompositedImage(SmartImage compositedIcon) {
        // Only detaches imageListener from the outgoing image. The listener is attached by
        // ImageCache.getImage in the URL overload; a SmartImage passed here directly gets none
        // from this class.
        if (compositedImage != null) {
            compositedImage.removeImageListener(imageListener);
        }
        log.debug("setCompositedImage - " + compositedIcon);

        // Unassign
        if (compositedIcon == null) {
            // Clearing leaves the icon size as it was and does not regenerate. paintIcon stops
            // drawing the overlay because it checks compositedImage.
            this.compositedImage = null;
            iconChanged();
            return;
        }
        
        regenerateComposite = true;
        boolean DEBUG = log.isDebugEnabled();
        if (DEBUG) {
            log.debug("setCompositedImage - " + compositedIcon);
        }
        this.compositedImage = compositedIcon;
        // Recomputes the size, using this image as reference when no base image is set, and
        // repaints.
        rescaleCompositedImage();
        if (DEBUG) {
            log.debug("setCompositedImage - created " + compositedImage);
        }
    }

    /**
     * Sets the {@link #compositedImage} image
     *
     * @param compositedIcon The new {@link #compositedImage} to be loaded from
     *        the given <code>URL</code>
     */
    public void setCompositedImage(URL compositedIcon) {
        log.debug("setCompositedImage - " + compositedIcon);
        setCompositedImage(compositedIcon == null ? null
                : ImageCache.getImage(compositedIcon, imageListener));
    }

    /**
     * Signal that the image has to be regenerated
     */
    public void markCompositedImageDirty() {
        regenerateComposite = true;
    }

    /**
     * Sets the highlight color of this icon, to change the way the
     * {@link #compositedImage} is currently span onto the {@link #baseImage}.
     * This currenlty may overwirte the effects of an alpha-channel in the
     * <code>compositedImage</code> file itself.
     *
     * @param color The new highlight color to be used.
     *
     */
    public void setHighlight(Color color) {
        this.highlightColor = color;
        // Marked dirty even without a composited image, so the next one set is recolored with this
        // color. The image is not reloaded; paintIcon refilters it.
        this.regenerateComposite = true;
        if (compositedImage == null) {
            return;
        }

        if (log.isDebugEnabled()) {
            log.debug("setHighlight - " + color);
        }
        
        iconChanged();
    }

    /**
     * Returns the current highlight color of this icon...
     *
     */
    public Color getHighlight() {
        return highlightColor;
    }

    /**
     * Sets an offset to apply to the {@link #compositedImage} painting
     *
     * @param offset The <code>offset</code> to be used, in pixels
     */
    public void setOffset(Point offset) {
        // Keeps the given Point itself. Changing it afterwards moves the overlay at the next paint
        // without any repaint request.
        this.offset = offset;
        iconChanged();
    }

    /**
     * Returns the currently used <code>offset</code> used to paint the
     * {@link #compositedImage} upon the {@link #baseImage}.
     * Note that as we return a copy of it, you can change the resulting
     * <code>Point</code> safely, but for the actual changes to take place
     * you will need to call {@link #setOffset(Point)} passing the updated
     * values. 
     * 
     * @return A safe copy of the current <code>offset</code> used to paint
     *         the {@link #compositedImage} upon the {@link #baseImage}
     */
    public Point getOffset() {
        // A copy, so callers must pass a changed point back through setOffset.
        return new Point(offset);
    }

    /**
     * Sets the blinking property of this icon
     * 
     * @param blink <code>true</code> asks to blink the icon, <code>false</code>
     *        to call back the icon from the blinker
     */
    public void setBlinking(boolean blink) {
        if (blink) {
            BlinkerThread.getInstance().addBlinker(this);
        } else {
            // Repaints only when removeBlinker returns true, so a call that changes nothing costs
            // no repaint.
            if (BlinkerThread.getInstance().removeBlinker(this)) {
                iconChanged();
            }
        }
    }

    /**
     * Returns the blinking stats
     * 
     * @return <code>true</code> if the icon is currently blinking, 
     *        <code>false</code> otherwise
     *        
     * @see BlinkerThread
     * @see #setBlinking(boolean)
     */
    public boolean isBlinking() {
        return BlinkerThread.getInstance().isBlinking(this);
    }

    /**
     * Sets the anchor point used to determine how to anchor the 
     * <code>compositedImage</code> over the
     * <code>baseImage</code>, when the composited image defines an offset
     * property to translate the effect composited of highlight and offset
     * together ({@link #setOffset(Point) more info}
     *
     * @param anchor The anchor to be used, one of the anchor constants
     *        in {@link SwingConstants}
     *
     * @see {@link #setOffset(Point)} for more info
     */
    public void setAnchorPoint(int anchor) {
        // Only used when a base image is set and the composited image is in native mode; see
        // paintIcon.
        this.anchorPoint = anchor;
        iconChanged();
    }

    /**
     * Signal to the icon owner that our image has changed
     */
    public void iconChanged() {
        // Does nothing until an owner is set.
        if (owner != null) {
            log.debug("iconChanged - Asking owner to be repainted");
            owner.repaint();
        }
    }

    /**
     * Returns the anchor point used to determine how to anchor the 
     * <code>compositedImage</code> over the
     * <code>baseImage</code>, when the composited image defines an offset
     * property to translate the effect composited of highlight and offset
     * together ({@link #setOffset(Point) more info}
     *
     * @return The anchor to be used, one of the anchor constants
     *        in {@link SwingConstants}
     *
     * @see {@link #setOffset(Point)} for more info
     */
    public int getAnchorPoint() {
        return anchorPoint;
    }

    /**
     * Regenerates the composited image
     */
    protected void regenerateCompositeImage() {
        // With no composited image the dirty flag stays set and the previous colorizedImage is
        // kept. paintIcon skips it because it also checks compositedImage.
        if (compositedImage == null) {
            return;
        }

        // Cleared first, so a setter that marks the composite dirty after this point forces
        // another pass at the next paint.
        regenerateComposite = false;

        BufferedImage srcImage = compositedImage.getImage();

        // Builds a new Toolkit image on each call. Its pixels are produced lazily through the
        // shared filter, which reads highlightColor when the producer runs. paintIcon passes the
        // owner as observer so the label repaints once the pixels arrive.
        colorizedImage = Toolkit.getDefaultToolkit().createImage(
                new FilteredImageSource(srcImage.getSource(), filter));
    }

    /**
     * A special filter converting an image to a self-illiminated, 
     * single-colored icon which can be used to paint status icons
     * highlighted with other color than the one coded in their
     * file
     */
    public class StatusIconImageFilter extends RGBImageFilter {
        /** The highlight color the cached components below were taken from */
        private Color statusColor = null;
        /**
         * Components of statusColor, each in 0..1 as returned by getRGBComponents.
         */
        private float r, g, b, a;

        /**
         * Creates a new instance
         */
        public StatusIconImageFilter() {
            super();
            // Lets RGBImageFilter recolor only the palette of indexed images instead of every
            // pixel. This holds only because filterRGB ignores x and y and depends on the color
            // value alone.
            canFilterIndexColorModel = true;
        }

        /**
         * {@inheritDoc}
         */
        public int filterRGB(int x, int y, int rgb) {
            // Compares by reference, so the cached components are refreshed only when
            // highlightColor is a different Color object than the last one filtered. The color is
            // read from the enclosing icon when the filter runs, not when the filter was created.
            if (statusColor != highlightColor) {
                statusColor = highlightColor;
                float[] fa = statusColor.getRGBComponents(null);
                r = fa[0];
                g = fa[1];
                b = fa[2];
                a = fa[3];
            }

            // Each color channel is masked before shifting, so it lands in 0..255 whatever the
            // alpha bits are.
            int srcR = (rgb & 0x00FF0000) >> 16;
            int srcG = (rgb & 0x0000FF00) >> 8;
            int srcB = rgb & 0x000000FF;
            // The unsigned shift keeps alpha in 0..255. A signed shift would carry the top bit
            // into a negative value for any alpha of 128 or more.
            int srcA = ((rgb & 0xFF000000) >>> 24);

            // Dark pixels fade from black to the status color as they get
            // brighter, brighter pixels fade from the status color to white.
            // The alpha is scaled by the alpha of the status color.

            // Unit sum is important for further calculation
            // values are between 0 and 255
            float gray = 0.299f * srcR + 0.587f * srcG + 0.114f * srcB;

            // We try to preserve white, though
            int destR, destG, destB;
            
            // gray is a luminance with weights 0.299, 0.587 and 0.114, so it stays in 0..255. 127
            // is the split where the output equals the full status color. With a pure red status
            // color, gray 0 gives black, gray 127 gives 255,0,0 and gray 255 gives white.
            if (gray <= 127) {
                // Scale from black up to the full status color
                double factor = gray * 255.0 / 127.0;
                // factor runs from 0 to 255 over gray 0..127. With status color (0.5, 0.2, 1.0)
                // and a gray of exactly 127 the result is 127, 51, 255.
                destR = (int) (r * factor);
                destG = (int) (g * factor);
                destB = (int) (b * factor);
            } else {
                // factor runs over 0..128, blending each component linearly from the status color
                // toward 1.0. Example: r = 0.5 and gray 191 give factor 64 and destR = 255 * (0.5
                // + 64 * 0.5 / 128) = 191. Below, the source alpha is multiplied by the status
                // alpha, so 255 with a status alpha of 0.5 becomes 127.
                float factor = gray - 127;
                destR = (int) (255 * (r + factor * (1 - r) / 128));
                destG = (int) (255 * (g + factor * (1 - g) / 128));
                destB = (int) (255 * (b + factor * (1 - b) / 128));
            }

            // Also mix alpha values
            int destA = (int) (srcA * a);

            // Combine into a single ARGB pixel
            return (destA << 24 | destR << 16 | destG << 8 | destB);
        }
    }

    /**
     * Returns the current icon height
     */
    public int getIconHeight() {
        // Returns the last calculated value. It is not recomputed here, so it changes only when a
        // resize or a setter runs calculateIconSize.
        return iconHeight;
    }

    /**
     * Returns the current icon width
     */
    public int getIconWidth() {
        return iconWidth;
    }

    /**
     * Returns the "reference" image we will use while calculate our
     * size as well as other informations: the base image if set,
     * otherwise the composited image
     * 
     * @return The "reference" image we will use to calculate some sizing
     *        information
     */
    public SmartImage getReferenceImage() {
        // The base image wins; the composited image drives sizing only when there is no base.
        if (baseImage != null) {
            return baseImage;
        }
        if (compositedImage != null) {
            return compositedImage;
        }
        return null;
    }

    /**
     * Returns the scaling mode of the image chosen as the "reference" 
     * image
     *
     */
    public int getReferenceImageScalingMode() {
        if (baseImage != null) {
            return baseImageScalingMode;
        }
        if (compositedImage != null) {
            return compositedImageScalingMode;
        }
        return SCALING_MODE_NATIVE;
    }

    /**
     * Calculate icon size we should use, using available space considerations
     */
    private void calculateIconSize() {
        // The old size is kept so a change can be detected at the end. Only a non-native reference
        // image on a JLabel owner is fitted to the label; every other case takes the reference
        // image's own size.
        int oldWidth = iconWidth;
        int oldHeight = iconHeight;

        log.debug("calculateIconSize");

        int referenceImageScalingMode = getReferenceImageScalingMode();
        SmartImage referenceImage = getReferenceImage();

        // Nothing to worry about
        if (referenceImage == null) {
            // Zero size when there is no image at all; repaints only when the size actually
            // changes.
            if (iconHeight != 0 || iconWidth != 0) {
                iconHeight = 0;
                iconWidth = 0;
                iconChanged();
            }
            return;
        }

        // Fast check
        boolean DEBUG = log.isDebugEnabled();

        // See if we have a complete space / delta space scenario
        if (referenceImageScalingMode != SCALING_MODE_NATIVE
                && owner instanceof JLabel) {
            // What is the exact space available (bordered removed)?
            JLabel label = (JLabel) owner;

            // Retrieve border insets
            Insets insets = label.getInsets();

            // Area inside the border. Before the label is laid out its size is 0, so these can
            // start out negative.
            int maxHeight = label.getHeight() - insets.top - insets.bottom;
            int maxWidth = label.getWidth() - insets.left - insets.right;

            // Are we dealing with centered images on centered text?
            if (label.getVerticalTextPosition() != SwingConstants.CENTER
                    || label.getHorizontalTextPosition() != SwingConstants.CENTER) {

                // The HTML view, if the label text is rendered as HTML
                View v = (owner != null ? (View) owner.getClientProperty("html")
                        : null);

                // The "html" client property holds the View Swing installs for HTML label text.
                // When it is present its preferred span measures the text; otherwise the font
                // metrics do.
                FontMetrics fm = owner.getFontMetrics(owner.getFont());
                
                // Find the size of the text
                if (label.getHorizontalTextPosition() != SwingConstants.CENTER) {
                    // Text beside the icon costs its width plus the icon-text gap. If both text
                    // positions are off center only the width is reduced, because this branch
                    // wins.
                    int textWidth;
                    if (v != null) {
                        textWidth = (int) v.getPreferredSpan(View.X_AXIS);
                    } else {
                        String text = ((JLabel) owner).getText();
                        text = (text != null ? text : "");
                        textWidth = fm.stringWidth(text);
                    }
                    if (DEBUG) {
                        log.debug("calculateIconSize - removing pixels (horizontally) for text: "
                                        + textWidth);
                    }
                    // Can become zero or negative when the text and gap take all the width; the
                    // value is used as is below.
                    maxWidth = maxWidth - textWidth - label.getIconTextGap();
                } else {
                    // Reached only when the horizontal position is centered and the vertical one
                    // is not. Text above or below costs one line height, or the HTML view height,
                    // plus the gap.
                    int textHeight;
                    if (v != null) {
                        textHeight = (int) v.getPreferredSpan(View.Y_AXIS);
                    } else {
                        textHeight = fm.getHeight();
                    }
                    
                    if (DEBUG) {
                        log.debug("calculateIconSize - removing pixels (vertically) for text: "
                                        + textHeight);
                    }
                    // TODO see if need to also consider the baseline?
                    maxHeight = maxHeight - textHeight - label.getIconTextGap();
                }
            }

            int scaledHeight;
            int scaledWidth;

            // STRETCHING fills the whole area and ignores the image aspect ratio.
            if (getReferenceImageScalingMode() == SCALING_MODE_STRETCHING) {
                scaledHeight = maxHeight;
                scaledWidth = maxWidth;
            } else {
                // Fit the reference image, preserving its aspect ratio,
                // into the available area
                int referenceImageWidth = referenceImage.getIconWidth();
                // The fit below divides by both reference dimensions, so they must be nonzero.
                // Example: area 300x100, image 40x20: height = min(100, 300 * 20 / 40 = 150) =
                // 100, width = min(300, 100 * 40 / 20 = 200) = 200, giving 200x100. Integer
                // division truncates.
                int referenceImageHeight = referenceImage.getIconHeight();

                scaledHeight = Math
                        .min(maxHeight, maxWidth * referenceImageHeight / referenceImageWidth);
                scaledWidth = Math
                        .min(maxWidth, maxHeight * referenceImageWidth / referenceImageHeight);
            }

            iconHeight = scaledHeight;
            iconWidth = scaledWidth;
            iconChanged();
            if (DEBUG) {
                log.debug("calculateIconSize - " + iconWidth + "x" + iconHeight);
            }

            // rescaleBaseImage calls back into this method. The second pass sees the same label
            // and text, gets the same size and stops there.
            if (oldWidth != iconWidth || oldHeight != iconHeight) {
                // The size changed, so the scaling of the base image has
                // to be recalculated as well
                rescaleBaseImage();
            }
        } else {
            // Not much to think on here
            iconHeight = referenceImage.getIconHeight();
            // Native mode, or an owner that is not a JLabel: the owner's size plays no part.
            iconWidth = referenceImage.getIconWidth();
            if (DEBUG) {
                log.debug("calculateIconSize - using default " + iconWidth + "x"
                        + iconHeight);
            }
            iconChanged();
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
     */
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (log.isDebugEnabled()) {
            log.debug("paintIcon - " + x + ", " + y + "; " + iconWidth + "x" + iconHeight);
        }

        // Refiltering is lazy, so several setters between two paints cost one regeneration.
        if (regenerateComposite) {
            regenerateCompositeImage();
        }

        Graphics2D g2 = (Graphics2D) g;

        // Paint the icon with respect to the selected mode
        if (baseImage != null) {
            if (baseImageScalingMode == SCALING_MODE_NATIVE) {
                // A native base image is never drawn above y = 0 of the graphics; x is not
                // clamped.
                baseImage.paintIcon(owner, g2, x, Math.max(0, y));
            } else {
                // Painted at iconWidth x iconHeight, which the composite scaling may have
                // narrowed.
                baseImage.paintIcon(owner, g2, x, y, iconWidth, iconHeight);
            }
        }

        // and then the status over it
        if (!BlinkerThread.getInstance().isBlinkOff(this)) {
            if (colorizedImage != null && compositedImage != null) {
                // Anchor and offset apply only to a native-size overlay on top of a base image;
                // otherwise the overlay fills iconWidth x iconHeight at (x, y).
                if (baseImage != null
                        && compositedImageScalingMode == SCALING_MODE_NATIVE) {
                    // Determine compositedImage's (x, y) based on the anchor
                    // position and the compositedImage real size

                    // Can be negative in case they go outside the paintable area
                    int xoff = offset.x + x;
                    int yoff = offset.y + y;
                    int compositedImageIconWidth = compositedImage.getIconWidth();
                    int compositedImageIconHeight = compositedImage.getIconHeight();
                    // Free space around the overlay. It is negative when the overlay is larger
                    // than the icon, which pulls it up or left. Example: icon 100x60 and overlay
                    // 20x20 give rightx 80 and bottomy 40, so CENTER adds 40 and 20.
                    int rightx = iconWidth - compositedImageIconWidth;
                    int bottomy = iconHeight
                            - compositedImageIconHeight;

                    // NORTH_WEST and any other value add nothing, leaving the overlay's top-left
                    // corner at the offset.
                    switch (anchorPoint) {
                        case SwingConstants.CENTER :
                            xoff += rightx / 2;
                            yoff += bottomy / 2;
                            break;

                        case SwingConstants.NORTH :
                            xoff += rightx / 2;
                            break;

                        case SwingConstants.NORTH_EAST :
                            xoff += rightx;
                            break;

                        case SwingConstants.EAST :
                            xoff += rightx;
                            yoff += bottomy / 2;
                            break;

                        case SwingConstants.SOUTH_EAST :
                            xoff += rightx;
                            yoff += bottomy;
                            break;

                        case SwingConstants.SOUTH :
                            xoff += rightx / 2;
                            yoff += bottomy;
                            break;

                        case SwingConstants.SOUTH_WEST :
                            yoff += bottomy;
                            break;

                        case SwingConstants.WEST :
                            yoff += bottomy / 2;
                            break;
                    }

                    // The owner is the observer, so the lazily produced colorized image triggers a
                    // repaint when its pixels are ready.
                    g2.drawImage(colorizedImage, xoff, yoff,
                            // do not paint it to the size explicitely set when
                            // asked to paint at its native size
                            compositedImageIconWidth, compositedImageIconHeight,
                            getObserver());
                } else {
                    // Paint it scaled to the available size
                    g2.drawImage(colorizedImage, x, y, iconWidth, 
                            iconHeight, getObserver());
                }
            }
        }
    }

    /**
     * Releases the images used by this icon and stops its blinking
     */
    public void flush() {
        // The fields keep their references after release.
        if (baseImage != null) {
            baseImage.release();
        }

        if (compositedImage != null) {
            compositedImage.release();
        }

        if (colorizedImage != null) {
            colorizedImage.flush();
        }

        // Repaints if the icon was blinking.
        setBlinking(false);
    }

    /**
     * Returns the image observer upon which the icon is painted
     */
    public ImageObserver getObserver() {
        // Null before setOwner; drawImage accepts a null observer.
        return owner;
    }

    /**
     * A main method for testing purpouses
     */
    public static void main(String[] args) throws MalformedURLException {
        BasicConfigurator.configure();

        JFrame frame = new JFrame("New status icon demo");
        
        // Create an instance of an icon that must be used as a label button
        final StatusIcon icon = new StatusIcon(null, null);
        // Loaded with the icon's own listener, so a change in the cache repaints the label.
        final SmartImage[] images = new SmartImage[] {
            ImageCache.getImage(new File("C:\\Documents and Settings\\demo\\My Documents\\My Pictures\\animatedFract008.gif").toURI().toURL(),
                    icon.imageListener),
            ImageCache.getImage(new File("src/java/com/briberia/icontrol/web/images/links/ok.gif").toURI().toURL(),
                    icon.imageListener),
            ImageCache.getImage(new File("src/java/com/briberia/icontrol/images/png/status/icon_blank_none.png").toURI().toURL(),
                    icon.imageListener)
        };

        // Apply an offset
        icon.setOffset(new Point(38, 29));

        // And bind it to a real label
        final JLabel label = new JLabel("Script button", icon, SwingConstants.CENTER);

        // Set after the label holds the icon, so later resizes rescale it.
        icon.setOwner(label);

        label.addMouseListener(new MouseAdapter() {
           public void mouseClicked(MouseEvent e) {
               // Each time you click me, a new color is appropriately generated
               icon.setHighlight(new Color((float) Math.random(),
                       (float) Math.random(),
                       (float) Math.random(),
                       (float) Math.random()));
               if (SwingUtilities.isRightMouseButton(e)) {
                   // Resizing to the preferred size fires componentResized and rescales the
                   // images.
                   label.setSize(label.getPreferredSize());
               }
           } 
        });
        label.setBorder(BorderFactory.createLineBorder(Color.RED));
        
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BorderLayout());
        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        contentPane.add(label, BorderLayout.CENTER);
        // now associate it to a button that can be turned on/off
        pane.add(new JButton(new AbstractAction("Base image", images[0]) {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                if (icon.getBaseImage() == images[0]) {
                    icon.setBaseImage(null);
                } else {
                    icon.setBaseImage(images[0]);
                }
            }
        }));
        pane.add(new JButton(new AbstractAction("Selected image", images[1]) {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                if (icon.getBaseImage() == images[1]) {
                    icon.setBaseImage(null);
                } else {
                    icon.setBaseImage(images[1]);
                }
            }
        }));
        // Overlay som image
        pane.add(new JButton(new AbstractAction("Overlay image", images[2]) {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                if (icon.getCompositedImage() == null) {
                    icon.setCompositedImage(images[2]);
                } else {
                    icon.setCompositedImage((SmartImage) null);
                }
            }
        }));
        // Now to move the overlay (offset needed)...
        pane.add(new JButton(new AbstractAction("up") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                // getOffset returns a copy, so the changed point is written back.
                Point offset = icon.getOffset();
                offset.y--;
                icon.setOffset(offset);
            }
        }));
        JPanel pane2 = new JPanel();
        pane2.add(new JButton(new AbstractAction("left") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                Point offset = icon.getOffset();
                offset.x--;
                icon.setOffset(offset);
            }
        }));
        pane2.add(new JButton(new AbstractAction("down") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                Point offset = icon.getOffset();
                offset.y++;
                icon.setOffset(offset);
            }
        }));
        pane2.add(new JButton(new AbstractAction("right") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                Point offset = icon.getOffset();
                offset.x++;
                icon.setOffset(offset);
            }
        }));

        pane.add(pane2);

        pane2 = new JPanel();
        pane2.add(new JButton(new AbstractAction("NW") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                // The offset is reset so the anchor alone decides the position.
                icon.setOffset(new Point(0, 0));
                icon.setAnchorPoint(SwingConstants.NORTH_WEST);
            }
        }));
        pane2.add(new JButton(new AbstractAction("N") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                icon.setOffset(new Point(0, 0));
                icon.setAnchorPoint(SwingConstants.NORTH);
            }
        }));
        pane2.add(new JButton(new AbstractAction("NE") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                icon.setOffset(new Point(0, 0));
                icon.setAnchorPoint(SwingConstants.NORTH_EAST);
            }
        }));
        pane.add(pane2);
        pane2 = new JPanel();
        pane2.add(new JButton(new AbstractAction("W") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                icon.setOffset(new Point(0, 0));
                icon.setAnchorPoint(SwingConstants.WEST);
            }
        }));
        pane2.add(new JButton(new AbstractAction(" ") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                icon.setOffset(new Point(0, 0));
                icon.setAnchorPoint(SwingConstants.CENTER);
            }
        }));
        pane2.add(new JButton(new AbstractAction("E") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                icon.setOffset(new Point(0, 0));
                icon.setAnchorPoint(SwingConstants.EAST);
            }
        }));
        pane.add(pane2);
        pane2 = new JPanel();
        pane2.add(new JButton(new AbstractAction("SW") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                icon.setOffset(new Point(0, 0));
                icon.setAnchorPoint(SwingConstants.SOUTH_WEST);
            }
        }));
        pane2.add(new JButton(new AbstractAction("S") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                icon.setOffset(new Point(0, 0));
                icon.setAnchorPoint(SwingConstants.SOUTH);
            }
        }));
        pane2.add(new JButton(new AbstractAction("SE") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                icon.setOffset(new Point(0, 0));
                icon.setAnchorPoint(SwingConstants.SOUTH_EAST);
            }
        }));
        pane.add(pane2);
        pane2 = new JPanel();
        pane2.add(new JButton(new AbstractAction("Left") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                label.setHorizontalTextPosition(SwingConstants.LEFT);
            }
        }));
        pane2.add(new JButton(new AbstractAction("Center") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                label.setHorizontalTextPosition(SwingConstants.CENTER);
            }
        }));
        pane2.add(new JButton(new AbstractAction("Right") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                label.setHorizontalTextPosition(SwingConstants.RIGHT);
            }
        }));
        pane.add(pane2);
        pane2 = new JPanel();
        pane2.add(new JButton(new AbstractAction("Top") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                label.setVerticalTextPosition(SwingConstants.TOP);
            }
        }));
        pane2.add(new JButton(new AbstractAction("Center") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                label.setVerticalTextPosition(SwingConstants.CENTER);
            }
        }));
        pane2.add(new JButton(new AbstractAction("Bottom") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                label.setVerticalTextPosition(SwingConstants.BOTTOM);
            }
        }));
        pane.add(pane2);
        pane2 = new JPanel();
        pane2.add(new JButton(new AbstractAction("Gap -") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                label.setIconTextGap(label.getIconTextGap() - 1);
            }
        }));
        pane2.add(new JButton(new AbstractAction("Gap default") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                // 4 is the default JLabel icon-text gap.
                label.setIconTextGap(4);
            }
        }));
        pane2.add(new JButton(new AbstractAction("Gap +") {
            private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
                label.setIconTextGap(label.getIconTextGap() + 1);
            }
        }));
        pane.add(pane2);

        // Select type for base image
        @SuppressWarnings("unchecked")
		final JComboBox comboBox = new JComboBox();
        comboBox.setMaximumRowCount(3);

        // TODO put in a constant
        comboBox.addItem("Native size");
        comboBox.addItem("Scaled (preserving A/R)");
        comboBox.addItem("Stretched (NOT preserving A/R)");
        comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The item order matches SCALING_MODE_NATIVE, SCALING_MODE_SCALING and
                // SCALING_MODE_STRETCHING (0, 1, 2), so the index is passed directly.
                icon.setBaseImageScalingMode(comboBox.getSelectedIndex());
            }
        });
        pane.add(comboBox);

        // Possible modes
        // composite mode
        @SuppressWarnings("unchecked")
		final JComboBox comboBox2 = new JComboBox();
        comboBox2.setMaximumRowCount(3);
        comboBox2.addItem("Native size");
        comboBox2.addItem("Scaled (preserving A/R)");
        comboBox2.addItem("Stretched (NOT preserving A/R)");
        comboBox2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Same index-to-constant mapping as the base image combo.
                icon.setCompositedImageScalingMode(comboBox2.getSelectedIndex());
            }
        });
        pane.add(comboBox2);

        final JTextField textField = new JTextField();
        textField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                String text;
                try {
                    text = e.getDocument()
                            .getText(0, e.getDocument().getLength());
                    log.debug("changedUpdate - TEXT: " + text);
                    label.setText(text);
                } catch (BadLocationException e1) {
                    log.error("changedUpdate", e1);
                }
            }

            public void insertUpdate(DocumentEvent e) {
                // Insertions and removals both copy the whole document into the label text.
                changedUpdate(e);
            }

            public void removeUpdate(DocumentEvent e) {
                changedUpdate(e);
            }
        });
        pane.add(textField);

        final JCheckBox blinkCheckBox = new JCheckBox("Blink");
        blinkCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                icon.setBlinking(blinkCheckBox.isSelected());
            }
        });
        pane.add(blinkCheckBox);
        contentPane.add(pane, BorderLayout.SOUTH);
        frame.pack();
        frame.setVisible(true);
    }
}
