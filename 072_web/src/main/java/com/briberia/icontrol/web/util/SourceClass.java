/*
 * Serializable holder of one source number and two flags, statused and switched, all kept as boxed
 * fields; the primitive constructor boxes its arguments, and toString prints e.g. [5, true,
 * false].
 */
package com.briberia.icontrol.web.util;

import java.io.Serializable;

public class SourceClass implements Serializable {

    public Integer source;
    public Boolean isStatused;
    public Boolean isSwitched;

    public SourceClass(int source, boolean isStatused, boolean isSwitched) {
        this(new Integer(source), Boolean.valueOf(isStatused), Boolean.valueOf(isSwitched));
    }

    public SourceClass(Integer source, Boolean isStatused, Boolean isSwitched) {
        this.source = source;
        this.isStatused = isStatused;
        this.isSwitched = isSwitched;
    }

    public String toString() {
        return "[" + source + ", " + isStatused + ", " + isSwitched + "]";
    }
}
