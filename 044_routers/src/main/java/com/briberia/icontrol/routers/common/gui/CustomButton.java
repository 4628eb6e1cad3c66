/*
 * Gives a JButton painted by a Kunststoff button UI whose pressed colour is its background made
 * darker. It also gives it a compound border whose bevel follows the model's selected state. A
 * change listener redraws the border on each model change.
 */
package com.briberia.icontrol.routers.common.gui;

import com.incors.plaf.kunststoff.KunststoffButtonUI;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ButtonUI;

public class CustomButton
    extends JButton
{
    private static final long serialVersionUID = 300l;
    
    /**
     * This is an instance field, so it is set after super(text) returns and before setUI runs in
     * the constructor body.
     */
    ButtonUI buttonUI =
        new KunststoffButtonUI()
        {
            protected Color getSelectColor()
            {
                return getBackground().darker();
            }
        };

    public CustomButton()
    {
        this(null);
    }

    public CustomButton(String text)
    {
        super(text);
        setUI(buttonUI);
        addChangeListener(new ChangeListener()
        {
              public void stateChanged(ChangeEvent e)
              {
                  updateBorder();
              }
        });
        // Sets the border once now, because the listener only reacts to later changes.
        updateBorder();
    }

	private void updateBorder()
	{
		// The border is a lowered bevel when the model is selected and a raised one otherwise,
		// with 4 pixels of empty padding inside.
		setBorder(BorderFactory.createCompoundBorder(
		    (model.isSelected() ? BorderFactory.createLoweredBevelBorder()
		        : BorderFactory.createRaisedBevelBorder()),
		    BorderFactory.createEmptyBorder(4, 4, 4, 4)));
	}
}
