/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import java.util.Enumeration;

/** An enumeration of figures. */
public interface FigureEnumeration extends Enumeration {
    Figure nextFigure();
    void reset();
}
