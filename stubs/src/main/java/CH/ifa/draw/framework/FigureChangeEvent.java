/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import java.awt.Rectangle;
import java.util.EventObject;

/** A change of a figure, with the area that must be repainted. */
public class FigureChangeEvent extends EventObject {
    private static final Rectangle EMPTY_RECTANGLE = new Rectangle(0, 0, 0, 0);
    private Rectangle myRectangle;

    public FigureChangeEvent(Figure source, Rectangle r) {
        super(source);
        myRectangle = r;
    }

    public FigureChangeEvent(Figure source) {
        this(source, EMPTY_RECTANGLE);
    }

    public Figure getFigure() {
        return (Figure) getSource();
    }

    public Rectangle getInvalidatedRectangle() {
        return myRectangle;
    }
}
