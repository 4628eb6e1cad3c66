/*
 * Checked DensiteException whose no-argument constructor supplies a fixed default message, while
 * the other constructor uses the caller's text instead.
 */
package com.briberia.adapters.agent.densite.exceptions;

/**
 * Thrown if card is not present
 */
public class DensiteCardNotPresentException extends DensiteException {

    public DensiteCardNotPresentException() {
        this("The card isn't present.");
    }

    public DensiteCardNotPresentException(String message) {
        super(message);
    }
}
