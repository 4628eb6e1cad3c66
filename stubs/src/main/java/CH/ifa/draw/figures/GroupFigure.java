/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.figures;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.BoxHandleKit;
import CH.ifa.draw.standard.CompositeFigure;
import CH.ifa.draw.standard.FigureEnumerator;

/** Figures that move and select as one; its box is the union of theirs. */
public class GroupFigure extends CompositeFigure {

    public GroupFigure() {
    }

    public Rectangle displayBox() {
        FigureEnumeration fe = figures();
        if (!fe.hasMoreElements()) {
            return new Rectangle(0, 0, 0, 0);
        }
        Rectangle r = fe.nextFigure().displayBox();
        while (fe.hasMoreElements()) {
            r.add(fe.nextFigure().displayBox());
        }
        return r;
    }

    /** A group is not resized: its figures keep their sizes. */
    public void basicDisplayBox(Point origin, Point corner) {
    }

    /** The figures of the group. */
    public FigureEnumeration decompose() {
        return new FigureEnumerator((Vector) fFigures.clone());
    }

    public Vector handles() {
        Vector handles = new Vector();
        handles.addElement(new GroupHandle(this, CH.ifa.draw.standard.RelativeLocator.northWest()));
        handles.addElement(new GroupHandle(this, CH.ifa.draw.standard.RelativeLocator.northEast()));
        handles.addElement(new GroupHandle(this, CH.ifa.draw.standard.RelativeLocator.southWest()));
        handles.addElement(new GroupHandle(this, CH.ifa.draw.standard.RelativeLocator.southEast()));
        return handles;
    }

    public void setAttribute(String name, Object value) {
        super.setAttribute(name, value);
        FigureEnumeration fe = figures();
        while (fe.hasMoreElements()) {
            fe.nextFigure().setAttribute(name, value);
        }
    }

    /** Marks a corner of the group; it resizes nothing. */
    static class GroupHandle extends CH.ifa.draw.standard.NullHandle {
        GroupHandle(GroupFigure owner, CH.ifa.draw.framework.Locator locator) {
            super(owner, locator);
        }
    }
}
