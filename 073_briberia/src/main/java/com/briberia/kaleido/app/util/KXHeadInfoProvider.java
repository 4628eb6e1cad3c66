/*
 * Creates a HeadInfo from its property map, then sets its bounds and hide point from the entry for
 * its head number in ResolutionManager's active configuration.
 */
package com.briberia.kaleido.app.util;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.adapter.vroom.resolution.ResolutionManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Map;

public class KXHeadInfoProvider implements HeadInfoProvider {

    @SuppressWarnings("unchecked")
    public HeadInfo createHeadInfo(Map<String,String> headNumberMap) {
        HeadInfo headInfo = newHeadInfo(headNumberMap);
        X11HeadInfo headResolution = ResolutionManager.getInstance().
                getActiveConfig().get(headInfo.getHeadNumber());
        //Get the bounds
        Rectangle bound = new Rectangle(headResolution.getWidth(),
                headResolution.getHeight());
        headInfo.setBounds(bound);

        //The hide point is the bottom-left corner of the bounds
        Point hidePoint = new Point(bound.x, bound.y + bound.height - 1);
        headInfo.setHidePoint(hidePoint);

        return headInfo;
    }

    /**
     * Subclasses can override this to supply a different HeadInfo before bounds and hide point are
     * applied.
     */
    protected HeadInfo newHeadInfo(Map<String,String> headNumberMap) {
        return new HeadInfo(headNumberMap);
    }

}
