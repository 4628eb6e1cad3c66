/*
 * Builds a HeadInfo whose bounds are half the active resolution of its head, offset by head
 * number, and records it with DisplayInfoHelper. The active config must hold an entry at the head
 * number, or the list lookup fails. Every head gets the same hide point.
 */
package com.briberia.kaleido.app.util;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.commons.display.DisplayInfoHelper;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;
import java.util.Map;

/**
 * Places each head in one quadrant, chosen by its head number.
 *
 */
public class AXO3HeadInfoProvider implements HeadInfoProvider {

    private static final int MAX_WIDTH_RESOLUTION = 1920;
    private static final int MAX_HEIGHT_RESOLUTION = 1200;

    @Override
    public HeadInfo createHeadInfo(Map<String, String> info) {
        HeadInfo headInfo = new HeadInfo(info);

        List<X11HeadInfo> config = ResolutionManager.getInstance().getActiveConfig();
        X11HeadInfo headResolution = config.get(headInfo.getHeadNumber());
        Rectangle bound = new Rectangle(headResolution.getWidth() / 2, headResolution.getHeight() / 2);

        // Head number modulo 4 picks the offset: 0 stays at the origin, 1 moves right by 960, 2
        // down by 600, 3 both; e.g. head 7 gives 3, so a 1920x1200 head gets a 960x600 box at
        // (960, 600).
        int position = headInfo.getHeadNumber() % 4;
        switch (position) {
            case 1:
                bound.x += 960;
                break;
            case 2:
                bound.y += 600;
                break;
            case 3:
                bound.x += 960;
                bound.y += 600;
                break;
        }
        headInfo.setBounds(bound);

        // Fixed at (0, 1199) for every head, whatever its number or resolution.
        Point hidePoint = new Point(0, MAX_HEIGHT_RESOLUTION - 1);
        headInfo.setHidePoint(hidePoint);
        DisplayInfoHelper.storeDisplayInfo(headInfo.getHeadNumber(), headInfo.getDisplayName(), headInfo.getBounds());

        return headInfo;
    }
}
