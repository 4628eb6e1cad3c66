/*
 * Decodes a JPEG byte array, stretches it horizontally by a fixed ratio with bilinear
 * interpolation while keeping its height, and re-encodes it as JPEG. The ratio is fixed at
 * construction. After dispose() drops the transform, convertJpeg throws IllegalStateException.
 */
package com.briberia.streaming.tools;

import com.sun.image.codec.jpeg.JPEGCodec;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

// Class handles horizontal scaling of JPEG images.
public class PixelAspectRatioConverter
{
    private AffineTransformOp transOp;


    public PixelAspectRatioConverter (double ratio) {
        if (ratio <= 0.0) {
            throw new IllegalArgumentException ("Invalid conversion ratio");
        }

        // The matrix scales x by ratio and leaves y unchanged: with ratio 1.5, a 640x480 image
        // becomes 960x480.
        transOp = new AffineTransformOp (new AffineTransform (ratio, 0.0, 0.0, 1.0, 0.0, 0.0),
                                         AffineTransformOp.TYPE_BILINEAR);
    }


    public void dispose() {
        transOp = null;
    }


    public byte[] convertJpeg (byte[] bImage)
            throws IOException
    {
        if (transOp == null) {
            throw new IllegalStateException ("Object already disposed?");
        }

        // Create input reader and get an image.
        ByteArrayInputStream in = new ByteArrayInputStream (bImage);
        BufferedImage src = JPEGCodec.createJPEGDecoder (in).decodeAsBufferedImage();

        // Create destination image and transform (scale) image.
        BufferedImage dest = transOp.createCompatibleDestImage (src, src.getColorModel());
        // The destination is sized from the transformed bounds of src, so its width follows the
        // ratio.
        transOp.filter (src, dest);

        // Create output buffer and write transformed image to it.
        ByteArrayOutputStream out = new ByteArrayOutputStream (10*1024);
        // The output buffer starts at 10 KB and grows as the encoder writes.
        JPEGCodec.createJPEGEncoder (out).encode (dest);

        return out.toByteArray();
    }
}
