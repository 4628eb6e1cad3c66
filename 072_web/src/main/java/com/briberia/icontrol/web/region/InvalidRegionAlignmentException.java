package com.briberia.icontrol.web.region;

/**
 * When the alignments of any pair of left/top/right/bottom/width/height of a region are either both invalid or both being
 * not defined.
 * 
 */
public class InvalidRegionAlignmentException extends Exception {

    /**
     * Checked exception thrown by the LayoutCalc calc methods, so their callers must handle or
     * declare it.
     */
    public InvalidRegionAlignmentException() {
    }

    public InvalidRegionAlignmentException(String aMessage) {
        super(aMessage);
    }

    public InvalidRegionAlignmentException(Throwable aCause) {
        super(aCause);
    }

    public InvalidRegionAlignmentException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }

}
