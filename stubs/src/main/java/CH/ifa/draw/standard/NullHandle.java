/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.Locator;

/** A handle that changes nothing; it only shows that its figure is selected. */
public class NullHandle extends LocatorHandle {
    public NullHandle(Figure owner, Locator locator) {
        super(owner, locator);
    }

    public void draw(Graphics g) {
        Rectangle r = displayBox();
        g.setColor(Color.black);
        g.drawRect(r.x, r.y, r.width, r.height);
    }
}
