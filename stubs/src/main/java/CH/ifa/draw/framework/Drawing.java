/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

/** A container of figures, shown by one or more views. */
public interface Drawing extends Figure, FigureChangeListener {
    void release();
    FigureEnumeration figures();
    FigureEnumeration figuresReverse();
    Figure findFigure(int x, int y);
    Figure findFigureInside(int x, int y);
    Figure findFigureWithout(int x, int y, Figure without);
    boolean includes(Figure figure);
    void addDrawingChangeListener(DrawingChangeListener listener);
    void removeDrawingChangeListener(DrawingChangeListener listener);
    Enumeration drawingChangeListeners();
    Figure add(Figure figure);
    void addAll(Vector newFigures);
    void addAll(FigureEnumeration fe);
    Figure remove(Figure figure);
    Figure orphan(Figure figure);
    void orphanAll(Vector newFigures);
    void orphanAll(FigureEnumeration fe);
    void removeAll(Vector figures);
    void removeAll(FigureEnumeration fe);
    Figure replace(Figure figure, Figure replacement);
    void sendToBack(Figure figure);
    void bringToFront(Figure figure);
    void draw(Graphics g);
    void lock();
    void unlock();
    String getTitle();
    void setTitle(String name);
}
