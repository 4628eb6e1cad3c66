/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;
import java.util.Collection;

import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;

/** Enumerates a list of figures from the first to the last. */
public class FigureEnumerator implements FigureEnumeration {
    private Collection myCollection;
    private Iterator myIterator;

    public FigureEnumerator(Collection c) {
        myCollection = c;
        reset();
    }

    public boolean hasMoreElements() {
        return myIterator.hasNext();
    }

    public Object nextElement() {
        return myIterator.next();
    }

    public Figure nextFigure() {
        return (Figure) myIterator.next();
    }

    public void reset() {
        myIterator = myCollection.iterator();
    }

    public static FigureEnumeration getEmptyEnumeration() {
        return new FigureEnumerator(new Vector());
    }
}
