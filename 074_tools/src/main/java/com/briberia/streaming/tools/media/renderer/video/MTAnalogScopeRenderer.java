/*
 * Renders a scope view of incoming "mtanalogscope" video buffers, handing the drawing to a
 * waveform or vectorscope sub-renderer chosen by currScopeDisplay. Each buffer's four-byte header
 * is checked in preProcessValidate, which copies the format, line and field into the shared
 * SourceInfo and rejects buffers whose version, analog flag or format does not fit. One lazily
 * created MasterControlAdaptor lets callers switch the display mode, which disposes and rebuilds
 * the sub-renderer. It also changes the scope info's colour, font, position and on/off state,
 * repainting the component whenever one exists.
 */
package com.briberia.streaming.tools.media.renderer.video;

import com.briberia.streaming.tools.media.controls.MTAnalogScopeMasterControl;
import com.briberia.streaming.tools.media.renderer.video.mtanalogscope.VectorScopeSubRenderer;
import com.briberia.streaming.tools.media.renderer.video.mtanalogscope.WaveformSubRenderer;
import com.briberia.streaming.tools.media.util.scope.AbstractSubRenderer;
import com.briberia.streaming.tools.media.util.scope.SourceInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Method;

import javax.media.Buffer;
import javax.media.format.VideoFormat;

import org.apache.log4j.Logger;

public class MTAnalogScopeRenderer extends MTGenericScopeRenderer
{
    private final static Logger   log                       = Logger.getLogger(MTAnalogScopeRenderer.class);

    protected final static String PLUGIN_NAME               = "MT Analog Scope Renderer";

    protected final static String CUSTOM_MTANALOGSCOPE      = "mtanalogscope";

    /**
     * Four bytes make up the header read by preProcessValidate; bytes 0, 2 and 3 are parsed and
     * byte 1 is not read.
     */
    private final static int      IN_BUFFER_MIN_SIZE        = 4;
    /**
     * Compared against the top two bits of the first header byte, so only 0 to 3 can be seen; a
     * first byte of 0x80 gives 2 and passes.
     */
    private final static int      IN_BUFFER_VERSION_NUMBER  = 2;
    /**
     * Handed to the base class through getHoldBufferSize.
     */
    private final static int      HOLD_BUFFER_SIZE          = 1800;

    // 1 = waveform, 2 = vectorscope
    private int                   currScopeDisplay          = 1;

    /**
     * Built on the first call to getMasterControlAdaptor and reused afterwards, so every caller
     * shares one adaptor.
     */
    private MTAnalogScopeMasterControl masterControl;


    public MTAnalogScopeRenderer()
    {
        // Declares the single custom encoding this renderer takes as input.
        supportedInputFormats = new VideoFormat[]
        {
            new VideoFormat(CUSTOM_MTANALOGSCOPE)
        };
    }


    public String getName()
    {
        return PLUGIN_NAME;
    }


    protected AbstractSubRenderer createSubRenderer()
    {
        // create a new subrenderer instance depending on whether
        // we're trying to display waveform or vectorscope.
        AbstractSubRenderer subRenderer = null;
        // Any value other than 2 falls to the waveform branch, so a sub-renderer is returned for
        // every mode value.
        switch (currScopeDisplay)
        {
            case 2:
                subRenderer = new VectorScopeSubRenderer();
                break;

            case 1:
            default:
                subRenderer = new WaveformSubRenderer();
                break;
        }

        // update the subrenderer with the current draw area. this is required
        // as we might have resized the window with the old subrenderer.
        if (myComponent != null)
        {
            subRenderer.updateDrawingContext(myComponent.getSize());
        }

        return subRenderer;
    }


    protected int getHoldBufferSize()
    {
        // set the size of our custom hold buffer
        return HOLD_BUFFER_SIZE;
    }


    protected Object getMasterControlAdaptor()
    {
        // create MasterControl only once
        if (masterControl == null)
        {
            masterControl = new MasterControlAdaptor();
        }
        return masterControl;
    }


    /**
     * Returns true only when at least four bytes follow the offset, the version is 2 and
     * SourceInfo reports analog format 0 or 1. Otherwise it logs why and returns false, and
     * SourceInfo may already hold some of the new values.
     */
    protected boolean preProcessValidate(Buffer theBuffer, SourceInfo theSourceInfo)
    {
        boolean retVal = true;
        byte[] inData = (byte[]) theBuffer.getData();
        int inLength = theBuffer.getLength();
        int inOffset = theBuffer.getOffset();

        // validate input buffer length
        if (inLength < IN_BUFFER_MIN_SIZE)
        {
           log.debug("[preProcessValidate] Input buffer too small ("+inLength+"), min="+IN_BUFFER_MIN_SIZE);
            retVal = false;
        }
        else
        {
            // extract header info from input buffer
            int versionNumber = (inData[inOffset] >> 6) & 0x03;
            // Byte 2 packs three fields: bits 7-5 are the format, bits 4-2 the field, bits 1-0 the
            // top of the line number. For example byte 2 = 0x25 and byte 3 = 0x10 give format 1,
            // field 1 and line (1 << 8) | 0x10 = 272.
            int srcFormat = (inData[inOffset + 2] >> 5) & 0x07;
            int srcField = (inData[inOffset + 2] >> 2) & 0x07;
            // Masking byte 3 with 0xFF strips Java's sign extension, so the line spans 0 to 1023.
            int srcLine = ((inData[inOffset + 2] & 0x03) << 8) | (inData[inOffset + 3] & 0xFF);

            // validate version number
            if (versionNumber != IN_BUFFER_VERSION_NUMBER)
            {
                log.debug("[preProcessValidate] Input buffer has wrong version ("+versionNumber+"), current="+IN_BUFFER_VERSION_NUMBER);
                retVal = false;
            }
            else
            {
                // update source info
                try
                {
                    // If a setter throws IllegalArgumentException, it is caught below and turned
                    // into a false result instead of escaping to the caller.
                    theSourceInfo.setVideoFormat(srcFormat);
                    theSourceInfo.setLineNumber(srcLine);
                    theSourceInfo.setColorFrame(srcField);
                }
                catch (IllegalArgumentException e)
                {
                    log.warn("[preProcessValidate] Failed to update source info", e);
                    retVal = false;
                }

                // The format checks read back from SourceInfo, so they run only when all three
                // values were accepted.
                if (retVal)
                {
                    // validate source format (only formats 0 and 1 are supported)
                    if (!theSourceInfo.isAnalogVideo())
                    {
                        log.warn("[preProcessValidate] Input video not an analog format");
                        retVal = false;
                    }
                    else if (theSourceInfo.getVideoFormat() != 0 &&
                             theSourceInfo.getVideoFormat() != 1)
                    {
                        log.warn("[preProcessValidate] Unsupported source video format");
                        retVal = false;
                    }
                }
            }
        }

        return retVal;
    }


    // //////////////////////////////////////////////////
    // INNER CLASSES
    // //////////////////////////////////////////////////
    class MasterControlAdaptor implements MTAnalogScopeMasterControl
    {
        public Color getScopeBackground()
        {
            // Reads from whichever sub-renderer is current at the time of the call.
            return subRenderer.getBackgroundColor();
        }


        public int getScopeDisplay()
        {
            return currScopeDisplay;
        }


        public void setEnableScopeInfo(boolean theFlag)
        {
            MTAnalogScopeRenderer.this.enableScopeInfo = theFlag;
            if (myComponent != null)
            {
                myComponent.repaint();
            }
        }


        public void setScopeBackground(Color theColor)
        {
            if (theColor == null)
            {
                throw new IllegalArgumentException("Input color can not be null");
            }

            // The colour goes to the current sub-renderer only; setScopeDisplay builds a new one
            // and this code does not copy the colour across.
            subRenderer.setBackgroundColor(theColor);
            if (myComponent != null)
            {
                myComponent.repaint();
            }
        }


        /**
         * Accepts only 1 (waveform) or 2 (vectorscope); any other value throws before the mode or
         * sub-renderer changes.
         */
        public void setScopeDisplay(int theDisplay)
        {
            switch (theDisplay)
            {
                case 1:
                case 2:
                    currScopeDisplay = theDisplay;

                    // dispose of previous subRenderer, and create a new one
                    if (subRenderer != null)
                    {
                        subRenderer.dispose();
                        subRenderer = null;
                    }
                    // createSubRenderer reads currScopeDisplay, so the field has to be set before
                    // this call.
                    subRenderer = createSubRenderer();

                    // make sure the changes reflect on screen
                    if (myComponent != null)
                    {
                        myComponent.repaint();
                    }
                    break;

                default:
                    throw new IllegalArgumentException("Invalid scope display mode");
            }
        }


        public void setScopeInfoColor(Color theColor)
        {
            if (theColor == null)
            {
                throw new IllegalArgumentException("Input color can not be null");
            }

            scopeInfoColor = theColor;
            if (myComponent != null)
            {
                myComponent.repaint();
            }
        }


        /**
         * Both coordinates are stored as given, with no range check.
         */
        public void setScopeInfoCoord(int theX, int theY)
        {
            scopeInfoX = theX;
            scopeInfoY = theY;
            if (myComponent != null)
            {
                myComponent.repaint();
            }
        }


        public void setScopeInfoFont(Font theFont)
        {
            if (theFont == null)
            {
                throw new IllegalArgumentException("Input font can not be null");
            }

            scopeInfoFont = theFont;
            if (myComponent != null)
            {
                myComponent.repaint();
            }
        }

        /**
         * Loads AAA_Tester_MasterControlDebugUI from the mtanalogscope subpackage beside this
         * class, creates it with its no-argument constructor and passes this adaptor to its
         * setControl(Object). Returns null if the class is missing, any reflective step fails, or
         * the object is not an AWT Component.
         */
        public java.awt.Component getControlComponent()
        {
            try {
                String tmp = this.getClass().getName();
                // The +1 keeps the trailing dot, so MTAnalogScopeRenderer$MasterControlAdaptor
                // yields the prefix "com.briberia.streaming.tools.media.renderer.video." for the
                // subpackage name to follow.
                int idx = tmp.lastIndexOf('.') + 1;
                String pkgName = tmp.substring(0, idx);
                String className = pkgName +  CUSTOM_MTANALOGSCOPE + ".AAA_Tester_MasterControlDebugUI";
                Class myClass = Class.forName(className);
                Object controlUI = myClass.newInstance();
                Method mtd = (myClass.getMethod("setControl", Object.class));
                mtd.invoke(controlUI, this);
                if(!(controlUI instanceof Component))
                {
                    return null; // getControlComponent only returns java.awt.Components
                }
                return (Component)controlUI;
            } catch (Exception e) {
                return null;
            }
        }

    }
}
