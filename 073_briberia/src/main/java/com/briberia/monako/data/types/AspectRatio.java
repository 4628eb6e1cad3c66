package com.briberia.monako.data.types;

/**
 * An aspect ratio, as numerator and denominator (16:9). It reads and writes the form "16:9";
 * 0:0 stands for no valid ratio.
 */
public class AspectRatio implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int numerator;
    private int denominator;

    public int getNumerator() {
        return numerator;
    }

    public int getDenominator() {
        return denominator;
    }

    public static final AspectRatio _16_9 = new AspectRatio(16, 9);
    public static final AspectRatio _4_3 = new AspectRatio(4, 3);
    public static final AspectRatio INVALID_ASPECT_RATIO = new AspectRatio(0, 0);

    public AspectRatio(int numerator, int denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    /** Reads the form "16:9"; throws NumberFormatException for any other form. */
    public static AspectRatio valueOf(String text) {
        if (text == null) {
            throw new NumberFormatException("No aspect ratio given");
        }
        int sep = text.indexOf(':');
        if (sep < 0) {
            throw new NumberFormatException("An aspect ratio is written numerator:denominator, got " + text);
        }
        return new AspectRatio(Integer.parseInt(text.substring(0, sep).trim()),
                Integer.parseInt(text.substring(sep + 1).trim()));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio other = (AspectRatio) o;
        return numerator == other.numerator && denominator == other.denominator;
    }

    @Override
    public int hashCode() {
        return numerator * 31 + denominator;
    }

    @Override
    public String toString() {
        return numerator + ":" + denominator;
    }
}
