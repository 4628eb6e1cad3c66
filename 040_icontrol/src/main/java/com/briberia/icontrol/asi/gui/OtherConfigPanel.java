/*
 * Edits the streaming rate and the EIT checks of the selected input and forwards each change to
 * the parent as "<input>:<section>:<key>". refreshInput shows the EIT frame only when the input
 * standard is 1. It then selects the combo and checkbox entries whose labels equal the config
 * strings and shows the EIT count. select sends the chosen label text, and selectText parses the
 * typed count, with "Disabled" standing for -1.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.ConfigData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;

public class OtherConfigPanel  extends JPanel
                               implements SelectionListener, TextField2.Listener
{
    /**
     * Matched as exact strings against the config's streaming rate and sent back unchanged, so
     * "100" in config selects index 2.
     */
    public static final String[] STREAMING_RATE_LABELS      = { "20", "32", "100", "225", "350", "450"};

    private ComboBox2   otherSamplingRate;

    private CheckBox2   otherEITNumber;
    private TextField2  otherEITStatus;

    // the pad containing the EIT frame
    private JPanel      pnlEIT;

    private ControlInputPanel   m_Parent;

    public OtherConfigPanel(ControlInputPanel parent)
    {
        this.m_Parent = parent;

        // Layout
        setLayout(new MTGridLayout(10,10));


        // sampling rate
        otherSamplingRate = new ComboBox2(true,0, 5, "Streaming rate ( kbits/s )", null);
        otherSamplingRate.addSelectionListener(this);
        otherSamplingRate.updateGui(STREAMING_RATE_LABELS, null, true);
        add(otherSamplingRate, new MTGridLayoutConstraint(1, 3, 1,4));


        // Test on EIT
        pnlEIT = MTGenericPanel.addFrameToPanel(this,
                                                "Test on EIT",
                                                2, 2,2,6);

        pnlEIT.setLayout(new MTGridLayout(2,2));

        otherEITNumber = new CheckBox2("Check empty EIT", 1, 1, 0, 0, false, null);
        otherEITNumber.addSelectionListener(this);
        pnlEIT.add(otherEITNumber, new MTGridLayoutConstraint(0,0,1,2));

        otherEITStatus = new TextField2(false,5, 5, null, "Number of EIT");
        otherEITStatus.setListener(this);
        pnlEIT.add(otherEITStatus, new MTGridLayoutConstraint(1,0,1,2));
    }

    public void refreshInput(ConfigData data, boolean forceIt, int currInput_Standard)
    {
        // show the EIT panel only for analysis type 1
        pnlEIT.setVisible(currInput_Standard == 1);
        // The frame's visibility can change on every refresh, so it is invalidated to let the
        // layout recompute.
        pnlEIT.invalidate();

        // streaming rate
        otherSamplingRate.updateIndex(ParserTool.indexOf(data.streamingrate,
                                                        STREAMING_RATE_LABELS));

        // empty EIT
        otherEITNumber.updateIndex(ParserTool.indexOf(data.eit_analysis_empty_eit,
                                                      ParserTool.BOOLEAN_LABELS));

        // nb EIT
        try
        {
            int idx = Integer.parseInt(data.eit_analysis_nb_eit);
            // -1 is shown as "Disabled", the same word selectText turns back into -1.
            otherEITStatus.setText( idx == -1 ? "Disabled" : String.valueOf(idx));
        }
        catch (Exception e){}
    }

    /**
     *  General SelectionListener
     */
    public void select(SelectableObject source, int index)
    {
        // on ASI streaming rate
        if (source == otherSamplingRate)
        {
            this.m_Parent.setParameter(this.m_Parent.getSelectedInput_SET() +
                                ":Streaming:rate", STREAMING_RATE_LABELS[index]);
        }

        // on empty_eit
        else if (source == otherEITNumber)
        {
            // The checkbox index picks the entry of ParserTool.BOOLEAN_LABELS that is sent.
            this.m_Parent.setParameter(this.m_Parent.getSelectedInput_SET() +
                                ":EIT_Analysis:empty_eit",
                                ParserTool.BOOLEAN_LABELS[index]);
        }
    }

    /**
     * Always sends a value. Null text gives 0, "Disabled" in any letter case gives -1, and digits
     * are parsed, so "12" sends "12" while "abc" sends "0".
     */
    public void selectText(TextField2 source, String text)
    {
        int val = 0;

        if (text != null)
        {
            if (text.equalsIgnoreCase("Disabled"))
            {
                val = -1;
            }
            else
            {
                try
                {
                    val = Integer.parseInt(text);
                }
                catch (Exception e)
                {
                    val = 0;
                }
            }
        }

        // send the 'nb_eit'
        this.m_Parent.setParameter(this.m_Parent.getSelectedInput_SET() +
                            ":EIT_Analysis:nb_eit",
                            String.valueOf(val));
    }

}
