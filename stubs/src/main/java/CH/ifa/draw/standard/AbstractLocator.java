/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.standard;

import java.io.IOException;

import CH.ifa.draw.framework.Locator;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

/** A locator with nothing to store. */
public abstract class AbstractLocator implements Locator {
    protected AbstractLocator() {
    }

    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public void write(StorableOutput dw) {
    }

    public void read(StorableInput dr) throws IOException {
    }
}
