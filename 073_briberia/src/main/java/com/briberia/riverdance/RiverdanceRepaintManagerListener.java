package com.briberia.riverdance;

/**
 * Told by the repaint manager each time it has painted its dirty regions.
 */
public interface RiverdanceRepaintManagerListener {

    /** @param reached whether the painting time ran out and some regions wait for the next pass */
    void dirtyComponentsPainted(boolean reached);
}
