package com.briberia.icontrol.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.GraphicsEnvironment;
import java.net.URL;

import org.junit.Assume;
import org.junit.Test;

import com.briberia.icontrol.beans.MTBeanConstants;

/**
 * The images that the components name load: the constants' arrows, and the status images through
 * the image cache.
 */
public class ImagesTest {

    @Test
    public void namedImagesLoadThroughTheCache() {
        // the cache fits each image to the screen
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // the spin arrows are loaded when the bean constants are first used
        assertNotNull(MTBeanConstants.spinUp);
        assertEquals(16, MTBeanConstants.spinDown.getIconWidth());

        URL url = ImagesTest.class.getResource("/com/briberia/icontrol/images/png/status/InputStatus_Default_OK.png");
        assertNotNull("the status image ships", url);
        ImageCache.SmartImage image = ImageCache.getImage(url);
        assertNotNull(image.getImage());
        assertEquals(16, image.getIconWidth());
        // the cache gives the same image again
        assertEquals(image, ImageCache.getImage(url));
    }
}
