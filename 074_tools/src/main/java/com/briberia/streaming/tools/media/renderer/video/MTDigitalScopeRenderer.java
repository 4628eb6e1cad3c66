/*
 * Renders a scope view of incoming "mtdigitalscope" video buffers, drawing through a waveform or
 * vectorscope sub-renderer picked by currScopeDisplay. preProcessValidate reads a four-byte header
 * from each buffer, stores its format and line number in the shared SourceInfo, and rejects
 * buffers with a wrong version or a format SourceInfo does not call digital. A single adaptor,
 * created on first request, switches the display mode by disposing and rebuilding the
 * sub-renderer. It also updates background and scope info settings, repainting whenever a
 * component is present.
 */
package com.briberia.streaming.tools.media.renderer.video;

import com.briberia.streaming.tools.media.controls.MTDigitalScopeMasterControl;
import com.briberia.streaming.tools.media.renderer.video.mtdigitalscope.VectorScopeSubRenderer;
import com.briberia.streaming.tools.media.renderer.video.mtdigitalscope.WaveformSubRenderer;
import com.briberia.streaming.tools.media.util.scope.AbstractSubRenderer;
import com.briberia.streaming.tools.media.util.scope.SourceInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.Method;

import javax.media.Buffer;
import javax.media.format.VideoFormat;

import org.apache.log4j.Logger;

public class MTDigitalScopeRenderer extends MTGenericScopeRenderer
{
    private final static Logger   log                       = Logger.getLogger(MTDigitalScopeRenderer.class);

    protected final static String PLUGIN_NAME               = "MT Digital Scope Renderer";

    protected final static String CUSTOM_MTDIGITALSCOPE         = "mtdigitalscope";

    /**
     * Only bytes 0, 2 and 3 of this four-byte header are read.
     */
    private final static int      IN_BUFFER_MIN_SIZE              = 4;
    /**
     * Version 0 means both top bits of the first header byte must be clear, as in 0x00 to 0x3F.
     */
    private final static int      IN_BUFFER_VERSION_NUMBER        = 0;
    /**
     * Returned to the base class by getHoldBufferSize.
     */
    private final static int      HOLD_BUFFER_SIZE        = 1800;

    // 1 = waveform, 2 = vectorscope
    private int                   currScopeDisplay        = 1;

    /**
     * Built once by getMasterControlAdaptor and shared by every later caller.
     */
    private MTDigitalScopeMasterControl masterControl;


    public MTDigitalScopeRenderer()
    {
        // Declares the single custom encoding this renderer takes as input.
        supportedInputFormats = new VideoFormat[]
        {
            new VideoFormat(CUSTOM_MTDIGITALSCOPE)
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
        // Every mode other than 2 yields a waveform sub-renderer, so the result is never null.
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
     * Returns true only when at least four bytes follow the offset, the version is 0 and
     * SourceInfo reports a digital format. Otherwise it logs the reason and returns false,
     * possibly after SourceInfo was already changed.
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
            log.warn("[preProcessValidate] Input buffer too small ("+inLength+"), min="+IN_BUFFER_MIN_SIZE);
            retVal = false;
        }
        else
        {
            // extract header info from input buffer
            int versionNumber = (inData[inOffset] >> 6) & 0x03;
            // Bits 7-5 of byte 2 give the format and bits 1-0 the top of the line number; bits 4-2
            // are not read here. For example byte 2 = 0x43 and byte 3 = 0x00 give format 2 and
            // line (3 << 8) | 0 = 768.
            int srcFormat = (inData[inOffset + 2] >> 5) & 0x07;
            int srcLine = ((inData[inOffset + 2] & 0x03) << 8) | (inData[inOffset + 3] & 0xFF);

            // validate version number
            if (versionNumber != IN_BUFFER_VERSION_NUMBER)
            {
                log.warn("[preProcessValidate] Input buffer has wrong version ("+versionNumber+"), current="+IN_BUFFER_VERSION_NUMBER);
                retVal = false;
            }
            else
            {
                // update source info
                try
                {
                    // Only format and line are stored; the colour frame in SourceInfo is left
                    // unchanged. If a setter throws IllegalArgumentException, it becomes a false
                    // result.
                    theSourceInfo.setVideoFormat(srcFormat);
                    theSourceInfo.setLineNumber(srcLine);
                }
                catch (IllegalArgumentException e)
                {
                    log.warn("[preProcessValidate] Failed to update source info", e);
                    retVal = false;
                }

                // The digital check reads back from SourceInfo, so it runs only after both values
                // were accepted.
                if (retVal)
                {
                    // validate source format
                    if (!theSourceInfo.isDigitalVideo())
                    {
                        log.warn("[preProcessValidate] Input video not a digital format");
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
    class MasterControlAdaptor implements MTDigitalScopeMasterControl
    {
        public int getScopeDisplay()
        {
            return currScopeDisplay;
        }


        public Color getScopeBackground()
        {
            return subRenderer.getBackgroundColor();
        }


        /**
         * Only 1 (waveform) and 2 (vectorscope) are accepted; other values throw and leave mode
         * and sub-renderer as they were.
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
                    // Must follow the assignment to currScopeDisplay, which createSubRenderer
                    // reads to choose the type.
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


        public void setScopeBackground(Color theColor)
        {
            if (theColor == null)
            {
                throw new IllegalArgumentException("Input color can not be null");
            }

            // Stored on the current sub-renderer only, and not copied to the one a later
            // setScopeDisplay builds.
            subRenderer.setBackgroundColor(theColor);
            if (myComponent != null)
            {
                myComponent.repaint();
            }
        }


        public void setEnableScopeInfo(boolean theFlag)
        {
            MTDigitalScopeRenderer.this.enableScopeInfo = theFlag;
            if (myComponent != null)
            {
                myComponent.repaint();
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


        public void setScopeInfoCoord(int theX, int theY)
        {
            // Stored as given, with no range check.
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
         * Reflectively creates AAA_Tester_MasterControlDebugUI from the mtdigitalscope subpackage
         * and calls its setControl(Object) with this adaptor. Returns it only if it is an AWT
         * Component; a missing class or any reflective failure gives null.
         */
        public java.awt.Component getControlComponent()
        {
            try {
                String tmp = this.getClass().getName();
                // The +1 keeps the trailing dot of the package prefix taken from
                // MTDigitalScopeRenderer$MasterControlAdaptor, so the subpackage name can be
                // appended directly.
                int idx = tmp.lastIndexOf('.') + 1;
                String pkgName = tmp.substring(0, idx);
                String className = pkgName +  CUSTOM_MTDIGITALSCOPE + ".AAA_Tester_MasterControlDebugUI";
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
