/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.contrib;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

import CH.ifa.draw.figures.RectangleFigure;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureChangeEvent;
import CH.ifa.draw.standard.BoxHandleKit;
import CH.ifa.draw.standard.CompositeFigure;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

/**
 * A composite figure drawn on a presentation figure (a rectangle unless another is given):
 * the presentation figure gives the box, the held figures are drawn over it.
 */
public class GraphicalCompositeFigure extends CompositeFigure {
    private Figure myPresentationFigure;

    public GraphicalCompositeFigure() {
        this(new RectangleFigure());
    }

    public GraphicalCompositeFigure(Figure newPresentationFigure) {
        super();
        setPresentationFigure(newPresentationFigure);
    }

    public Object clone() {
        GraphicalCompositeFigure clone = (GraphicalCompositeFigure) super.clone();
        if (myPresentationFigure != null) {
            clone.myPresentationFigure = (Figure) myPresentationFigure.clone();
        }
        return clone;
    }

    public Rectangle displayBox() {
        return getPresentationFigure().displayBox();
    }

    public void basicDisplayBox(Point origin, Point corner) {
        getPresentationFigure().basicDisplayBox(origin, corner);
    }

    protected void basicMoveBy(int dx, int dy) {
        super.basicMoveBy(dx, dy);
        getPresentationFigure().moveBy(dx, dy);
    }

    public void update() {
        willChange();
        change();
        changed();
    }

    /** Asks the container to repaint this figure. */
    protected void change() {
        if (listener() != null) {
            listener().figureRequestUpdate(new FigureChangeEvent(this));
        }
    }

    public void draw(Graphics g) {
        getPresentationFigure().draw(g);
        super.draw(g);
    }

    public Vector handles() {
        Vector handles = new Vector();
        BoxHandleKit.addHandles(this, handles);
        return handles;
    }

    public Object getAttribute(String name) {
        return getPresentationFigure().getAttribute(name);
    }

    public void setAttribute(String name, Object value) {
        getPresentationFigure().setAttribute(name, value);
    }

    public void setPresentationFigure(Figure newPresentationFigure) {
        myPresentationFigure = newPresentationFigure;
    }

    public Figure getPresentationFigure() {
        return myPresentationFigure;
    }

    public void write(StorableOutput dw) {
        super.write(dw);
        dw.writeStorable(getPresentationFigure());
    }

    public void read(StorableInput dr) throws IOException {
        super.read(dr);
        setPresentationFigure((Figure) dr.readStorable());
    }
}
