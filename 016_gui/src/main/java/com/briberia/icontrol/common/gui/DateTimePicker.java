package com.briberia.icontrol.common.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A pop-up for picking a date and time: a date and time field set to now and an OK button. OK
 * closes the pop-up and calls the action listener, which reads the choice with getDate().
 */
public class DateTimePicker extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    private final SpinnerDateModel model = new SpinnerDateModel();

    private ActionListener action;

    public DateTimePicker() {
        JSpinner field = new JSpinner(model);
        field.setEditor(new JSpinner.DateEditor(field, "yyyy-MM-dd HH:mm:ss"));
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                if (action != null) {
                    action.actionPerformed(new ActionEvent(DateTimePicker.this, ActionEvent.ACTION_PERFORMED, "date"));
                }
            }
        });
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.add(field, BorderLayout.CENTER);
        panel.add(ok, BorderLayout.EAST);
        add(panel);
    }

    /** The listener told when the user has picked a date. */
    public void setAction(ActionListener action) {
        this.action = action;
    }

    public Date getDate() {
        return model.getDate();
    }
}
