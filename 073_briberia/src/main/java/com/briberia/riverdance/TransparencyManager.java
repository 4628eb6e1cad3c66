package com.briberia.riverdance;

import java.awt.geom.Area;

import com.briberia.riverdance.widget.Widget;

/**
 * Gives each widget region of a stack its transparency mode, in stack order: a widget that needs
 * no transparency is IGNOREd; one that does is HANDLE_FREE while it shares no screen area with a
 * transparent widget met before it since the last reset, and HANDLE_OPAQUE (painted opaque)
 * where it would.
 */
public class TransparencyManager {

    private Area transparentArea = new Area();

    public void reset() {
        transparentArea = new Area();
    }

    public void checkTransparencyMode(ComponentRegion region) {
        if (!region.isWidget()) {
            return;
        }
        if (!region.requireTransparency()) {
            region.setTransparencyMode(Widget.TransparencyMode.IGNORE);
            return;
        }
        Area area = new Area(region.getComponentArea().getComponentBounds());
        Area overlap = new Area(area);
        overlap.intersect(transparentArea);
        if (overlap.isEmpty()) {
            region.setTransparencyMode(Widget.TransparencyMode.HANDLE_FREE);
        } else {
            region.setTransparencyMode(Widget.TransparencyMode.HANDLE_OPAQUE);
        }
        transparentArea.add(area);
    }
}
