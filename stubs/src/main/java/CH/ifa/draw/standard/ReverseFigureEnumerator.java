/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.util.List;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;

/** Enumerates a list of figures from the last to the first (the topmost first). */
public class ReverseFigureEnumerator implements FigureEnumeration {
    private List myList;
    private int myIndex;

    public ReverseFigureEnumerator(List l) {
        myList = l;
        reset();
    }

    public boolean hasMoreElements() {
        return myIndex >= 0;
    }

    public Object nextElement() {
        return myList.get(myIndex--);
    }

    public Figure nextFigure() {
        return (Figure) nextElement();
    }

    public void reset() {
        myIndex = myList.size() - 1;
    }
}
