/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureChangeEvent;
import CH.ifa.draw.framework.FigureChangeListener;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

/**
 * A figure made of other figures, kept back to front in fFigures. Each added figure gets the
 * next z value, so the order survives a save that writes z values.
 */
public abstract class CompositeFigure extends AbstractFigure implements FigureChangeListener {
    protected Vector fFigures;
    private int _nLowestZ;
    private int _nHighestZ;
    private transient Rectangle fBounds;

    protected CompositeFigure() {
        fFigures = new Vector();
        _nLowestZ = 0;
        _nHighestZ = 0;
    }

    /** Sets the area the figures are expected in (the drawing's extent). */
    protected void init(Rectangle extent) {
        fBounds = new Rectangle(extent);
    }

    public Figure add(Figure figure) {
        if (!includes(figure)) {
            figure.setZValue(++_nHighestZ);
            fFigures.addElement(figure);
            figure.addToContainer(this);
        }
        return figure;
    }

    public void addAll(Vector newFigures) {
        addAll(new FigureEnumerator(newFigures));
    }

    public void addAll(FigureEnumeration fe) {
        while (fe.hasMoreElements()) {
            add(fe.nextFigure());
        }
    }

    public Figure remove(Figure figure) {
        Figure orphanedFigure = orphan(figure);
        if (orphanedFigure != null) {
            orphanedFigure.release();
        }
        return orphanedFigure;
    }

    public void removeAll(Vector figures) {
        removeAll(new FigureEnumerator(figures));
    }

    public void removeAll(FigureEnumeration fe) {
        while (fe.hasMoreElements()) {
            remove(fe.nextFigure());
        }
    }

    public void removeAll() {
        FigureEnumeration fe = figures();
        while (fe.hasMoreElements()) {
            fe.nextFigure().removeFromContainer(this);
        }
        fFigures.removeAllElements();
    }

    /** Takes a figure out without releasing it, so it can go elsewhere (a group, the clipboard). */
    public synchronized Figure orphan(Figure figure) {
        if (fFigures.contains(figure)) {
            figure.removeFromContainer(this);
            fFigures.removeElement(figure);
            return figure;
        }
        return null;
    }

    public void orphanAll(Vector newFigures) {
        orphanAll(new FigureEnumerator(newFigures));
    }

    public void orphanAll(FigureEnumeration fe) {
        while (fe.hasMoreElements()) {
            orphan(fe.nextFigure());
        }
    }

    public synchronized Figure replace(Figure figure, Figure replacement) {
        int index = fFigures.indexOf(figure);
        if (index != -1) {
            replacement.setZValue(figure.getZValue());
            replacement.addToContainer(this);
            figure.removeFromContainer(this);
            fFigures.setElementAt(replacement, index);
            figure.changed();
            replacement.changed();
        }
        return replacement;
    }

    public synchronized void sendToBack(Figure figure) {
        if (fFigures.contains(figure)) {
            fFigures.removeElement(figure);
            fFigures.insertElementAt(figure, 0);
            figure.setZValue(--_nLowestZ);
            figure.changed();
        }
    }

    public synchronized void bringToFront(Figure figure) {
        if (fFigures.contains(figure)) {
            fFigures.removeElement(figure);
            fFigures.addElement(figure);
            figure.setZValue(++_nHighestZ);
            figure.changed();
        }
    }

    public void draw(Graphics g) {
        draw(g, figures());
    }

    public void draw(Graphics g, FigureEnumeration fe) {
        while (fe.hasMoreElements()) {
            fe.nextFigure().draw(g);
        }
    }

    public Figure figureAt(int i) {
        return (Figure) fFigures.elementAt(i);
    }

    public FigureEnumeration figures() {
        return new FigureEnumerator((Vector) fFigures.clone());
    }

    public FigureEnumeration figuresReverse() {
        return new ReverseFigureEnumerator((Vector) fFigures.clone());
    }

    public int figureCount() {
        return fFigures.size();
    }

    public boolean containsFigure(Figure checkFigure) {
        return fFigures.contains(checkFigure);
    }

    /** The topmost figure whose box holds the point. */
    public Figure findFigure(int x, int y) {
        FigureEnumeration fe = figuresReverse();
        while (fe.hasMoreElements()) {
            Figure figure = fe.nextFigure();
            if (figure.containsPoint(x, y)) {
                return figure;
            }
        }
        return null;
    }

    public Figure findFigure(Rectangle r) {
        FigureEnumeration fe = figuresReverse();
        while (fe.hasMoreElements()) {
            Figure figure = fe.nextFigure();
            Rectangle fr = figure.displayBox();
            if (r.intersects(fr)) {
                return figure;
            }
        }
        return null;
    }

    public Figure findFigureWithout(int x, int y, Figure without) {
        if (without == null) {
            return findFigure(x, y);
        }
        FigureEnumeration fe = figuresReverse();
        while (fe.hasMoreElements()) {
            Figure figure = fe.nextFigure();
            if (figure.containsPoint(x, y) && !figure.includes(without)) {
                return figure;
            }
        }
        return null;
    }

    /** The innermost figure that holds the point, looking into nested composites. */
    public Figure findFigureInside(int x, int y) {
        FigureEnumeration fe = figuresReverse();
        while (fe.hasMoreElements()) {
            Figure figure = fe.nextFigure().findFigureInside(x, y);
            if (figure != null) {
                return figure;
            }
        }
        return null;
    }

    public boolean includes(Figure figure) {
        if (super.includes(figure)) {
            return true;
        }
        FigureEnumeration fe = figures();
        while (fe.hasMoreElements()) {
            if (fe.nextFigure().includes(figure)) {
                return true;
            }
        }
        return false;
    }

    protected void basicMoveBy(int x, int y) {
        FigureEnumeration fe = figures();
        while (fe.hasMoreElements()) {
            fe.nextFigure().moveBy(x, y);
        }
    }

    public void release() {
        FigureEnumeration fe = figures();
        while (fe.hasMoreElements()) {
            fe.nextFigure().release();
        }
        super.release();
    }

    public void figureInvalidated(FigureChangeEvent e) {
        if (listener() != null) {
            listener().figureInvalidated(e);
        }
    }

    public void figureRequestRemove(FigureChangeEvent e) {
        if (listener() != null) {
            listener().figureRequestRemove(new FigureChangeEvent(this));
        }
    }

    public void figureRequestUpdate(FigureChangeEvent e) {
        if (listener() != null) {
            listener().figureRequestUpdate(e);
        }
    }

    public void figureChanged(FigureChangeEvent e) {
    }

    public void figureRemoved(FigureChangeEvent e) {
    }

    /** A copy holding copies of the figures. */
    public Object clone() {
        CompositeFigure clone = (CompositeFigure) super.clone();
        clone.fFigures = new Vector(fFigures.size());
        FigureEnumeration fe = figures();
        while (fe.hasMoreElements()) {
            Figure copy = (Figure) fe.nextFigure().clone();
            if (copy != null) {
                clone.fFigures.addElement(copy);
                copy.addToContainer(clone);
            }
        }
        return clone;
    }

    public void write(StorableOutput dw) {
        super.write(dw);
        dw.writeInt(fFigures.size());
        FigureEnumeration fe = figures();
        while (fe.hasMoreElements()) {
            dw.writeStorable(fe.nextFigure());
        }
    }

    public void read(StorableInput dr) throws IOException {
        super.read(dr);
        int size = dr.readInt();
        fFigures = new Vector(size);
        for (int i = 0; i < size; i++) {
            add((Figure) dr.readStorable());
        }
    }

    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        s.defaultReadObject();
        FigureEnumeration fe = figures();
        while (fe.hasMoreElements()) {
            fe.nextFigure().addToContainer(this);
        }
    }
}
