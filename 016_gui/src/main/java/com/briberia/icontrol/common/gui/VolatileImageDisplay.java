package com.briberia.icontrol.common.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.VolatileImage;

import javax.swing.JComponent;

/**
 *  A Volatile Image Display component. Makes use of a VolatileImage to
 *  provide hardware accelerated graphics. The specific work is left to the
 *  calling class through its VolatileImageRenderer implementation.
 *
 */
public class VolatileImageDisplay extends JComponent
{

    // Our image which takes optimum advantage of the hardware
    private VolatileImage backBuffer = null;

    /**
     *  Render provides a plug-in for rendering graphics dependent upon the
     *  size of the component.
     *
     */
    public interface VolatileImageRenderer
    {
        /**
         *  Implementors must provide a routine to use the Graphics2D
         *  pointer and using the width and height to render graphics.
         *
         * @param g The Graphics 2D graphic context.
         * @param width Component width.
         * @param height Component height.
         */
        public abstract void render (Graphics2D g, int width, int height);
    }
    /**
     * Null after cleanUp; paint then only copies the existing buffer.
     */
    private VolatileImageRenderer renderer;

    /**
     * Constructor. Calling class interfaces VolatileImageRenderer
     * and supplies itself.
     */
    public VolatileImageDisplay (VolatileImageRenderer renderer)
    {
        this.renderer = renderer;
    }

    /**
     * Shuts down the object, releases image resources back to the system.
     */
    public void cleanUp ()
    {
        // Later paints render nothing new; only the existing buffer is copied.
        renderer = null;
        if (backBuffer != null) {
            backBuffer.flush();
        }
    }

    /**
     * Paint does the work of rendering to the screen.
     */
    public void paint (Graphics g)
    {
        // create the hardware accelerated image
        if (backBuffer == null) {
            // No volatile image can be made at zero size, so painting is skipped until the
            // component is laid out.
            if (getWidth() <= 0 || getHeight() <= 0) {
                // dont do anything with an empty image!
                return;
            }
            createBackBuffer();
        }

        // main rendering loop. Volatile images may lose their contents.
        // this loop will continually render to (and produce if neccessary)
        // volatile images until the rendering was completed successfully.
        do {

            // Validate the volatile image for the graphics configuration of
            // this component. If the volatile image doesn't apply for this
            // graphics configuration (in other words, the hardware acceleration
            // doesn't apply for the new device) then we need to re-create it.
            int valCode = backBuffer.validate(getGraphicsConfiguration());

            // IMAGE_RESTORED needs no special handling, because every pass renders the whole
            // frame.
            if (valCode == VolatileImage.IMAGE_INCOMPATIBLE) {
                // old image doesn't work with new GraphicsConfig; re-create it
                createBackBuffer();
            }

            // Begin the actual rendering
            Graphics2D gBB = (Graphics2D) backBuffer.getGraphics();

            // The renderer gets the component size, not the buffer's. After a resize, the buffer
            // keeps its old size until resize() is called.
            if (renderer!=null)
                renderer.render(gBB, getWidth(), getHeight()); // only use gBB inside the loop

            // Paint image on the screen
            g.drawImage(backBuffer, 0, 0, this);

            // loop again if contentsLost() is true
        } while (backBuffer.contentsLost());
    }

    /**
     * Handler for resizing.
     */
    public void resize ()
    {
        // Not triggered by this class; the owner must call it when the size changes.
        createBackBuffer();
    }

    /**
     * Create the back buffer.
     */
    private void createBackBuffer ()
    {
        if (backBuffer != null) {
            // Flushing releases the old image's accelerated memory before a new one is made.
            backBuffer.flush();
            backBuffer = null;
        }
        final int w = getWidth();
        backBuffer = createVolatileImage(w, getHeight());
    }
}
