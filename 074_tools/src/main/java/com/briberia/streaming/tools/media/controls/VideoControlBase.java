/*
 * Shared crop and aspect-ratio logic for video controls, kept in protected fields that subclasses
 * also update. The crop setters check the new value against the cached input size and the other
 * crop values. They return false and change nothing when the rectangle would fall outside the
 * input. While aspect locking is on, setting either the crop width or height also changes the
 * other dimension.
 */
package com.briberia.streaming.tools.media.controls;

import java.awt.Component;

public abstract class VideoControlBase implements VideoControl {
    /**
     * The crop origin and size. Each setter checks against the current values of the others, so
     * when shrinking a crop and moving it further, set the size before the position.
     */
    protected int m_X;
    protected int m_Y;
    protected int m_CropWidth;
    protected int m_CropHeight;
    /**
     * Cached input size used by the bounds checks. Here it changes only when a subclass assigns
     * it.
     */
    protected int m_InputWidth;
    protected int m_InputHeight;

    /**
     * Width over height, captured when keep-aspect is switched on and left unchanged after that.
     */
    private float m_AspectRatio = 1.0f;
    private boolean m_KeepAspectRatio = false;
    protected boolean m_IsCropping = false;

    public Component getControlComponent() {
        return null;
    }

    public float getAspectRatio() {
        return m_AspectRatio;
    }

    public boolean getKeepAspectRatio() {
        return m_KeepAspectRatio;
    }

    /**
     * The ratio is taken from the overridable size getters at that moment. For example, 720x576
     * gives 1.25.
     */
    public void setKeepAspectRatio(boolean state) {
        m_KeepAspectRatio = state;
        
        if (state)
            m_AspectRatio = getInputWidth() / (float)getInputHeight();
    }

    /**
     * The crop must fit: with input width 720 and crop width 400, valid x runs from 0 to 320.
     */
    public boolean setCropX(int x) {
        if (x >= 0 && ((x + m_CropWidth) <= m_InputWidth)) {
            m_X = x;
            return true;
        }

        return false;
    }

    public boolean setCropY(int y) {
        if (y >= 0 && ((y + m_CropHeight) <= m_InputHeight)) {
            m_Y = y;
            return true;
        }

        return false;
    }

    public int getCropX() {
        return m_X;
    }

    public int getCropY() {
        return m_Y;
    }

    /**
     * When aspect is locked, the height is derived and truncated. With a ratio of 1.25, width 360
     * gives height 288. If the height does not fit, neither dimension changes.
     */
    public boolean setCropWidth(int width) {
        if (width < 0 || (m_X + width) > m_InputWidth)
            return false;

        if (m_KeepAspectRatio) {
            int height = (int)(width / m_AspectRatio);

            if (m_Y + height > m_InputHeight)
                return false;

            m_CropHeight = height;
        }

        m_CropWidth = width;

        return true;
    }

    public boolean setCropHeight(int height) {
        if (height < 0 || (m_Y + height) > m_InputHeight)
            return false;

        if (m_KeepAspectRatio) {
            // For example, with a ratio of 1.25, height 289 gives 361.25, which truncates to 361
            // and is raised to 362. The fit check uses the rounded width.
            int width = (int)(height * m_AspectRatio);

            // round the width up to an even value
            while ((width % 2) != 0)
                width++;

            if (m_X + width > m_InputWidth)
                return false;

            m_CropWidth = width;
        }

        m_CropHeight = height;

        return true;
    }

    public int getCropWidth() {
        return m_CropWidth;
    }

    public int getCropHeight() {
        return m_CropHeight;
    }

    public boolean isCropping() {
        return m_IsCropping;
    }

    /**
     * The base class only records the flag. Subclasses apply the crop to a device.
     */
    public boolean crop(boolean state) {
        m_IsCropping = state;
        return true;
    }

    public int getInputWidth() {
        return m_InputWidth;
    }

    public int getInputHeight() {
        return m_InputHeight;
    }

    /**
     * The current input size formatted as "WxH".
     */
    public String getDescription() {
        return new StringBuffer().append(m_InputWidth).append("x").append(m_InputHeight).toString();
    }
}
