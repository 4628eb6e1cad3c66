/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JPanel;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.framework.DrawingChangeEvent;
import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.framework.FigureSelection;
import CH.ifa.draw.framework.FigureSelectionListener;
import CH.ifa.draw.framework.Handle;
import CH.ifa.draw.framework.Tool;

/**
 * Shows a drawing in a panel: it paints the figures and the handles of the selected ones,
 * keeps the selection, repaints what the drawing reports as changed, and passes the mouse and
 * keys to the editor's current tool.
 */
public class StandardDrawingView extends JPanel implements DrawingView, MouseListener, MouseMotionListener, KeyListener {
    private transient DrawingEditor fEditor;
    private Drawing fDrawing;
    private transient Rectangle fDamage;
    private transient Vector fSelection;
    private transient Vector fSelectionHandles;
    private Point fLastClick;
    private transient Vector fSelectionListeners;
    private Dimension fViewSize;

    public StandardDrawingView(DrawingEditor editor) {
        this(editor, 1024, 768);
    }

    public StandardDrawingView(DrawingEditor editor, int width, int height) {
        setAutoscrolls(true);
        fEditor = editor;
        fViewSize = new Dimension(width, height);
        fLastClick = new Point(0, 0);
        fSelection = new Vector();
        fSelectionListeners = new Vector();
        if (editor != null) {
            addFigureSelectionListener(editor);
        }
        setBackground(Color.lightGray);
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
        setFocusable(true);
    }

    public void setEditor(DrawingEditor editor) {
        if (fEditor != null) {
            removeFigureSelectionListener(fEditor);
        }
        fEditor = editor;
        if (editor != null) {
            addFigureSelectionListener(editor);
        }
    }

    public Tool tool() {
        return fEditor == null ? null : fEditor.tool();
    }

    public Drawing drawing() {
        return fDrawing;
    }

    public void setDrawing(Drawing d) {
        if (fDrawing != null) {
            clearSelection();
            fDrawing.removeDrawingChangeListener(this);
        }
        fDrawing = d;
        if (fDrawing != null) {
            fDrawing.addDrawingChangeListener(this);
        }
        checkMinimumSize();
        repaint();
    }

    public DrawingEditor editor() {
        return fEditor;
    }

    public Figure add(Figure figure) {
        return drawing().add(figure);
    }

    public Figure remove(Figure figure) {
        return drawing().remove(figure);
    }

    public void addAll(Vector figures) {
        FigureEnumeration fe = new FigureEnumerator(figures);
        while (fe.hasMoreElements()) {
            add(fe.nextFigure());
        }
    }

    public Dimension getMinimumSize() {
        return fViewSize;
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

    public void setPreferredSize(Dimension d) {
        fViewSize = d;
        super.setPreferredSize(d);
    }

    /** Grows the view so that every figure fits in it. */
    protected void checkMinimumSize() {
        if (fDrawing == null) {
            return;
        }
        Dimension d = new Dimension(fViewSize);
        FigureEnumeration fe = drawing().figures();
        while (fe.hasMoreElements()) {
            Rectangle r = fe.nextFigure().displayBox();
            d.width = Math.max(d.width, r.x + r.width);
            d.height = Math.max(d.height, r.y + r.height);
        }
        if (!d.equals(fViewSize)) {
            fViewSize = d;
            revalidate();
        }
    }

    public Vector selection() {
        return (Vector) fSelection.clone();
    }

    public FigureEnumeration selectionElements() {
        return new FigureEnumerator(selectionZOrdered());
    }

    /** The selected figures in the order of the drawing, back to front. */
    public Vector selectionZOrdered() {
        Vector result = new Vector(selectionCount());
        if (drawing() == null) {
            return result;
        }
        FigureEnumeration figures = drawing().figures();
        while (figures.hasMoreElements()) {
            Figure f = figures.nextFigure();
            if (isFigureSelected(f)) {
                result.addElement(f);
            }
        }
        return result;
    }

    public int selectionCount() {
        return fSelection.size();
    }

    public boolean isFigureSelected(Figure checkFigure) {
        return fSelection.contains(checkFigure);
    }

    public void addToSelection(Figure figure) {
        if (figure != null && !isFigureSelected(figure) && drawing().includes(figure)) {
            fSelection.addElement(figure);
            fSelectionHandles = null;
            repaintSelected(figure);
            fireSelectionChanged();
        }
    }

    public void addToSelectionAll(Vector figures) {
        addToSelectionAll(new FigureEnumerator(figures));
    }

    public void addToSelectionAll(FigureEnumeration fe) {
        while (fe.hasMoreElements()) {
            addToSelection(fe.nextFigure());
        }
    }

    public void removeFromSelection(Figure figure) {
        if (isFigureSelected(figure)) {
            fSelection.removeElement(figure);
            fSelectionHandles = null;
            repaintSelected(figure);
            fireSelectionChanged();
        }
    }

    public void toggleSelection(Figure figure) {
        if (isFigureSelected(figure)) {
            removeFromSelection(figure);
        }
        else {
            addToSelection(figure);
        }
    }

    public void clearSelection() {
        if (fSelection.isEmpty()) {
            return;
        }
        for (int i = 0; i < fSelection.size(); i++) {
            repaintSelected((Figure) fSelection.elementAt(i));
        }
        fSelection = new Vector();
        fSelectionHandles = null;
        fireSelectionChanged();
    }

    /** Repaints a figure and its handles; a change of selection is no change of the drawing. */
    private void repaintSelected(Figure figure) {
        Rectangle r = figure.displayBox();
        r.grow(Handle.HANDLESIZE, Handle.HANDLESIZE);
        repaint(r);
    }

    protected Vector selectionHandles() {
        if (fSelectionHandles == null) {
            fSelectionHandles = new Vector();
            for (int i = 0; i < fSelection.size(); i++) {
                Vector h = ((Figure) fSelection.elementAt(i)).handles();
                if (h != null) {
                    fSelectionHandles.addAll(h);
                }
            }
        }
        return fSelectionHandles;
    }

    public FigureSelection getFigureSelection() {
        return new StandardFigureSelection(selectionElements(), selectionCount());
    }

    public Handle findHandle(int x, int y) {
        Vector handles = selectionHandles();
        for (int i = 0; i < handles.size(); i++) {
            Handle handle = (Handle) handles.elementAt(i);
            if (handle.containsPoint(x, y)) {
                return handle;
            }
        }
        return null;
    }

    protected void fireSelectionChanged() {
        Vector l = (Vector) fSelectionListeners.clone();
        for (int i = 0; i < l.size(); i++) {
            ((FigureSelectionListener) l.elementAt(i)).figureSelectionChanged(this);
        }
    }

    public Point lastClick() {
        return fLastClick;
    }

    public void checkDamage() {
        if (fDrawing != null) {
            java.util.Enumeration each = drawing().drawingChangeListeners();
            while (each.hasMoreElements()) {
                Object l = each.nextElement();
                if (l instanceof DrawingView) {
                    ((DrawingView) l).repairDamage();
                }
            }
        }
        else {
            repairDamage();
        }
    }

    public void repairDamage() {
        if (fDamage != null) {
            repaint(fDamage.x, fDamage.y, fDamage.width, fDamage.height);
            fDamage = null;
        }
    }

    public void drawingInvalidated(DrawingChangeEvent e) {
        Rectangle r = e.getInvalidatedRectangle();
        if (r == null) {
            return;
        }
        if (fDamage == null) {
            fDamage = new Rectangle(r);
        }
        else {
            fDamage.add(r);
        }
    }

    public void drawingRequestUpdate(DrawingChangeEvent e) {
        repairDamage();
    }

    protected void paintComponent(Graphics g) {
        drawAll(g);
    }

    public void drawAll(Graphics g) {
        drawBackground(g);
        drawDrawing(g);
        drawHandles(g);
    }

    public void drawHandles(Graphics g) {
        Vector handles = selectionHandles();
        for (int i = 0; i < handles.size(); i++) {
            ((Handle) handles.elementAt(i)).draw(g);
        }
    }

    public void drawDrawing(Graphics g) {
        if (fDrawing != null) {
            fDrawing.draw(g);
        }
    }

    public void drawBackground(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getBounds().width, getBounds().height);
    }

    public void freezeView() {
        if (drawing() != null) {
            drawing().lock();
        }
    }

    public void unfreezeView() {
        if (drawing() != null) {
            drawing().unlock();
        }
    }

    public void addFigureSelectionListener(FigureSelectionListener fsl) {
        fSelectionListeners.addElement(fsl);
    }

    public void removeFigureSelectionListener(FigureSelectionListener fsl) {
        fSelectionListeners.removeElement(fsl);
    }

    /** Adds the figures moved by dx, dy and selects them; returns the figures added. */
    public FigureEnumeration insertFigures(FigureEnumeration fe, int dx, int dy, boolean bCheck) {
        Vector added = new Vector();
        while (fe.hasMoreElements()) {
            Figure figure = fe.nextFigure();
            figure.moveBy(dx, dy);
            figure = add(figure);
            added.addElement(figure);
            addToSelection(figure);
        }
        checkMinimumSize();
        return new FigureEnumerator(added);
    }

    public boolean isInteractive() {
        return true;
    }

    // the mouse and the keys go to the editor's tool
    public void mousePressed(MouseEvent e) {
        requestFocus();
        fLastClick = new Point(e.getX(), e.getY());
        if (tool() != null) {
            tool().mouseDown(e, e.getX(), e.getY());
        }
        checkDamage();
    }

    public void mouseDragged(MouseEvent e) {
        if (tool() != null) {
            tool().mouseDrag(e, e.getX(), e.getY());
        }
        checkDamage();
    }

    public void mouseMoved(MouseEvent e) {
        if (tool() != null) {
            tool().mouseMove(e, e.getX(), e.getY());
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (tool() != null) {
            tool().mouseUp(e, e.getX(), e.getY());
        }
        checkDamage();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void keyPressed(KeyEvent e) {
        if (tool() != null) {
            tool().keyDown(e, e.getKeyCode());
        }
        checkDamage();
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
}
