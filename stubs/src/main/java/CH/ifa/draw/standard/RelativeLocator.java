/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

/** A point of a figure's box given as fractions of its width and height. */
public class RelativeLocator extends AbstractLocator {
    private double fRelativeX;
    private double fRelativeY;

    public RelativeLocator() {
        this(0.0, 0.0);
    }

    public RelativeLocator(double relativeX, double relativeY) {
        fRelativeX = relativeX;
        fRelativeY = relativeY;
    }

    public Point locate(Figure owner) {
        Rectangle r = owner.displayBox();
        return new Point(r.x + (int) (r.width * fRelativeX), r.y + (int) (r.height * fRelativeY));
    }

    public void write(StorableOutput dw) {
        dw.writeDouble(fRelativeX);
        dw.writeDouble(fRelativeY);
    }

    public void read(StorableInput dr) throws IOException {
        fRelativeX = dr.readDouble();
        fRelativeY = dr.readDouble();
    }

    public static RelativeLocator east() { return new RelativeLocator(1.0, 0.5); }
    public static RelativeLocator north() { return new RelativeLocator(0.5, 0.0); }
    public static RelativeLocator west() { return new RelativeLocator(0.0, 0.5); }
    public static RelativeLocator northEast() { return new RelativeLocator(1.0, 0.0); }
    public static RelativeLocator northWest() { return new RelativeLocator(0.0, 0.0); }
    public static RelativeLocator south() { return new RelativeLocator(0.5, 1.0); }
    public static RelativeLocator southEast() { return new RelativeLocator(1.0, 1.0); }
    public static RelativeLocator southWest() { return new RelativeLocator(0.0, 1.0); }
    public static RelativeLocator center() { return new RelativeLocator(0.5, 0.5); }
}
