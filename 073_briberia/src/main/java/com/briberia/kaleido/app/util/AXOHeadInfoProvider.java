/*
 * Builds a HeadInfo sized at half its head's active resolution, shifts it 20 pixels along one axis
 * depending on whether a global rotation is applied, and moves head 1 a further 600 pixels along
 * the other axis. The result is stored with DisplayInfoHelper, and the active config must hold an
 * entry at the head number.
 */
package com.briberia.kaleido.app.util;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.adapter.vroom.proxy.mbeans.wallcontrol.AXOWallcontrolService;
import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.commons.display.DisplayInfoHelper;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Map;

public class AXOHeadInfoProvider implements HeadInfoProvider {

    private static final int MAX_HEIGHT_RESOLUTION = 1200;

    @Override
    public HeadInfo createHeadInfo(Map<String, String> info) {
        HeadInfo headInfo = new HeadInfo(info);

        List<X11HeadInfo> config = ResolutionManager.getInstance().getActiveConfig();
        X11HeadInfo headResolution = config.get(headInfo.getHeadNumber());
        Rectangle bound = new Rectangle(headResolution.getWidth() / 2, headResolution.getHeight() / 2);

        // Any global rotation other than "0" shifts the box down by 20; no rotation shifts it
        // right by 20.
        if (!AXOWallcontrolService.getGlobalRotationApplied(config).equals("0")) {
            bound.y += 20;
        } else {
            bound.x += 20;
        }

        //if there is another screen
        if (headInfo.getHeadNumber() == 1) {
            // Head 1 is moved across the other axis: unrotated it lands at (20, 600), rotated at
            // (620, 20); other heads keep only the 20-pixel shift.
            if (!AXOWallcontrolService.getGlobalRotationApplied(config).equals("0")) {
                bound.x += 600;
            } else {
                bound.y += 600;
            }
        }

        headInfo.setBounds(bound);

        // The same fixed hide point, (0, 1199), is used for every head.
        Point hidePoint = new Point(0, MAX_HEIGHT_RESOLUTION - 1);
        headInfo.setHidePoint(hidePoint);
        DisplayInfoHelper.storeDisplayInfo(headInfo.getHeadNumber(), headInfo.getDisplayName(), headInfo.getBounds());

        return headInfo;
    }
}
