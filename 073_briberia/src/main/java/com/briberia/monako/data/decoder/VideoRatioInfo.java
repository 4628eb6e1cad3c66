package com.briberia.monako.data.decoder;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Where the visible picture stands in its display area, in percent of that area (left, top,
 * width, height), and how much of the picture is cut away on each side (its cropping, in percent
 * of the picture). A new info fills the whole area with nothing cut away.
 */
public class VideoRatioInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private float left = 0;
    private float top = 0;
    private float width = 100;
    private float height = 100;
    private Cropping cropping = new Cropping();

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public Cropping getCropping() {
        return cropping;
    }

    public void setCropping(Cropping cropping) {
        this.cropping = cropping;
    }

    /** The visible picture within that display area. */
    public Rectangle retrieveVisibleVideoBound(Rectangle area) {
        return new Rectangle(Math.round(area.x + area.width * left / 100),
                Math.round(area.y + area.height * top / 100),
                Math.round(area.width * width / 100),
                Math.round(area.height * height / 100));
    }

    /** The whole picture within that display area: the visible picture with its cropped sides put back. */
    public Rectangle retrieveFullVideoBound(Rectangle area) {
        Rectangle visible = retrieveVisibleVideoBound(area);
        float fullWidth = visible.width * 100 / (100 - cropping.getLeft() - cropping.getRight());
        float fullHeight = visible.height * 100 / (100 - cropping.getTop() - cropping.getBottom());
        return new Rectangle(Math.round(visible.x - fullWidth * cropping.getLeft() / 100),
                Math.round(visible.y - fullHeight * cropping.getTop() / 100),
                Math.round(fullWidth), Math.round(fullHeight));
    }

    @Override
    public Object clone() {
        try {
            VideoRatioInfo copy = (VideoRatioInfo) super.clone();
            copy.cropping = (Cropping) cropping.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "VideoRatioInfo[left=" + left + ", top=" + top + ", width=" + width + ", height=" + height
                + ", " + cropping + "]";
    }
}
