/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureChangeEvent;
import CH.ifa.draw.framework.FigureChangeListener;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.framework.Handle;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

/**
 * What every figure shares: its listeners (the first one is its container), the change
 * notifications, moving and resizing through basicDisplayBox, and cloning by serialization.
 */
public abstract class AbstractFigure implements Figure {
    private transient Vector fListeners;
    private int fZ;

    protected AbstractFigure() {
    }

    public void moveBy(int dx, int dy) {
        willChange();
        basicMoveBy(dx, dy);
        changed();
    }

    protected abstract void basicMoveBy(int dx, int dy);

    public void displayBox(Point origin, Point corner) {
        willChange();
        basicDisplayBox(origin, corner);
        changed();
    }

    public abstract void basicDisplayBox(Point origin, Point corner);

    public abstract Rectangle displayBox();

    public abstract Vector handles();

    /** The figures this figure holds: none for a simple figure. */
    public FigureEnumeration figures() {
        return FigureEnumerator.getEmptyEnumeration();
    }

    public Dimension size() {
        return new Dimension(displayBox().width, displayBox().height);
    }

    public boolean isEmpty() {
        return size().width < 3 || size().height < 3;
    }

    public Figure findFigureInside(int x, int y) {
        return containsPoint(x, y) ? this : null;
    }

    public boolean containsPoint(int x, int y) {
        return displayBox().contains(x, y);
    }

    public void displayBox(Rectangle r) {
        displayBox(new Point(r.x, r.y), new Point(r.x + r.width, r.y + r.height));
    }

    public boolean includes(Figure figure) {
        return figure == this;
    }

    public FigureEnumeration decompose() {
        return new SingleFigureEnumerator(this);
    }

    public void addToContainer(FigureChangeListener c) {
        addFigureChangeListener(c);
        invalidate();
    }

    public void removeFromContainer(FigureChangeListener c) {
        invalidate();
        removeFigureChangeListener(c);
    }

    public synchronized void addFigureChangeListener(FigureChangeListener l) {
        if (fListeners == null) {
            fListeners = new Vector();
        }
        if (!fListeners.contains(l)) {
            fListeners.addElement(l);
        }
    }

    public synchronized void removeFigureChangeListener(FigureChangeListener l) {
        if (fListeners != null) {
            fListeners.removeElement(l);
        }
    }

    /** The first listener, which is the figure's container; null when it has none. */
    public synchronized FigureChangeListener listener() {
        return fListeners == null || fListeners.isEmpty() ? null : (FigureChangeListener) fListeners.elementAt(0);
    }

    private synchronized Vector listenersCopy() {
        return fListeners == null ? new Vector() : (Vector) fListeners.clone();
    }

    public void release() {
        Vector l = listenersCopy();
        for (int i = 0; i < l.size(); i++) {
            ((FigureChangeListener) l.elementAt(i)).figureRemoved(new FigureChangeEvent(this));
        }
    }

    public void invalidate() {
        Vector l = listenersCopy();
        if (l.isEmpty()) {
            return;
        }
        Rectangle r = invalidateRectangle(displayBox());
        for (int i = 0; i < l.size(); i++) {
            ((FigureChangeListener) l.elementAt(i)).figureInvalidated(new FigureChangeEvent(this, r));
        }
    }

    protected Rectangle invalidateRectangle(Rectangle r) {
        r = new Rectangle(r);
        r.grow(Handle.HANDLESIZE, Handle.HANDLESIZE);
        return r;
    }

    public void willChange() {
        invalidate();
    }

    public void changed() {
        invalidate();
        Vector l = listenersCopy();
        for (int i = 0; i < l.size(); i++) {
            ((FigureChangeListener) l.elementAt(i)).figureChanged(new FigureChangeEvent(this));
        }
    }

    public Point center() {
        Rectangle r = displayBox();
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    public Object getAttribute(String name) {
        return null;
    }

    public void setAttribute(String name, Object value) {
    }

    public int getZValue() {
        return fZ;
    }

    public void setZValue(int z) {
        fZ = z;
    }

    /** A field by field copy that belongs to no container and has no listeners. */
    public Object clone() {
        try {
            AbstractFigure clone = (AbstractFigure) super.clone();
            clone.fListeners = null;
            return clone;
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public void write(StorableOutput dw) {
    }

    public void read(StorableInput dr) throws IOException {
    }
}
