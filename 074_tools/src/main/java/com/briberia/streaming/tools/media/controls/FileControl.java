/*
 * Adapts a file capture device to the video control interface. Brightness, contrast, black level,
 * frame rate, scaled size and cropping are forwarded to the device. Phase, scale and offset are
 * not supported. Each input size query refreshes the cached size that the base class uses for crop
 * bounds, and starts the crop at full frame while it is still zero.
 */
package com.briberia.streaming.tools.media.controls;

import com.briberia.streaming.tools.media.capture.File.Capture;

import java.awt.Component;

public class FileControl extends VideoControlBase {
    protected Capture m_CaptureDevice;

    public FileControl(Capture captureDevice) {
        m_CaptureDevice = captureDevice;
        // getInputWidth and getInputHeight already set the crop size to the full input when it is
        // zero. The assignment then leaves the crop covering the whole frame.
        m_CropWidth = getInputWidth();
        m_CropHeight = getInputHeight();
    }

    public Component getControlComponent() {
        return null;
    }

    public boolean setBrightness(long value) {
        return m_CaptureDevice.setBrightness(value);
    }

    public long getBrightness(long range) {
        return m_CaptureDevice.getBrightness(range);
    }

    public boolean setContrast(long value) {
        return m_CaptureDevice.setContrast(value);
    }

    public long getContrast(long range) {
        return m_CaptureDevice.getContrast(range);
    }

    public boolean setBlackLevel(long value) {
        return m_CaptureDevice.setBlackLevel(value);
    }

    public long getBlackLevel(long range) {
        return m_CaptureDevice.getBlackLevel(range);
    }

    /**
     * Phase, horizontal scale and both offsets are unsupported here: the setters return false and
     * the getters return 0.
     */
    public boolean setPhase(long value) {
        return false;
    }

    public long getPhase(long range) {
        return 0;
    }

    public boolean setHorScale(long value) {
        return false;
    }

    public long getHorScale(long range) {
        return 0;
    }

    public boolean setHorOffset(long value) {
        return false;
    }

    public long getHorOffset(long range) {
        return 0;
    }

    public boolean setVerOffset(long value) {
        return false;
    }

    public long getVerOffset(long range) {
        return 0;
    }

    public long getFrameRate(long range) {
        return m_CaptureDevice.getFrameRate(range);
    }

    public boolean setFrameRate(long value) {
        return m_CaptureDevice.setFrameRate(value);
    }

    /**
     * The device takes the crop as two corners. For example, with x 10 and crop width 100 the
     * horizontal span is 10 to 110. Turning cropping off sends the full input size instead.
     */
    public boolean crop(boolean state) {
        super.crop(state);
        if (state)
            return m_CaptureDevice.crop(m_X, m_Y, m_X + m_CropWidth, m_Y + m_CropHeight);
        else 
	        return m_CaptureDevice.crop(0,0,getInputWidth(),getInputHeight());
     }


    /**
     * Reads the width again from the device on every call, so the base class bounds checks use the
     * latest value once this has been called.
     */
    public int getInputWidth() {
        m_InputWidth = m_CaptureDevice.getInputWidth();
        
        if (m_CropWidth == 0)
            m_CropWidth = m_InputWidth;
        
        return m_InputWidth;
    }

    /**
     * Same refresh as the width: it updates the cached height and fills in a zero crop height.
     */
    public int getInputHeight() {
        m_InputHeight = m_CaptureDevice.getInputHeight();
        
        if (m_CropHeight == 0)
            m_CropHeight = m_InputHeight;
        
        return m_InputHeight;
    }

    public int getScaledWidth() {
        return m_CaptureDevice.getScaledWidth();
    }

    public int getScaledHeight() {
        return m_CaptureDevice.getScaledHeight();
    }
}
