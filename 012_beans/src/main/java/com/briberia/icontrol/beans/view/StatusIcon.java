package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.common.gui.ImageCache;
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
 * An icon that can be used as button icons, label icons, notification icons, etc.
 * <p>To use this, create a JLabel (JButton, etc.), and then create the icon, and call
 * <pre>
 * JLabel label = new JLabel("Label text");
 * StatusIcon icon = new StatusIcon();
 * icon.setCompositedImage(someURL);
 * label.setIcon(icon);
 * icon.setOwner(label);
 * </pre>
 */
public class StatusIcon implements Icon, BlinkerThread.Blinkable {

    private static final Logger log = Logger.getLogger(StatusIcon.class);
    
    public static final int SCALING_MODE_NATIVE     = 0;
    public static final int SCALING_MODE_SCALING    = 1;
    public static final int SCALING_MODE_STRETCHING = 2;

    private ImageCache.SmartImage baseImage; 
    
    private ImageCache.ImageListener imageListener = new ImageCache.ImageListener() {
        
        public void imageChanged(SmartImage image) {
            iconChanged();
        }
    };

    /**
     * Source image for the composited part of the display.  This image is
     * maintained by this class, and created externally.
     */
    private ImageCache.SmartImage compositedImage;
    
    /**
     * Cache holding the colorized version of compositedImage.  This image is
     * maintained by this class.
     */
    private Image colorizedImage;

    /**
     * Whether or not the colorized image needs to be regenerated.  Set to true
     * when the highlight color changes or when the image changes.
     */
    private boolean regenerateComposite = true;

    /**
     * Filter that converts the image to an image suitable for coloring.
     */
    ImageFilter filter = new StatusIconImageFilter();

    /**
     * Color that will be used to highlight the image.
     */
    private Color highlightColor = Color.GRAY;
    
    /**
     * The offset at which the image will be displayed.
     */
    private Point offset = new Point(0, 0);

    /**
     * The scaling mode to use for {@link #baseImage} - {@link #SCALING_MODE_NATIVE}
     * (the default), {@link #SCALING_MODE_SCALING}, or {@link #SCALING_MODE_STRETCHING}.
     * If the parent {@link JComponent} changes size, then the base icon will be changed
     * too.
     */
    private int baseImageScalingMode = SCALING_MODE_NATIVE;

    /**
     * The scaling mode to use for {@link #compositedImage} - {@link #SCALING_MODE_NATIVE}
     * (the default), {@link #SCALING_MODE_SCALING}, or {@link #SCALING_MODE_STRETCHING}.
     * If the parent {@link JComponent} changes size, then the composite icon will be changed
     * too.
     */
    private int compositedImageScalingMode = SCALING_MODE_NATIVE;
    
    /**
     * The anchor-point for this image (corner to which offset is relative) - corners are
     * defined in {@link SwingConstants} (north, northwest, etc.).
     */
    private int anchorPoint = SwingConstants.CENTER;
    
    /**
     * The component that owns this icon. Used to refer to the client property as well as for
     * size information, etc.
     */
    private JComponent owner;

    /**
     * These are the size until the first calculateIconSize call.
     */
    private int iconWidth = 100, iconHeight = 100;

    public StatusIcon() {
    }
    
    public StatusIcon(JComponent owner) {
        setOwner(owner);
    }
    
    /**
     * Constructs the StatusIcon from a base image and a composited image.
     * 
     * @param baseIcon	Base image over which to place the composited image.  This is used
     * 					to define the size of the resulting icon.  May be null.
     * @param compositedIcon	Image drawn over the base image.  May be null.
     */
    public StatusIcon(SmartImage baseIcon, SmartImage compositedIcon) {
        this();
        // The base image is assigned without rescaling. Its size is taken into account only
        // through the rescale done by setCompositedImage. With a null composited image the icon
        // keeps the initial 100x100 size.
        baseImage = baseIcon;
        setCompositedImage(compositedIcon);
    }

    /**
     * Sets the parent component that owns this image.
     * 
     * @param owner
     */
    public void setOwner(JComponent owner) {
        this.owner = owner;

        // Scaled sizes depend on the owner's dimensions, so each resize recomputes the size. The
        // base is rescaled first, because the composite adjustment starts from the size
        // calculateIconSize sets.
        owner.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent event) {
                rescaleBaseImage();
                rescaleCompositedImage();
            }
        });
    }
    
    /**
     * Sets the base image.
     */
    public void setBaseImage(SmartImage image) {
        log.debug("setBaseImage - " + image);
        baseImage = image;
        rescaleBaseImage();
    }
    
    /**
     * Recalculates the icon size for the base image.
     */
    protected void rescaleBaseImage() {
        calculateIconSize();
    }

    /**
     * Recalculates the icon size for the composited image and marks the composite as dirty.
     */
    protected void rescaleCompositedImage() {
        // Update the icon size before deciding on the right-size of the composited image
        calculateIconSize();

        // The composite is marked dirty before any early exit, so the next paint rebuilds it at
        // the new size.
        regenerateComposite = true;
        
        if (compositedImage == null || compositedImageScalingMode == SCALING_MODE_NATIVE) {
            iconChanged();
        } else {

            if (compositedImageScalingMode == SCALING_MODE_SCALING) {
                // First calculate the aspect ratio of the image
                float boxAR = ((float)iconWidth) / iconHeight;
                int imageW = compositedImage.getIconWidth(), imageH = compositedImage.getIconHeight();
                float imageAR = ((float)imageW) / imageH;
                log.debug("rescaleCompositedImage - boxAR: " + boxAR + "; imageAR: " + imageAR);
                
                if (boxAR > imageAR) {
                    // Fix height, adjust width
                    iconWidth = iconHeight*imageW/imageH;
                } else {
                    iconHeight = iconWidth*imageH/imageW;
                }
                
            }
            iconChanged();
        }
    }

    public ImageCache.SmartImage getBaseImage() {
        return baseImage;
    }

    /**
     * Returns the scaling mode to use for the base image - {@link #SCALING_MODE_NATIVE}
     * (the default), {@link #SCALING_MODE_SCALING}, or {@link #SCALING_MODE_STRETCHING}.
     * If the parent changes size, then the base icon will be changed too.
     */
    public int getBaseImageScalingMode() {
        return baseImageScalingMode;
    }
    
    /**
     * Sets the scaling mode to use for the base image - {@link #SCALING_MODE_NATIVE}
     * (the default), {@link #SCALING_MODE_SCALING}, or {@link #SCALING_MODE_STRETCHING}.
     * If the parent changes size, then the base icon will be changed too.
     */
    public void setBaseImageScalingMode(int scalingMode) {
        // Acts only on an actual change of mode and recomputes the size from the reference image.
        if (baseImageScalingMode != scalingMode) {
            baseImageScalingMode = scalingMode;
            rescaleBaseImage();
            iconChanged();
        }
    }
    

    /**
     * Returns the scaling mode to use for the composite image - {@link #SCALING_MODE_NATIVE}
     * (the default), {@link #SCALING_MODE_SCALING}, or {@link #SCALING_MODE_STRETCHING}.
     * If the parent changes size, then the composite icon will be changed too.
     */
    public int getCompositedImageScalingMode() {
        return compositedImageScalingMode;
    }
    
    /**
     * Sets the scaling mode to use for the composite image - {@link #SCALING_MODE_NATIVE}
     * (the default), {@link #SCALING_MODE_SCALING}, or {@link #SCALING_MODE_STRETCHING}.
     * If the parent changes size, then the composite icon will be changed too.
     */
    public void setCompositedImageScalingMode(int scalingMode) {
        if (compositedImageScalingMode != scalingMode) {
            log.debug("setCompositedImageScalingMode - now " + scalingMode + ", was " + compositedImageScalingMode);
            compositedImageScalingMode = scalingMode;
            rescaleCompositedImage();
            iconChanged();
        }
    }
    
    public ImageCache.SmartImage getCompositedImage() {
        return compositedImage;
    }
    
    /**
     * This overload does not register imageListener on the given image. Only images obtained with
     * that listener, as the URL overload does, trigger a repaint when they change.
     */
    public void setCompositedImage(SmartImage compositedIcon) {
        // Detaches the listener from the previous image so its changes stop repainting this icon.
        if (compositedImage != null) {
            compositedImage.removeImageListener(imageListener);
        }
        log.debug("setCompositedImage - " + compositedIcon);
        // Clearing the composited image only repaints. The icon size is not recalculated here.
        if (compositedIcon == null) {
            compositedImage = null;
            iconChanged();
        } else {
    
            regenerateComposite = true;
            boolean DEBUG = log.isDebugEnabled();

            if (DEBUG) {
                log.debug("setCompositedImage - " + compositedIcon);
            }
            
            compositedImage = compositedIcon;
    
            // This will trigger rescaling the composited image
            rescaleCompositedImage();

            if (DEBUG) {
                log.debug("setCompositedImage - created " + compositedImage);
            }
        }
    }

    /**
     * Loads an image from a URL.
     * @param compositedIcon
     */
    public void setCompositedImage(URL compositedIcon) {
        log.debug("setCompositedImage - " + compositedIcon);
        // The listener is handed to the cache so later changes to the loaded image call
        // iconChanged.
        setCompositedImage(compositedIcon != null ? ImageCache.getImage(compositedIcon, imageListener) : null);
    }
    
    /**
     * Marks the composited image as dirty - causes it to be recreated.
     */
    public void markCompositedImageDirty() {
        regenerateComposite = true;
    }
    
    /**
     * Sets the color that will be used to highlight the image.
     * @param color		Highlight color.  The intensity of any pixel is used as an indication of
     * 					the 'effective' hue.  This results in a continuum with {@link Color#BLACK}
     * 					at low intensity, <code>color</code> itself at mid intensity, and white
     * 					at full intensity.
     */
    public void setHighlight(Color color) {
        highlightColor = color;
        // The dirty flag is set even without a composited image. A repaint is requested only when
        // there is something to colorize.
        regenerateComposite = true;

        if (compositedImage == null) {
            return;
        }

        if (log.isDebugEnabled()) {
            log.debug("setHighlight - " + color);
        }

        iconChanged();
    }

    /**
     * Returns the color that will be used to highlight the image.
     */
    public Color getHighlight() {
        return highlightColor;
    }

    /**
     * Sets the offset of the image.  The top left corner of the icon area
     * is considered <code>0,0</code>; positive <code>x</code> values go right and
     * positive <code>y</code> values displace down.  The displacement is relative to the
     * {@link #anchorPoint}.
     */
    public void setOffset(Point offset) {
        // The Point is stored as given, so later changes by the caller move the icon; getOffset
        // returns a copy.
        this.offset = offset;
        iconChanged();
    }

    /**
     * Returns the offset of the image.
     * 
     * @return A copy of the offset.
     */
    public Point getOffset() {
        return new Point(offset);
    }

    /**
     * Sets whether the image is blinking.
     * 
     * @param blink Whether the image is blinking.
     */
    public void setBlinking(boolean blink) {
        if (blink) {
            BlinkerThread.getInstance().addBlinker(this);
        } else {
            // The icon repaints only when removeBlinker reports that it was registered.
            if (BlinkerThread.getInstance().removeBlinker(this)) {
                iconChanged();
            }
        }
    }

    /**
     * Returns whether or not the image is marked as 'blinking'.
     */
    public boolean isBlinking() {
        return BlinkerThread.getInstance().isBlinking(this);
    }
    
    public void setAnchorPoint(int anchor) {
        anchorPoint = anchor;
        iconChanged();
    }
    
    /**
     * Notifies the {@link #setOwner(JComponent) owner} that the icon has changed and that 
     * it would be a good idea to ask this icon to paint itself again.
     * 
     * @return true
     */
    public boolean iconChanged() {
        // Without an owner there is nothing to repaint. The method always returns true.
        if (owner != null) {
            log.debug("iconChanged - Asking owner to be repainted");
            owner.repaint();
        }
        return true;
    }
    
    public int getAnchorPoint() {
        return anchorPoint;
    }

    protected void regenerateCompositeImage() {
        if (compositedImage == null) {
            return;
        }
        // The flag is cleared before the image is built. With no composited image it stays set, so
        // a rebuild happens once an image is assigned.
        regenerateComposite = false;

        BufferedImage srcImage = compositedImage.getImage();
        // The filtered image is produced through the Toolkit on demand. This is why drawImage
        // passes the owner as ImageObserver, so it repaints as pixels arrive.
        colorizedImage = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(srcImage.getSource(), filter));
    }
    
    /**
     * Returns the image that is being used as the reference for calculating
     * the icon size.
     */
    public ImageCache.SmartImage getReferenceImage() {
        // The base image takes precedence. The composited image defines the icon size only when
        // there is no base image.
        if (baseImage != null) {
            return baseImage;
        } else if (compositedImage != null) {
            return compositedImage;
        }
        
        return null;
    }
    
    /**
     * Returns the scaling mode to use for the reference image.
     * 
     * @see #getReferenceImage()
     */
    public int getReferenceImageScalingMode() {
        if (baseImage != null) {
            return baseImageScalingMode;
        } else if (compositedImage != null) {
            return compositedImageScalingMode;
        }
        
        return SCALING_MODE_NATIVE;
    }
    

    /**
     * Calculates the size of the icon.
     */
    private void calculateIconSize() {
        int oldWidth = iconWidth, oldHeight = iconHeight;
        log.debug("calculateIconSize");
        
        int referenceImageScalingMode = getReferenceImageScalingMode();
        
        // Calculate the icon size. If the reference image's scaling is not native and the owner
        // is a JLabel, then the icon size will be calculated wrt the owner.
        SmartImage referenceImage = getReferenceImage();
        if (referenceImage != null) {
            boolean DEBUG = log.isDebugEnabled();
            // Native mode, or an owner that is not a JLabel, uses the reference image's own size.
            // Only a JLabel's dimensions and text layout are consulted for scaled sizes.
            if (referenceImageScalingMode == SCALING_MODE_NATIVE || !(owner instanceof JLabel)) {
                iconHeight = referenceImage.getIconHeight();
                iconWidth = referenceImage.getIconWidth();
                
                if (DEBUG) {
                    log.debug("calculateIconSize - using default " + iconWidth + "x" + iconHeight);
                }
                iconChanged();
                return;
            }

            JLabel label = (JLabel)owner;
            Insets insets = label.getInsets();
            int maxHeight = label.getHeight() - insets.top - insets.bottom;
            int maxWidth = label.getWidth() - insets.left - insets.right;
            
            // Space for the text is subtracted only when the text sits beside, above or below the
            // icon. Centered text overlaps the icon and takes nothing from it.
            if (label.getVerticalTextPosition() != SwingConstants.CENTER 
                    || label.getHorizontalTextPosition() != SwingConstants.CENTER) {
                
                // Swing stores the rendered View of HTML label text under the "html" client
                // property. When it is present, its preferred span measures the text more
                // accurately than FontMetrics.
                View v = owner != null ? (View)owner.getClientProperty("html") : null;

                FontMetrics fm = owner.getFontMetrics(owner.getFont());

                // The text will be rendered beside the icon, so remove the horizontal space used by
                // the text.
                if (label.getHorizontalTextPosition() != SwingConstants.CENTER) {
                    // A non-centered horizontal position takes precedence. In that case only width
                    // is reduced, even if the vertical position is also off-center.
                    int textWidth;
                    
                    if (v != null) {
                        textWidth = (int)v.getPreferredSpan(View.X_AXIS);
                    } else {
                        String text = ((JLabel)owner).getText();
                        // Null label text is measured as an empty string, so it reserves no width,
                        // but the icon-text gap is still subtracted.
                        if (text == null) {
                            text = "";
                        }
                        textWidth = fm.stringWidth(text);
                    }
                    
                    if (DEBUG) {
                        log.debug("calculateIconSize - removing pixels (horizontally) for text: " + textWidth);
                    }
                    
                    maxWidth -= textWidth + label.getIconTextGap();
                } else {
                    int textHeight;
                    
                    if (v != null) {
                        textHeight = (int)v.getPreferredSpan(View.Y_AXIS);
                    } else {
                        textHeight = fm.getHeight();
                    }
                    
                    if (DEBUG) {
                        log.debug("calculateIconSize - removing pixels (vertically) for text: " + textHeight);
                    }

                    maxHeight -= textHeight + label.getIconTextGap();
                }
            }
            
            int h, w;
            if (getReferenceImageScalingMode() == SCALING_MODE_STRETCHING) {
                h = maxHeight;
                w = maxWidth;
            } else {
                int baseImageWidth = referenceImage.getIconWidth(), 
                        baseImageHeight = referenceImage.getIconHeight();
                // Fits the reference image inside the available box while keeping its aspect
                // ratio, using integer arithmetic. For a 200x100 box and a 50x40 image, h =
                // min(100, 200*40/50 = 160) = 100 and w = min(200, 100*50/40 = 125) = 125, giving
                // 125x100.
                h = Math.min(maxHeight, maxWidth * baseImageHeight / baseImageWidth);
                w = Math.min(maxWidth, maxHeight * baseImageWidth / baseImageHeight);
            }
            
            iconHeight = h;
            iconWidth = w;
            iconChanged();
        
            if (DEBUG) {
                log.debug("calculateIconSize - " + iconWidth + "x" + iconHeight);
            }
            
            // The size changed, so the computation runs again through rescaleBaseImage. The second
            // pass sees the same label dimensions and yields the same size, so the recursion stops
            // there.
            if (oldWidth != iconWidth || oldHeight != iconHeight) {
                rescaleBaseImage();
            }
        } else {
            // With neither a base nor a composited image the icon is 0x0. It repaints only when
            // that is a change.
            if (iconHeight != 0 || iconWidth != 0) {
                iconHeight = 0;
                iconWidth = 0;
                iconChanged();
            }
        }
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (log.isDebugEnabled()) {
            log.debug("paintIcon - " + x + ", " + y + "; " + iconWidth +"x" + iconHeight);
        }
        
        // The colorized image is rebuilt lazily at paint time. Setters only raise the flag and
        // request a repaint, so several changes between paints cost one rebuild.
        if (regenerateComposite) {
            regenerateCompositeImage();
        }
        
        Graphics2D g2 = (Graphics2D)g;
        if (baseImage != null) {

            if (baseImageScalingMode == SCALING_MODE_NATIVE) {
                // In native mode the base image is never drawn above y = 0. The scaled path uses y
                // as given.
                baseImage.paintIcon(owner, g2, x, Math.max(0, y));
            } else {
                baseImage.paintIcon(owner, g2, x, y, iconWidth, iconHeight);
            }
        }

        // During the blink-off phase only the overlay is skipped; the base image is still drawn.
        // colorizedImage stays null until a composited image has been regenerated once.
        if (!BlinkerThread.getInstance().isBlinkOff(this) && colorizedImage != null && compositedImage != null) {

            // Without a base image, or when the composite is scaled, the overlay fills the whole
            // icon box, and the offset and anchor are ignored.
            if (baseImage == null || compositedImageScalingMode != SCALING_MODE_NATIVE) {
                g2.drawImage(colorizedImage, x, y, iconWidth, iconHeight, getObserver());
            } else {
                int xoff = offset.x + x;
                int yoff = offset.y + y;
                
                int compositedImageIconWidth = compositedImage.getIconWidth();
                int compositedImageIconHeight = compositedImage.getIconHeight();
                
                // These are the space left beside and below the overlay, which is negative when
                // the overlay is larger than the icon. For a 100x100 icon and a 40x20 overlay,
                // CENTER adds 30 to x and 40 to y, on top of the offset.
                final int rightx = (iconWidth - compositedImageIconWidth);
                final int bottomy = (iconHeight - compositedImageIconHeight);
                
                // Position depends on anchor
                switch (anchorPoint) {
                    case SwingConstants.CENTER: xoff += rightx / 2; yoff += bottomy / 2; break;
                    case SwingConstants.NORTH:  xoff += rightx / 2; break;
                    case SwingConstants.NORTH_EAST:  xoff += rightx; break;
                    case SwingConstants.EAST:  xoff += rightx; yoff += bottomy / 2; break;
                    case SwingConstants.SOUTH_EAST:  xoff += rightx; yoff += bottomy; break;
                    case SwingConstants.SOUTH:  xoff += rightx / 2; yoff += bottomy; break;
                    case SwingConstants.SOUTH_WEST:  yoff += bottomy; break;
                    case SwingConstants.WEST:  yoff += bottomy / 2; break;
                    // NORTH_WEST and any unknown anchor leave only the offset, measured from the
                    // icon's top-left corner.
                    default: break;
                }
                g2.drawImage(colorizedImage, xoff, yoff, compositedImageIconWidth, compositedImageIconHeight, getObserver());
            }
        }
    }

    /**
     * Frees any resources held by the image.
     */
    public void flush() {
        // Releases the images held by this icon. The fields still refer to them afterwards.
        if (baseImage != null) {
            baseImage.release();
        }

        if (compositedImage != null) {
            compositedImage.release();
        }

        if (colorizedImage != null) {
            colorizedImage.flush();
        }

        // Deregisters the icon from the shared BlinkerThread.
        setBlinking(false);
    }
    
    public ImageObserver getObserver() {
        return owner;
    }

    public static void main(String[] args) throws MalformedURLException {
        BasicConfigurator.configure();
        
        final JFrame frame = new JFrame("New status icon demo");
        
        final StatusIcon icon = new StatusIcon((ImageCache.SmartImage)null, null);
        
        final SmartImage[] images = new ImageCache.SmartImage[] {
                ImageCache.getImage(new File("C:\\Documents and Settings\\demo-user\\My Documents\\My Pictures\\animatedFract008.gif").toURI().toURL(), icon.imageListener)
                ,ImageCache.getImage(new File("src/main/java/com/briberia/icontrol/web/images/links/ok.gif").toURI().toURL(), icon.imageListener)
                ,ImageCache.getImage(new File("src/main/java/com/briberia/icontrol/images/png/status/icon_blank_none.png").toURI().toURL(), icon.imageListener)
                
        };
        icon.setOffset(new Point(38, 29));
        JLabel label = new JLabel("Script button", icon, SwingConstants.CENTER);
        icon.setOwner(label);
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A random alpha exercises the filter's alpha scaling as well as the color ramp.
                icon.setHighlight(new Color((float)Math.random(),
                        (float)Math.random(),
                        (float)Math.random(),
                        (float)Math.random()));
                if (SwingUtilities.isRightMouseButton(e)) {
                    // Resizing the label fires componentResized, which exercises the rescaling
                    // path.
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
        
        pane.add(new JButton(new AbstractAction("Overlay image", images[2]) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                if (icon.getCompositedImage() == null) {
                    icon.setCompositedImage(images[2]);
                } else {
                    // The cast selects the SmartImage overload. A bare null would be ambiguous
                    // between the SmartImage and URL setters.
                    icon.setCompositedImage((SmartImage)null);
                }
            }
        }));

        pane.add(new JButton(new AbstractAction("up") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                Point offset = icon.getOffset();
                offset.y--;
                icon.setOffset(offset);
            }
        }));
        
        JPanel pane2 = new JPanel();
        pane2.add(new JButton( new AbstractAction("left") {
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
                // 4 is JLabel's default icon-text gap.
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
        
        final JComboBox comboBox = new JComboBox();
        comboBox.setMaximumRowCount(3);
        comboBox.addItem("Native size");
        comboBox.addItem("Scaled (preserving A/R)");
        comboBox.addItem("Stretched (NOT preserving A/R)");
        comboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The combo box index is used directly as the scaling mode, so the item order must
                // match the constants 0, 1 and 2.
                icon.setBaseImageScalingMode(comboBox.getSelectedIndex());
            }
            
        });
        pane.add(comboBox);

        final JComboBox comboBox2 = new JComboBox();
        comboBox2.setMaximumRowCount(3);
        comboBox2.addItem("Native size");
        comboBox2.addItem("Scaled (preserving A/R)");
        comboBox2.addItem("Stretched (NOT preserving A/R)");
        comboBox2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                icon.setCompositedImageScalingMode(comboBox2.getSelectedIndex());
            }
            
        });
        pane.add(comboBox2);
        
        JTextField textField = new JTextField();
        textField.getDocument().addDocumentListener(new DocumentListener() {
            
            public void changedUpdate(DocumentEvent e) {
                try {
                    String text = e.getDocument().getText(0, e.getDocument().getLength());
                    log.debug("changedUpdate - TEXT: " + text);
                    label.setText(text);
                } catch (BadLocationException xcpt) {
                    log.error("changedUpdate", xcpt);
                }
            }
            
            // Every edit copies the whole document text into the label.
            public void insertUpdate(DocumentEvent e) {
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

    /**
     * Maps the intensity of each source pixel onto a ramp of black, then highlight color, then
     * white. Hue and saturation of the source are discarded.
     */
    public class StatusIconImageFilter extends RGBImageFilter {

        private Color statusColor = null;
        private float r, g, b, a;
        
        public StatusIconImageFilter() {
            // filterRGB depends only on the pixel value and never on x or y. That lets the filter
            // be applied once to an indexed image's palette instead of to every pixel.
            canFilterIndexColorModel = true;
        }
        
        @Override
        public int filterRGB(int x, int y, int rgb) {
            // The intensity of the source pixel drives the output: intensity 0 gives black,
            // intensity 127 gives statusColor, and above that the output grows gradually
            // towards pure white. The alpha is scaled by the alpha of statusColor.

            if (statusColor != highlightColor) { // This is a quick check - NOT a deep comparison
                // This compares references, so any new Color instance makes the components be
                // re-read, even one equal to the cached color. The filter reads the enclosing
                // icon's highlightColor when pixels are produced, not when the filter is created.
                statusColor = highlightColor;
                
                float[] fs = statusColor.getRGBComponents(null);
                r = fs[0]; g = fs[1]; b = fs[2]; a = fs[3];
            }
            
            // The alpha uses an unsigned shift because it sits in bit 31. A signed shift would
            // sign-extend it to a negative value whenever the source alpha is 128 or more.
            int srcR = (rgb & 0xFF0000) >> 16, srcG = (rgb & 0xFF00) >> 8, srcB = rgb & 0xFF,
            srcA = (rgb & 0xFF000000) >>> 24;
            
            // Let gray be the effective 'intensity' of the pixel.
            float gray = 0.299f * srcR + 0.587f * srcG + 0.114f * srcB;
            
            int destR, destG, destB;
            
            if (gray <= 127.0f) { // From black up to statusColor
                // Stretches intensities 0..127 to a factor of 0..255 on each highlight component.
                // Gray 0 gives black, and gray 127 gives exactly 255 * component, which is the
                // highlight color itself. For example, r = 0.5 at gray 127 gives destR = 127.
                double scale = gray * 255.0 / 127.0;
                destR = (int)(r * scale); destG = (int)(g * scale); destB = (int)(b * scale);
            } else {
                float gray_127 = gray - 127.0f;

                // Above mid intensity each channel moves linearly from the highlight component
                // towards 255. With r = 0.5 and gray = 191, gray_127 is 64 and destR = 255 * (64 *
                // 0.5 / 128 + 0.5) = 191. At gray = 255, gray_127 is 128 and every channel reaches
                // 255, so the result is white.
                destR = (int)(255.0f * (gray_127 * (1.0f - r) / 128.0f + r));
                destG = (int)(255.0f * (gray_127 * (1.0f - g) / 128.0f + g));
                destB = (int)(255.0f * (gray_127 * (1.0f - b) / 128.0f + b));
            }
            
            // The source alpha is scaled by the highlight's alpha. An opaque highlight keeps the
            // source transparency, and a highlight with alpha 0.5 halves it, so alpha 200 becomes
            // 100.
            int destA = (int)(srcA * a);
            
            
            // Each channel stays within 0..255 because the luma weights sum to 1 and the color
            // components lie in 0..1. Packing without masking relies on that.
            int rgba = (destA << 24) | (destR << 16) | (destG << 8) | destB; 
            return rgba;
        }
        
    }
}
