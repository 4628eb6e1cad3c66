package com.briberia.kaleido.app.util;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.commons.display.DisplayInfoHelper;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Map;

public class AXO2HeadInfoProvider implements HeadInfoProvider {

    /**
     * Pixel offset read from the system property HeadInfo.pixelShiftCount, default 0. It is added
     * to y for a rotated head and to x otherwise.
     */
    private static final int pixelShiftCount = Integer.getInteger("HeadInfo.pixelShiftCount", 0);

    /**
     * Creates the HeadInfo for the given parameters, sets its bounds and hide point and stores its display info.
     *
     * @param info Map of key/value pairs which describe the head.
     * @return an instance of HeadInfo initialized with the given info.
     *
     * @see com.briberia.adapter.vroom.proxy.HeadInfo
     */
    public HeadInfo createHeadInfo(Map<String, String> info) {
        HeadInfo headInfo = newHeadInfo(info);

        List<X11HeadInfo> config = ResolutionManager.getInstance().getActiveConfig();
        // The head number indexes the active resolution list, so the list must have an entry for
        // it or get throws IndexOutOfBoundsException.
        X11HeadInfo headResolution = config.get(headInfo.getHeadNumber());
        Rectangle bound = new Rectangle(headResolution.getWidth(), headResolution.getHeight());

        X11HeadInfo x11HeadInfo = config.get(headInfo.getHeadNumber());
        if (x11HeadInfo.isRotation()) {
            bound.y += pixelShiftCount;
        } else {
            bound.x += pixelShiftCount;
        }

        headInfo.setBounds(bound);

        Rectangle entireScreen = headInfo.getGraphicsConfiguration().getBounds();
        Point hidePoint;

        // The hide point lies on an edge of the whole screen: top right for a rotated head, bottom
        // left otherwise. For a 1920x1080 screen at 0,0, unrotated gives (0,1079).
        if (x11HeadInfo.isRotation()) {
            hidePoint = new Point(entireScreen.x + entireScreen.width - 1, entireScreen.y);
        } else {
            hidePoint = new Point(entireScreen.x, entireScreen.y + entireScreen.height - 1);
        }

        headInfo.setHidePoint(hidePoint);
        // Runs after setBounds, so the stored bounds include the pixel shift.
        DisplayInfoHelper.storeDisplayInfo(headInfo.getHeadNumber(), headInfo.getDisplayName(), headInfo.getBounds());
        return headInfo;
    }

    /**
     * This method is overriden to return a new instance of a sub class of HeadInfo if appropriate.
     *
     * @param info - the head parameters.
     * @return - a new simple HeadInfo
     */
    protected HeadInfo newHeadInfo(Map<String, String> info) {
        return new HeadInfo(info);
    }
}
