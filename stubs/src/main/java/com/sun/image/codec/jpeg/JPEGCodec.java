/*
 * Stand-in for the JDK's old JPEG codec (com.sun.image.codec.jpeg), which Java 7 and later no
 * longer have: it reads and writes JPEG through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageDecoder createJPEGDecoder(final InputStream in) {
        return new JPEGImageDecoder() {
            public BufferedImage decodeAsBufferedImage() throws IOException {
                BufferedImage image = ImageIO.read(in);
                if (image == null) {
                    throw new ImageFormatException("not a JPEG image");
                }
                return image;
            }
        };
    }

    public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
        return new JPEGImageEncoder() {
            public void encode(BufferedImage image) throws IOException {
                BufferedImage rgb = image;
                if (image.getType() != BufferedImage.TYPE_INT_RGB) {
                    rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
                    rgb.getGraphics().drawImage(image, 0, 0, null);
                }
                if (!ImageIO.write(rgb, "jpeg", out)) {
                    throw new ImageFormatException("no JPEG writer");
                }
            }
        };
    }
}
