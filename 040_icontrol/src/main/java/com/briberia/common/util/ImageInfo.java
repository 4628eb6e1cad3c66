package com.briberia.common.util;

import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads the format, size and depth of an image from its stream, without decoding the pixels.
 * The getters answer null or -1 until check has succeeded.
 */
public class ImageInfo {

    private ImageInputStream input;
    private String formatName;
    private String mimeType;
    private int width = -1;
    private int height = -1;
    private int bitsPerPixel = -1;
    private int numberOfImages = -1;

    public void setInput(ImageInputStream input) {
        this.input = input;
    }

    /** Reads the image's header; false if no reader knows the format. */
    public boolean check() throws IOException {
        Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
        if (!readers.hasNext()) {
            return false;
        }
        ImageReader reader = readers.next();
        try {
            reader.setInput(input);
            formatName = reader.getFormatName();
            String[] mimes = reader.getOriginatingProvider().getMIMETypes();
            mimeType = mimes != null && mimes.length > 0 ? mimes[0] : null;
            width = reader.getWidth(0);
            height = reader.getHeight(0);
            Iterator<javax.imageio.ImageTypeSpecifier> types = reader.getImageTypes(0);
            if (types.hasNext()) {
                bitsPerPixel = types.next().getColorModel().getPixelSize();
            }
            numberOfImages = reader.getNumImages(true);
        } finally {
            reader.dispose();
        }
        return true;
    }

    public String getFormatName() {
        return formatName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    public int getNumberOfImages() {
        return numberOfImages;
    }
}
