/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import java.awt.Point;
import java.io.Serializable;

import CH.ifa.draw.util.Storable;

/** Finds a point on a figure, such as where a handle sits. */
public interface Locator extends Storable, Serializable, Cloneable {
    Point locate(Figure owner);
}
