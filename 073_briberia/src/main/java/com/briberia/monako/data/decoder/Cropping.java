package com.briberia.monako.data.decoder;

/**
 * How much of each side of a picture is cut away, as fractions of its width or height (0.05 is
 * 5 percent). UNDERSCAN cuts nothing; DEFAULT_OVERSCAN cuts 5 percent of each side.
 */
public class Cropping implements java.io.Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private float left;
    private float top;
    private float right;
    private float bottom;

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public static final Cropping UNDERSCAN = new Cropping(0f, 0f, 0f, 0f);
    public static final Cropping DEFAULT_OVERSCAN = new Cropping(0.05f, 0.05f, 0.05f, 0.05f);

    public Cropping() {
    }

    public Cropping(float left, float top, float right, float bottom) {
        setCropping(left, top, right, bottom);
    }

    public void setCropping(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** Cuts that much more away from each side. */
    public void addCropping(float left, float top, float right, float bottom) {
        setCropping(this.left + left, this.top + top, this.right + right, this.bottom + bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Cropping)) {
            return false;
        }
        Cropping other = (Cropping) o;
        return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(left) ^ Float.floatToIntBits(top) * 7 ^ Float.floatToIntBits(right) * 31
                ^ Float.floatToIntBits(bottom) * 127;
    }

    @Override
    public String toString() {
        return "Cropping[" + left + ", " + top + ", " + right + ", " + bottom + "]";
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
