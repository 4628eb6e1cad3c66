package com.briberia.adapter.vroom.message;

/**
 * Asks the head that shows a widget to toggle the widget's aspect ratio.
 */
public class ToggleAspectRatio extends Message {

    private static final long serialVersionUID = 1L;

    private final String widgetName;

    public ToggleAspectRatio(String widgetName) {
        super("toggle aspect ratio of " + widgetName);
        this.widgetName = widgetName;
    }

    public String getWidgetName() {
        return widgetName;
    }
}
