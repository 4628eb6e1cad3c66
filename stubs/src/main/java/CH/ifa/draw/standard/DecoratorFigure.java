/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureChangeEvent;
import CH.ifa.draw.framework.FigureChangeListener;

/** Wraps another figure and passes everything on to it; subclasses add to its drawing. */
public abstract class DecoratorFigure extends AbstractFigure implements FigureChangeListener {
    private Figure fComponent;

    public DecoratorFigure() {
    }

    public DecoratorFigure(Figure figure) {
        decorate(figure);
    }

    public void decorate(Figure figure) {
        fComponent = figure;
        fComponent.addToContainer(this);
    }

    public Figure getDecoratedFigure() {
        return fComponent;
    }

    public Rectangle displayBox() {
        return fComponent.displayBox();
    }

    public void basicDisplayBox(Point origin, Point corner) {
        fComponent.basicDisplayBox(origin, corner);
    }

    protected void basicMoveBy(int x, int y) {
        fComponent.moveBy(x, y);
    }

    public void draw(Graphics g) {
        fComponent.draw(g);
    }

    public Vector handles() {
        return fComponent.handles();
    }

    public boolean containsPoint(int x, int y) {
        return fComponent.containsPoint(x, y);
    }

    public void figureInvalidated(FigureChangeEvent e) {
        if (listener() != null) {
            listener().figureInvalidated(e);
        }
    }

    public void figureChanged(FigureChangeEvent e) {
    }

    public void figureRemoved(FigureChangeEvent e) {
    }

    public void figureRequestUpdate(FigureChangeEvent e) {
        if (listener() != null) {
            listener().figureRequestUpdate(e);
        }
    }

    public void figureRequestRemove(FigureChangeEvent e) {
        if (listener() != null) {
            listener().figureRequestRemove(new FigureChangeEvent(this));
        }
    }
}
