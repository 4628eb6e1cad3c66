/*
 * Shows JMF processor control panels in an AWT container and repacks the owning window. As an
 * EncoderListener, it handles each realized-processor callback by installing that processor's
 * control panel. It tracks the audio panel and the video panel separately, so a new processor of
 * one kind replaces only the panel of that kind.
 */
package com.briberia.icontrol.streaming.encoder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;

import javax.media.Control;
import javax.media.Processor;
import javax.media.control.BitRateControl;

import org.apache.log4j.Logger;

public class EncoderGui implements EncoderListener
{
    private static final Logger log = Logger.getLogger(AudioProcessor.class);

    private Container mContainer;
    private Window mWindow;
    private Component mVideoControlPanel;
    private Component mAudioControlPanel;
    
    public EncoderGui(Window window, Container container)
    {
        mWindow = window;
        mContainer = container;
    }
    
    public void setVideoProcessorPanel(Processor processor)
    {
        // With no container but a non-null processor, the video path does not add a panel. Instead
        // it empties the Frame that hosts the first BitRateControl component which has a Frame
        // ancestor.
        if ((mContainer == null) || (processor == null))
        {
            if (processor == null)
                return;
               
            Control controls [] = processor.getControls();
                
            if (controls == null)
                return;

            boolean done = false;
            for (int i=0; !done &&  (i < controls.length); ++i)
            {
                if (controls[i] instanceof BitRateControl)
                {
                    log.debug("setVideoProcessorPanel - found a BitRateControl");

                    Component component = controls[i].getControlComponent(); 
                    // The loop walks up the component's parents until it reaches a Frame; a
                    // control with no Frame ancestor leaves done false, so the search moves on.
                    while ((component != null) && !(component instanceof Frame))    
                        component = component.getParent();
                    
                    if (component != null)
                    {
                        Frame frame = (Frame)component;
                        frame.removeAll();
                        log.debug("setVideoProcessorPanel - Performed 'removeAll()' on Frame.");
                        done = true;
                    }
                }
            }
            return;
        }

        // The old panel is removed before it is replaced, so repeated realizations do not stack
        // panels in the container.
        if (mVideoControlPanel != null)
            mContainer.remove(mVideoControlPanel);

        mVideoControlPanel = processor.getControlPanelComponent();

        if (mVideoControlPanel != null)
        {
            mContainer.add(mVideoControlPanel);
            // The window is packed only when a panel was added, so it can resize to fit the new
            // control.
            pack();
        }
    }

    public void setAudioProcessorPanel(Processor processor)
    {
        if ((mContainer == null) || (processor == null))
            return;
           
        if (mAudioControlPanel != null)
            mContainer.remove(mAudioControlPanel);
       
        mAudioControlPanel = processor.getControlPanelComponent();
        if (mAudioControlPanel != null)
        {
            mContainer.add(mAudioControlPanel);
            pack();
        }
    }
    
    public void pack()
    {
        if (mWindow != null)
            mWindow.pack();
    }
   
    public void audioProcessorRealized(Processor audioProcessor)
    {
        setAudioProcessorPanel(audioProcessor);
    }

    public void videoProcessorRealized(Processor videoProcessor)
    {
        setVideoProcessorPanel(videoProcessor);
    }
}
