package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.SNMPDriverCreator;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lets the user choose the alarm servers (GSMs) that a driver is packaged to: one check box a
 * server, the preselected ones checked. OK packages the driver to the checked servers through the
 * driver creator; Cancel closes the dialog.
 */
public class GSMListDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final List<JCheckBox> boxes = new ArrayList<JCheckBox>();

    public GSMListDialog(final SNMPDriverCreator creator, List<String> items, String title, List<Boolean> selected) {
        super(creator.getMainDialog(), title, true);
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        list.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        for (int i = 0; i < items.size(); i++) {
            JCheckBox box = new JCheckBox(items.get(i), i < selected.size() && Boolean.TRUE.equals(selected.get(i)));
            boxes.add(box);
            list.add(box);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
                creator.packageToSelectedGSMs();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(DialogUtils.createButtonGrid(new JButton[] { ok, cancel }), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** The servers checked. */
    public List<String> selectedItems() {
        List<String> l = new ArrayList<String>();
        for (JCheckBox box : boxes) {
            if (box.isSelected()) {
                l.add(box.getText());
            }
        }
        return l;
    }
}
