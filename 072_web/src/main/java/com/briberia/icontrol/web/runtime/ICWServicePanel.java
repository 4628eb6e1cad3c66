package com.briberia.icontrol.web.runtime;

import com.briberia.icontrol.generalAVInterfaces.RemoteScriptingHost;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.AdminUI;

import org.apache.log4j.Logger;

/**
 * <p>Description: panel that sends JavaScript to a remote scripting host
 * for evaluation</p>
 */

public class ICWServicePanel extends JPanel implements AdminUI {

    private static final transient Logger log = Logger.getLogger(ICWServicePanel.class);

    RemoteScriptingHost rsh;

    public ICWServicePanel(net.jini.core.lookup.ServiceItem item) {

        rsh = (RemoteScriptingHost)item.service;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        add(new JLabel("JavaScript: "));

        final JTextField script = new JTextField();
        script.setColumns(30);
        add(script);

        JButton eval = new JButton("Evaluate");
        eval.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent aE) {

                try {

                    Object result = Worker.post(
                        new Task() {
                            public Object run() throws Exception {
                                return rsh.eval(script.getText());
                            }
                        }
                    );

                    log.info("<init>.eval.actionPerformed - result: " + result);
                }
                catch (Exception xcpt) {

                    log.error("<init>.eval.actionPerformed", xcpt);

                }

            }
        });

        add(eval);

    }

}
