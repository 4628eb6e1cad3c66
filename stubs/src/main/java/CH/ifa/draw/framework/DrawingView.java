/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.util.Vector;

/** Shows a drawing, keeps its selection, and hands its events to the editor's tool. */
public interface DrawingView extends ImageObserver, DrawingChangeListener {
    void setEditor(DrawingEditor editor);
    Tool tool();
    Drawing drawing();
    void setDrawing(Drawing d);
    DrawingEditor editor();
    Figure add(Figure figure);
    Figure remove(Figure figure);
    void addAll(Vector figures);
    Dimension getSize();
    Dimension getMinimumSize();
    Dimension getPreferredSize();
    Vector selection();
    FigureEnumeration selectionElements();
    Vector selectionZOrdered();
    int selectionCount();
    boolean isFigureSelected(Figure checkFigure);
    void addToSelection(Figure figure);
    void addToSelectionAll(Vector figures);
    void addToSelectionAll(FigureEnumeration fe);
    void removeFromSelection(Figure figure);
    void toggleSelection(Figure figure);
    void clearSelection();
    FigureSelection getFigureSelection();
    Handle findHandle(int x, int y);
    Point lastClick();
    void checkDamage();
    void repairDamage();
    void paint(Graphics g);
    Image createImage(int width, int height);
    Graphics getGraphics();
    Color getBackground();
    void setBackground(Color c);
    void drawAll(Graphics g);
    void drawHandles(Graphics g);
    void drawDrawing(Graphics g);
    void drawBackground(Graphics g);
    void setCursor(java.awt.Cursor c);
    void freezeView();
    void unfreezeView();
    void addFigureSelectionListener(FigureSelectionListener fsl);
    void removeFigureSelectionListener(FigureSelectionListener fsl);
    FigureEnumeration insertFigures(FigureEnumeration inserted, int dx, int dy, boolean bCheck);
    boolean isInteractive();
    void repaint();
    void repaint(Rectangle r);
}
