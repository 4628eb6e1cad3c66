/*
 * Exposes a VisionRGB Capture device through the VideoControlBase interface so a GUI panel can
 * drive it. Picture settings are forwarded one-to-one to the device, and the frame rate maps onto
 * the device's sample rate. The input size is re-read from the device on each query and cached in
 * the base fields. The first time the crop size is zero, that query also seeds it. crop then turns
 * the stored origin and size into a corner rectangle for the device.
 */
package com.briberia.streaming.tools.media.controls;

import com.briberia.streaming.tools.media.capture.VisionRGB.Capture;
import com.briberia.streaming.tools.media.gui.VisionRGBControlPanel;

import java.awt.Component;

public class VisionRGBControl extends VideoControlBase
{
	protected Capture m_CaptureDevice;
	protected VisionRGBControlPanel m_Component;


	public VisionRGBControl(Capture captureDevice)
	{
		// The device must be assigned before the size getters below run, since they read from it;
		// calling them here seeds the crop area to the full input frame.
		m_CaptureDevice = captureDevice;
		m_CropWidth = getInputWidth();
		m_CropHeight = getInputHeight();
	}

	@Override
	public Component getControlComponent()
	{
		// The panel is built once on first request and linked back to this control; later calls
		// return the same instance.
		if (m_Component == null)
		{
			m_Component = new VisionRGBControlPanel();
			m_Component.setVideoControl(this);
		}
		return m_Component;
	}

	@Override
	public boolean setBrightness(long val)
	{
		return m_CaptureDevice.setBrightness(val); 
	}

	@Override
	public long getBrightness(long flag)
	{
		return m_CaptureDevice.getBrightness(flag); 
	}

	@Override
	public boolean setContrast(long val)
	{
		return m_CaptureDevice.setContrast(val); 
	}

	@Override
	public long getContrast(long flag)
	{
		return m_CaptureDevice.getContrast(flag); 
	}

	@Override
	public boolean setBlackLevel(long val)
	{
		return m_CaptureDevice.setBlackLevel(val); 
	}

	@Override
	public long getBlackLevel(long flag)
	{
		return m_CaptureDevice.getBlackLevel(flag); 
	}

	@Override
	public boolean setPhase(long val)
	{
		return m_CaptureDevice.setPhase(val); 
	}

	@Override
	public long getPhase(long flag)
	{
		return m_CaptureDevice.getPhase(flag); 
	}

	@Override
	public boolean setHorScale(long val)
	{
		return m_CaptureDevice.setHorScale(val); 
	}

	@Override
	public long getHorScale(long flag)
	{
		return m_CaptureDevice.getHorScale(flag); 
	}

	@Override
	public boolean setHorOffset(long val)
	{
		return m_CaptureDevice.setHorOffset(val); 
	}

	@Override
	public long getHorOffset(long flag)
	{
		return m_CaptureDevice.getHorOffset(flag); 
	}

	@Override
	public boolean setVerOffset(long val)
	{
		return m_CaptureDevice.setVerOffset(val); 
	}

	@Override
	public long getVerOffset(long flag)
	{
		return m_CaptureDevice.getVerOffset(flag); 
	}

	@Override
	public long getFrameRate(long flag)
	{
		// The frame rate is read and written as the device's sample rate.
		return m_CaptureDevice.getSampleRate(flag); 
	}

	@Override
	public boolean setFrameRate(long val)
	{
		return m_CaptureDevice.setSampleRate(val); 
	}

	@Override
	public boolean crop(boolean state)
	{
		super.crop(state);
		if (state)
		{
			// The device takes corners rather than a size: with m_X=10 and m_CropWidth=100 the
			// right edge sent is 110.
			return m_CaptureDevice.crop(m_X, m_Y, m_X+m_CropWidth, m_Y+m_CropHeight);
		}
		else
		{
			// Turning crop off resets the device to the whole input, with the size re-read from
			// the device.
			return m_CaptureDevice.crop(0L, 0L, getInputWidth(), getInputHeight());
		}
	}

	@Override
	public int getInputWidth()
	{
		int width = m_CaptureDevice.getInputWidth();
		m_InputWidth = width;
		// A zero crop width means none has been chosen yet, so the full input width becomes the
		// crop width.
		if (m_CropWidth == 0)
		{
			m_CropWidth = width;
		}
		return width;
	}

	@Override
	public int getInputHeight()
	{
		int height = m_CaptureDevice.getInputHeight();
		m_InputHeight = height;
		if (m_CropHeight == 0)
		{
			m_CropHeight = height;
		}
		return height;
	}

	@Override
	public int getScaledWidth()
	{
		return m_CaptureDevice.getScaledWidth();
	}

	@Override
	public int getScaledHeight()
	{
		return m_CaptureDevice.getScaledHeight();
	}
}
