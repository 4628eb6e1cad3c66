/*
 * Video renderer for line21 data that draws nothing itself. It forwards each buffer's bytes to an
 * attached component implementing the nested Component interface and relays open, close and reset
 * to it. With no component attached, those calls and process do nothing.
 */
package com.briberia.streaming.tools.media.renderer;

import java.awt.Rectangle;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.ResourceUnavailableException;
import javax.media.format.VideoFormat;
import javax.media.renderer.VideoRenderer;

import org.apache.log4j.Logger;

public class Line21Renderer implements VideoRenderer
{
  private static final Logger log = Logger.getLogger(Line21Renderer.class);

  public static final String PLUGIN_NAME = "Line21 Renderer";

  /**
   * Linear scan that returns true as soon as input matches any supported format, and false for an
   * empty array.
   */
  public static boolean matches(Format input, Format[] supported) {
    for (int i = 0; i < supported.length; i++) {
      if (input.matches(supported[i])) {
        return true;
      }
    }
    return false;
  }
  private Format[] supportedInputFormats = new VideoFormat[] {
    new VideoFormat("line21") };

  private Format inFormat;

  /**
   * Callback contract an AWT component must also implement to receive the renderer's data and
   * lifecycle calls.
   */
  public interface Component{
    public void open();

    public void close();

    public void reset();

    public void vbiData(byte[] data);
  }

  @Override
  public void setBounds(Rectangle rect)
  {
  }

  private Component m_Component = null;

  @Override public boolean setComponent(java.awt.Component comp)
  {
    try
    {

      // If the component does not implement Component, the cast fails, false is returned and any
      // earlier component stays attached.
      m_Component = (Component) comp;
      return true;
    }
    catch (Exception e)
    {
      return false;
    }
  }

  @Override public Rectangle getBounds()
  {
    return null;
  }

  @Override public java.awt.Component getComponent()
  {
    try
    {
      return (java.awt.Component) m_Component;
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /**
   * Looks up controlType as a class name among getControls, which is empty, so the result is null
   * in every case.
   */
  @Override public Object getControl(String controlType)
  {
    try
    {
      Class cls = Class.forName(controlType);
      Object cs[] = getControls();
      for (int i = 0; i < cs.length; i++)
      {
        if (cls.isInstance(cs[i]))
          return cs[i];
      }
      return null;
    }
    catch (Exception e)
    { // no such controlType or such control
      return null;
    }
  }

  @Override public Object[] getControls()
  {
    return new Object[0];
  }

  @Override public String getName()
  {
    return PLUGIN_NAME;
  }

  @Override public Format[] getSupportedInputFormats()
  {
    return supportedInputFormats;
  }

  @Override public Format setInputFormat(Format format)
  {
    // Returns null for a non-line21 format so the caller can reject it; inFormat then keeps its
    // previous value.
    if (!matches(format, supportedInputFormats))
    {
      return null;
    }
    inFormat = format;
    return format;
  }

  protected Format getInputFormat()
  {
    return inFormat;
  }

  @Override public void open() throws ResourceUnavailableException
  {
    if (m_Component != null)
    {
      log.info("open");
      m_Component.open();
    }
  }

  @Override public void close()
  {
    if (m_Component != null)
    {
      log.info("close");
      m_Component.close();
    }
  }

  @Override public void start()
  {
  }

  @Override public void reset()
  {
    if (m_Component != null)
    {
      m_Component.reset();
    }
  }

  @Override public void stop()
  {
  }

  @Override public int process(Buffer buffer)
  {
    byte data[] = (byte[]) buffer.getData();

    if (m_Component != null && data != null && buffer.getLength() > 0)
    {
      // Copies only the valid range into a fresh array: with offset 4 and length 3, data[4..6]
      // reach the component, which never sees the rest of the buffer.
      byte valid[] = new byte[buffer.getLength()];
      System.arraycopy(data, buffer.getOffset(), valid, 0, valid.length);
      m_Component.vbiData(valid);
    }
    return 0;
  }
}
