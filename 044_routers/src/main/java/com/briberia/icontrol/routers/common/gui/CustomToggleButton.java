/*
 * Gives a JToggleButton painted by a Kunststoff toggle UI whose selected colour is its background
 * made darker. Its bevel border is lowered while selected and raised otherwise. A change listener
 * redraws the border on each model change.
 */
package com.briberia.icontrol.routers.common.gui;

import com.incors.plaf.kunststoff.KunststoffToggleButtonUI;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ButtonUI;

public class CustomToggleButton
    extends JToggleButton
{
    private static final long serialVersionUID = 300l;
    
    ButtonUI toggleButtonUI =
        new KunststoffToggleButtonUI()
        {
            protected Color getSelectColor()
            {
                return getBackground().darker();
            }
        };

    public CustomToggleButton()
    {
        this(null);
    }

    public CustomToggleButton(String text)
    {
        super(text);
        // This works because field initialisers run after super(text) and before this call.
        setUI(toggleButtonUI);
        addChangeListener(new ChangeListener()
        {
              public void stateChanged(ChangeEvent e)
              {
                  updateBorder();
              }
        });
        updateBorder();
    }

    private void updateBorder()
    {
        // There is no inner empty border here, so the text sits directly against the bevel.
        setBorder(model.isSelected() ? BorderFactory
            .createLoweredBevelBorder()
            : BorderFactory.createRaisedBevelBorder());
    }
}
