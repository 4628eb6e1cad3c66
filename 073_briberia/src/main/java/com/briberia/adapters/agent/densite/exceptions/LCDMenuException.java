/*
 * Checked exception outside the DensiteException family that carries two separate text lines in
 * place of a message, read back through the two getters.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class LCDMenuException extends Exception {
    private static final long serialVersionUID = 1L;
    private String textLine1;
    private String textLine2;

    /**
     * Both lines stay null here; neither constructor gives Exception a message, so getMessage
     * returns null on any instance of this class.
     */
    public LCDMenuException() {
    }

    public LCDMenuException(String textLine1, String textLine2) {
        this.textLine1 = textLine1;
        this.textLine2 = textLine2;
    }

    public String getTextLine1() {
        return textLine1;
    }

    public String getTextLine2() {
        return textLine2;
    }
}
