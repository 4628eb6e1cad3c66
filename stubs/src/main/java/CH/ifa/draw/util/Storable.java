/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import java.io.IOException;

/** An object that writes itself to a StorableOutput and reads itself back. */
public interface Storable {
    void write(StorableOutput dw);
    void read(StorableInput dr) throws IOException;
}
