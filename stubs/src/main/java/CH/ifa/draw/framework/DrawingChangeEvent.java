/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import java.awt.Rectangle;
import java.util.EventObject;

/** A change of a drawing, with the area that must be repainted. */
public class DrawingChangeEvent extends EventObject {
    private Rectangle myRectangle;

    public DrawingChangeEvent(Drawing source, Rectangle r) {
        super(source);
        myRectangle = r;
    }

    public Drawing getDrawing() {
        return (Drawing) getSource();
    }

    public Rectangle getInvalidatedRectangle() {
        return myRectangle;
    }
}
