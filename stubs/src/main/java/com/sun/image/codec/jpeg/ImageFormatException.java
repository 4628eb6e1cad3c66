/*
 * Stand-in for the JDK's old JPEG codec (com.sun.image.codec.jpeg), which Java 7 and later no
 * longer have: it reads and writes JPEG through javax.imageio.
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ImageFormatException(String message) {
        super(message);
    }
}
