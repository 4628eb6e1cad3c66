package com.briberia.miro.text;

import java.util.EventListener;

public interface TextWidgetListener extends EventListener {

    void textChanged(TextWidgetEvent aEvent);
}
