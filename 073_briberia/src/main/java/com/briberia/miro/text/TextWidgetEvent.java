package com.briberia.miro.text;

import java.util.EventObject;

/** Sent by a {@link TextWidget} when its text was edited. */
public class TextWidgetEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String text;

    public TextWidgetEvent(TextWidget source, String text) {
        super(source);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
