package com.briberia.icontrol.densite.apps.hmp.jpeg2000;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import com.github.jaiimageio.jpeg2000.J2KImageWriteParam;
import com.github.jaiimageio.jpeg2000.impl.J2KImageWriterSpi;

/**
 * Encodes one frame, or one field of an interlaced frame, into a JPEG 2000 codestream for the
 * HMP card. The rate factor is the budget in bytes per pixel, as a decimal string (see
 * VideoEssence.getEncoderRateFactor); the codestream is held to it.
 */
public class MirandaHMPEncoder
{
    /** bits per pixel */
    private final double rate;

    public MirandaHMPEncoder(String rateFactor)
    {
        this.rate = Double.parseDouble(rateFactor) * 8;
    }

    /**
     * @param image      the whole frame
     * @param interlaced when set, only the field's lines are encoded
     * @param odd        with interlaced, the field of the even raster rows (0, 2, ...); else the
     *                   other one, as BufferedImageReader reads them
     * @param studioRGB  whether the image already holds studio levels; the codestream keeps the
     *                   samples as given either way
     * @return the codestream, without a file wrapper
     */
    public byte[] run(BufferedImage image, boolean interlaced, boolean odd, boolean studioRGB) throws IOException
    {
        BufferedImage src = interlaced ? field(image, odd) : image;
        ImageWriter writer = new J2KImageWriterSpi().createWriterInstance();
        J2KImageWriteParam param = (J2KImageWriteParam) writer.getDefaultWriteParam();
        param.setWriteCodeStreamOnly(true);
        param.setLossless(false);
        param.setFilter(J2KImageWriteParam.FILTER_97);
        param.setEncodingRate(rate);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageOutputStream ios = new MemoryCacheImageOutputStream(out);
        try
        {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(src, null, null), param);
        }
        finally
        {
            ios.close();
            writer.dispose();
        }
        return out.toByteArray();
    }

    private static BufferedImage field(BufferedImage image, boolean odd)
    {
        int w = image.getWidth();
        int h = image.getHeight() / 2;
        BufferedImage f = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] row = new int[w];
        for (int y = 0; y < h; y++)
        {
            image.getRGB(0, odd ? y << 1 : (y << 1) + 1, w, 1, row, 0, w);
            f.setRGB(0, y, w, 1, row, 0, w);
        }
        return f;
    }
}
