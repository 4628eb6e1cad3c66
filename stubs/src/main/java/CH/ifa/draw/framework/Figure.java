/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

import CH.ifa.draw.util.Storable;

/** A shape in a drawing: it knows its box, draws itself, gives handles and tells its listeners. */
public interface Figure extends Storable, Cloneable, Serializable {
    void moveBy(int dx, int dy);
    void basicDisplayBox(Point origin, Point corner);
    void displayBox(Point origin, Point corner);
    void displayBox(Rectangle r);
    Rectangle displayBox();
    void draw(Graphics g);
    Vector handles();
    Dimension size();
    Point center();
    boolean isEmpty();
    FigureEnumeration figures();
    Figure findFigureInside(int x, int y);
    boolean containsPoint(int x, int y);
    Object clone();
    boolean includes(Figure figure);
    FigureEnumeration decompose();
    void addToContainer(FigureChangeListener c);
    void removeFromContainer(FigureChangeListener c);
    FigureChangeListener listener();
    void addFigureChangeListener(FigureChangeListener l);
    void removeFigureChangeListener(FigureChangeListener l);
    void release();
    void invalidate();
    void willChange();
    void changed();
    Object getAttribute(String name);
    void setAttribute(String name, Object value);
    int getZValue();
    void setZValue(int z);
}
