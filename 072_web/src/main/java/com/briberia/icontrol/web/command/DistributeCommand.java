package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.util.XComparator;
import com.briberia.icontrol.web.util.YComparator;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Vector;

/**
 * Spaces the selected figures so that the gaps between neighbours along one axis are equal. The
 * first figure in sort order stays in place.
 */
public class DistributeCommand extends AbstractCommand {

    /*-*********************************************************************
     *  Constants
     ***********************************************************************/

    public static final int HORIZONTALLY = 0;
    public static final int VERTICALLY = 1;

    /*-*********************************************************************
     *  Data Members
     ***********************************************************************/

    private int fOp;

    /*-*********************************************************************
     *  Public Constructors
     ***********************************************************************/

    /**
     * Creates a new Distribute command.
     *
     * @param name the name of the command
     * @param op HORIZONTALLY or VERTICALLY
     * @param app the drawing editor
     */
    public DistributeCommand(String name, int op, DrawingEditor app) {
        super(name, app);
        // Any value other than HORIZONTALLY or VERTICALLY makes execute only check damage.
        fOp = op;
    }

    /*-*********************************************************************
     * Public Methods
     ***********************************************************************/

    /**
     * Executable only when more than two figures are selected
     *
     * @see CH.ifa.draw.framework.Command#isExecutable()
     */
    public boolean isExecutable() {
        // At least three figures are needed. With two, the outer figures fix the only gap.
        return getDrawingEditor().view().selectionCount() > 2;
    }

    /**
     * Distributes the selected figures
     *
     * @see CH.ifa.draw.framework.Command#execute()
     */
    public void execute() {
        FigureEnumeration selection = getDrawingEditor().view()
                                                        .selectionElements();
        Vector lFigures = new Vector(3, 2);
        Rectangle r = null;
        int lTotalFiguresWidth = 0;
        int lTotalFiguresHeight = 0;

        while (selection.hasMoreElements()) {
            Figure f = selection.nextFigure();

            // we are interested in all the selected figures except for
            // the background figure of a chart
            if (!(f instanceof BackgroundFigure)) {
                // r grows into the union of all display boxes, so its width is the span from the
                // first figure's start to the last one's end.
                if (r == null) {
                    r = f.displayBox();
                } else {
                    r.add(f.displayBox());
                }

                // The summed sizes are subtracted from the span to leave the total free space to
                // share out.
                lTotalFiguresWidth += f.displayBox().width;
                lTotalFiguresHeight += f.displayBox().height;
                lFigures.add(f);
            }
        }

        switch (fOp) {
        case HORIZONTALLY:
            distributeHorizontally(lFigures, r.width, lTotalFiguresWidth);

            break;

        case VERTICALLY:
            distributeVertically(lFigures, r.height, lTotalFiguresHeight);

            break;
        }

        getDrawingEditor().view().checkDamage();
    }

    /**
     * Spaces the figures evenly along the x axis
     *
     * @param iFigures the figures to distribute
     * @param iWidth the width of the area covered by the figures
     * @param iTotalFiguresWidth the sum of the figure widths
     */
    public void distributeHorizontally(Vector iFigures, int iWidth,
        int iTotalFiguresWidth) {
        // The free space is split into one gap fewer than the number of figures. For example, a
        // span of 300 with widths 50 + 60 + 70 = 180 and 3 figures gives (300 - 180) / 2 = 60.
        // Overlapping figures give a negative margin.
        double lMargin = ((double) (iWidth - iTotalFiguresWidth)) /
            (iFigures.size() - 1);

        // Figures are placed in XComparator order, and the first one is not moved.
        Collections.sort(iFigures, new XComparator());

        Rectangle r = ((Figure) iFigures.get(0)).displayBox();
        double lNewX = r.x + r.width + lMargin;

        for (int i = 1; i < iFigures.size(); i++) {
            Figure f = (Figure) iFigures.get(i);
            r = f.displayBox();
            // The cast truncates each move. lNewX keeps the exact double, so the rounding does not
            // add up across figures. Continuing the example, with the first figure at x=0, the
            // second goes to 110 and the third to 230, ending at 300.
            f.moveBy((int) (lNewX - r.x), 0);
            lNewX += r.width + lMargin;
        }
    }

    /**
     * Spaces the figures evenly along the y axis
     *
     * @param iFigures the figures to distribute
     * @param iHeight the height of the area covered by the figures
     * @param iTotalFiguresHeight the sum of the figure heights
     */
    public void distributeVertically(Vector iFigures, int iHeight,
        int iTotalFiguresHeight) {
        double lMargin = ((double) (iHeight - iTotalFiguresHeight)) /
            (iFigures.size() - 1);

        // Figures are placed in YComparator order, and the first one is not moved.
        Collections.sort(iFigures, new YComparator());

        Rectangle r = ((Figure) iFigures.get(0)).displayBox();
        double lNewY = r.y + r.height + lMargin;

        for (int i = 1; i < iFigures.size(); i++) {
            Figure f = (Figure) iFigures.get(i);
            r = f.displayBox();
            // The same rule as horizontally: truncate only the move, and keep lNewY exact.
            f.moveBy(0, (int) (lNewY - r.y));
            lNewY += r.height + lMargin;
        }
    }
}
