/*
 * Finds the room head that holds the local layer head and divides the screen bounds in pixels by
 * that head's rotated size in inches. Both ratios are computed once, at construction, and the
 * getters only return the stored values.
 */
package com.briberia.kaleido.app;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.icontrol.web.region.RootLayoutHelper;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.util.Collection;
import java.util.List;

/**
 * Simple helper class that computes the local head's pixel per inch ratios
 * from its physical dimensions in the room.
 */
public class RoomLayoutHelper implements RootLayoutHelper
{
    /**
     * The ratio to convert millimeters to inches. 
     */
    public static final double INCH_MM_RATIO = 0.0393700787;

    private double hPixelPerInch;
    
    private double vPixelPerInch;

    public RoomLayoutHelper(RoomBean aRoom, 
            HeadInfo aHeadInfo) throws Exception
    {
        // Assertions take effect only when enabled; otherwise a null argument fails at its first
        // use below.
        assert aRoom!=null:"The RoomBean should not be null!"; 
        assert aHeadInfo!=null:"The headInfo should not be null!"; 
        
        List<HeadBean> heads = aRoom.getHeads();
        HeadBean head = null;
        if (heads!=null)
        {
            // The first head holding a layer head that is a local frame with the matching ID wins;
            // the labelled break leaves both loops at once.
            outer: for (HeadBean hb: heads)
            {
                Collection<HeadBean.LayerHead> layerHeads = hb.listLayerHeads();
                for (HeadBean.LayerHead layerHead: layerHeads)
                {
                    int id = HeadBean.getHeadID(layerHead.getSlotNumber(), 
                            layerHead.getHeadNumber());
                    if ((layerHead.isLocalFrame())&&(aHeadInfo.getHeadID()==id))
                    {
                        head = hb;
                        break outer;
                    }
                }
            }
        }
        
        // A null head list and a room with no match both end in this exception.
        if (head==null) throw new Exception("Could not find a Head with headId=" 
                + aHeadInfo.getHeadID() + " in Room=" + aRoom.getFriendlyName());
        
        // get this head's dimensions in pixels (from headInfo)
        // get the head's dimensions in mm
        double hRes = aHeadInfo.getBounds().width;
        double vRes = aHeadInfo.getBounds().height;
        // Example: a rotated width of 508 mm is 508 * 0.0393700787 = 20 inches, and bounds 1920
        // pixels wide then give hPixelPerInch = 1920 / 20 = 96.
        double hSize_inch = head.getRotDimension().getX() * INCH_MM_RATIO;
        double vSize_inch = head.getRotDimension().getY() * INCH_MM_RATIO;

        this.hPixelPerInch = hRes/hSize_inch;
        // A zero physical size yields infinity or NaN here rather than an exception, since the
        // division is in double arithmetic.
        this.vPixelPerInch = vRes/vSize_inch;
    }

    /** 
     * @see com.briberia.icontrol.web.region.RootLayoutHelper#getHorizontalPixelToInchesRatio()
     */
    @Override
    public double getHorizontalPixelToInchesRatio()
    {
        return hPixelPerInch;
    }

    /** 
     * @see com.briberia.icontrol.web.region.RootLayoutHelper#getVerticalPixelToInchesRatio()
     */
    @Override
    public double getVerticalPixelToInchesRatio()
    {
        return vPixelPerInch;
    }
}
