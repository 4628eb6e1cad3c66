package com.briberia.icontrol.widget.categoryindex.ui;

import com.briberia.icontrol.widget.video.RouterInputInfo;
import com.briberia.icontrol.widget.video.SourceRouterMediator;

import java.awt.Component;

/**
 * Category index dialog used to route an input of the video widget's router to the widget's
 * destination: the choices are the router's inputs, by label.
 */
public class RouterInputCategoryIndexDialog extends CategoryIndexDialog<RouterInputInfo> {

    private static final String TITLE = "Assign Router Input";

    private final SourceRouterMediator mediator;

    /**
     * Show the router inputs of the mediator's router for the given component.
     *
     * @param component the dialog container.
     * @param mediator the mediator of the widget's router destination.
     */
    public static synchronized void show(Component component, SourceRouterMediator mediator) {
        RouterInputCategoryIndexDialog dialog = new RouterInputCategoryIndexDialog(component, mediator);
        dialog.show(mediator.getAllRouterInputInfo(), mediator.getDestinationLabel(), mediator.getCurrentRouterInput());
    }

    private RouterInputCategoryIndexDialog(Component component, SourceRouterMediator mediator) {
        super(component);
        this.mediator = mediator;
    }

    /** {@inheritDoc} */
    @Override
    public void take() {
        RouterInputInfo input = getResult();
        if (input != null && mediator.setCrosspoints(input.getSource(), input.getLevels())) {
            setSource(input);
        }
    }

    /** {@inheritDoc} */
    @Override
    public String getTitle() {
        return TITLE;
    }

    /** The input's label. */
    @Override
    public String getNormalizedPath(RouterInputInfo input) {
        return input.getText();
    }
}
