/*
 * Stand-in for the JDK's old JPEG codec (com.sun.image.codec.jpeg), which Java 7 and later no
 * longer have: it reads and writes JPEG through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageDecoder {

    /** Reads the JPEG image from the stream. */
    BufferedImage decodeAsBufferedImage() throws IOException, ImageFormatException;
}
