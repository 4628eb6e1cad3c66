/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.Point;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.Locator;

/** A handle placed by a locator. */
public class LocatorHandle extends AbstractHandle {
    private Locator fLocator;

    public LocatorHandle(Figure owner, Locator l) {
        super(owner);
        fLocator = l;
    }

    public Locator getLocator() {
        return fLocator;
    }

    public Point locate() {
        return fLocator.locate(owner());
    }
}
