package com.briberia.icontrol.gsm.client;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Window showing the GSM Service UI to users
 */
public class MultiGSMServiceUIDialog extends JFrame
{
	private static final long serialVersionUID = 3394375431167096552L;

	public static final String TITLE = "General status managers"; 

    /**
     * @param parent - the parent is used to get at its icon if it has one
     */
    public MultiGSMServiceUIDialog(Frame parent)
    {
        super(TITLE);

        if(parent != null)
            setIconImage(parent.getIconImage());

        initialize();
    }
    
    private void initialize()
    {
        MultiGSMServiceUIPanel panel = new MultiGSMServiceUIPanel();
        getContentPane().add(panel);
        setLocationRelativeTo(getOwner());
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        addWindowListener(new WindowAdapter()
        {
            @Override public void windowClosed(WindowEvent evt)
            {
                panel.clean();
            }
        });
    }
}
