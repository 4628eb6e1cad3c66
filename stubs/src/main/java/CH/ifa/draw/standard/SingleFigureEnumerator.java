/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.util.NoSuchElementException;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;

/** Enumerates one figure. */
public class SingleFigureEnumerator implements FigureEnumeration {
    private Figure mySingleFigure;
    private boolean hasMore;

    public SingleFigureEnumerator(Figure newSingleFigure) {
        mySingleFigure = newSingleFigure;
        reset();
    }

    public boolean hasMoreElements() {
        return hasMore;
    }

    public Object nextElement() {
        return nextFigure();
    }

    public Figure nextFigure() {
        if (!hasMore) {
            throw new NoSuchElementException();
        }
        hasMore = false;
        return mySingleFigure;
    }

    public void reset() {
        hasMore = mySingleFigure != null;
    }
}
