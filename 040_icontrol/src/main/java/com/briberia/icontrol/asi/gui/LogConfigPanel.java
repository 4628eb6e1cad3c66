/*
 * Lets the user set how long the report and bitrate log files are kept before purge, and how often
 * bitrates are sampled. Each purge delay is split into a unit combo (day, week, month) and a
 * duration combo, and the duration combo's choices depend on the unit. refreshInput pushes config
 * values into the combos, and select sends user choices back to the parent as
 * "<input>:LogConfig:<key>" parameters. Cached copies of the last values received let refreshInput
 * skip combos whose value has not changed.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.ConfigData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;

public class LogConfigPanel extends JPanel implements SelectionListener
{

    public static final String[] UNIT_LABELS        = { "day", "week", "month"};
    public static final String[] BITRATE_LABELS     = { "5 s", "1 min", "10 min"};

    /**
     * Rows line up with UNIT_LABELS by index: row 0 is days 1 to 7, row 1 is weeks 1 to 4, row 2
     * is months 1 to 12. refreshInput loads the row that matches the unit into the duration combo,
     * so reordering either array breaks the pairing.
     */
    public static final String[][] ALL_UNITS = {
            {"1", "2", "3", "4", "5", "6", "7"},
            {"1", "2", "3", "4"},
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"}
    };

    private ComboBox2   logUnit_BeforePurge;
    private ComboBox2   logDuration_BeforePurge;

    private ComboBox2   logUnit_BitRate;
    private ComboBox2   logDuration_BitRate;

    private ComboBox2   logSamplingFreq;

    // last values received, used to skip redundant refreshes
    private int         reportDuration = -1;
    private int         bitrateDuration = -1;
    /**
     * Holds the parsed config number, not a combo index; ParserTool.getBitrateSampingFreq turns it
     * into the index. Starting at -1 means the first value received (unless it is -1 itself)
     * refreshes the combo.
     */
    private int         bitrateSampling = -1;

    /**
     * Receives every user change through setParameter, keyed with the prefix from
     * getSelectedInput_SET().
     */
    private ControlInputPanel   m_Parent;

    /**
     * Both duration combos start with no items; their lists are filled only when refreshInput
     * loads a delay.
     */
    public LogConfigPanel(ControlInputPanel parent)
    {
        super();

        this.m_Parent = parent;

        // parent
        setLayout(new MTGridLayout(10,10));


        // Duration before purge of report log file
        JPanel pnl1 = MTGenericPanel.addFrameToPanel(this,
                                                     "Duration before purge of report log file",
                                                     1, 2,2,6);

        pnl1.setLayout(new MTGridLayout(10,1));

        // report_cleanup_delay
        logUnit_BeforePurge = new ComboBox2(false,5, 5, null, "Unit");
        logUnit_BeforePurge.addSelectionListener(this);
        logUnit_BeforePurge.updateGui(UNIT_LABELS, null, true);
        pnl1.add(logUnit_BeforePurge, new MTGridLayoutConstraint(0, 0, 4,1));

        logDuration_BeforePurge = new ComboBox2(false,5, 5, null, "Duration");
        logDuration_BeforePurge.addSelectionListener(this);
        pnl1.add(logDuration_BeforePurge, new MTGridLayoutConstraint(5, 0, 4,1));


        // Duration before purge of BitRate log file
        JPanel pnl2 = MTGenericPanel.addFrameToPanel(this,
                                                     "Duration before purge of bitrate log file",
                                                     3, 2,2,6);

        pnl2.setLayout(new MTGridLayout(10,1));

        // bitrate_cleanup_delay
        logUnit_BitRate = new ComboBox2(false,5, 5, null, "Unit");
        logUnit_BitRate.addSelectionListener(this);
        logUnit_BitRate.updateGui(UNIT_LABELS, null, true);
        pnl2.add(logUnit_BitRate, new MTGridLayoutConstraint(0, 0, 4,1));

        logDuration_BitRate = new ComboBox2(false,5, 5, null, "Duration");
        logDuration_BitRate.addSelectionListener(this);
        pnl2.add(logDuration_BitRate, new MTGridLayoutConstraint(5, 0, 4,1));

        // bitrates_sampling_freq
        logSamplingFreq = new ComboBox2(true,0, 5, "Bitrate Sampling Frequency", null);
        logSamplingFreq.addSelectionListener(this);
        logSamplingFreq.updateGui(BITRATE_LABELS, null, true);
        // The sampling combo sits directly on this panel rather than in a framed sub-panel like
        // the two purge pairs.
        add(logSamplingFreq, new MTGridLayoutConstraint(5, 3, 1,4));
    }

    /**
     * Each of the three settings is parsed and applied in its own try block, so an unparsable or
     * missing value skips only that setting. The cache field is written before the combos are
     * touched, so if a later step throws, that same value is not applied again until a different
     * one arrives.
     */
    public void refreshInput(ConfigData data, boolean forceIt)
    {
        // bitrates_sampling_freq
        try
        {
            int idx = Integer.parseInt(data.logs_sampling_freq);

            if (bitrateSampling != idx) {
                bitrateSampling = idx;

                logSamplingFreq.updateIndex(ParserTool.getBitrateSampingFreq(bitrateSampling));
            }
        }
        catch (Exception e){}

        // report_cleanup_delay
        try
        {
            // The delay is a single number that ParserTool splits into a unit index and a value
            // index within that unit.
            int in = Integer.parseInt(data.logs_report_cleanup_delay);

            if (reportDuration != in) {
                reportDuration = in;

                // index of the unit
                int d_unit = ParserTool.getDateUnit(in);

                // update unit
                logUnit_BeforePurge.updateIndex(d_unit);

                // select the correct value list
                logDuration_BeforePurge.updateGui(ALL_UNITS[d_unit], null, true);

                // select the good day, week or month
                d_unit = ParserTool.getDateValOfUnit(in);

                // This must run after updateGui above, because the index refers to the list for
                // the new unit just loaded.
                logDuration_BeforePurge.updateIndex(d_unit);
            }
        }
        catch (Exception e){}


        // bitrates_cleanup_delay
        try
        {
            // Same three steps as the report delay: unit index, unit-specific list, then value
            // index.
            int in = Integer.parseInt(data.logs_bitrates_cleanup_delay);

            if (bitrateDuration != in) {
                bitrateDuration = in;

                // index of the unit
                int d_unit = ParserTool.getDateUnit(in);

                // update unit
                logUnit_BitRate.updateIndex(d_unit);

                // select the correct value list
                logDuration_BitRate.updateGui(ALL_UNITS[d_unit], null, true);

                // select the good day, week or month
                d_unit = ParserTool.getDateValOfUnit(in);

                logDuration_BitRate.updateIndex(d_unit);
            }
        }
        catch (Exception e){}
    }

    /**
     * Each purge branch rebuilds the full delay from both combos of its pair. It takes the event's
     * index for the combo that changed and the current selection of the other, then converts them
     * to days with ParserTool.getNumberOfDays. The sampling branch sends the label text, so index
     * 1 sends "1 min" rather than a number.
     */
    public void select(SelectableObject source, int index)
    {
        if (source == logUnit_BeforePurge)
        {
            // send the report log purge delay
            int val = ParserTool.getNumberOfDays(index, logDuration_BeforePurge.getSelectedIndex());
            this.m_Parent.setParameter(this.m_Parent.getSelectedInput_SET() +
                                ":LogConfig:report_cleanup_delay", String.valueOf(val));
        }
        else if (source == logDuration_BeforePurge)
        {
            // send the report log purge delay
            int val = ParserTool.getNumberOfDays(logUnit_BeforePurge.getSelectedIndex(), index);
            this.m_Parent.setParameter(this.m_Parent.getSelectedInput_SET() +
                                ":LogConfig:report_cleanup_delay", String.valueOf(val));
        }

        else if (source == logUnit_BitRate)
        {
            // send the 'bitrates_cleanup_delay'
            int val = ParserTool.getNumberOfDays(index, logDuration_BitRate.getSelectedIndex());
            this.m_Parent.setParameter(this.m_Parent.getSelectedInput_SET() +
                                ":LogConfig:bitrates_cleanup_delay", String.valueOf(val));
        }
        else if (source == logDuration_BitRate)
        {
            // send the 'bitrates_cleanup_delay'
            int val = ParserTool.getNumberOfDays(logUnit_BitRate.getSelectedIndex(), index);
            this.m_Parent.setParameter(this.m_Parent.getSelectedInput_SET() +
                                ":LogConfig:bitrates_cleanup_delay", String.valueOf(val));
        }

        else if (source == logSamplingFreq)
        {
            // send the 'sampling_freq'
            this.m_Parent.setParameter(this.m_Parent.getSelectedInput_SET() +
                                ":LogConfig:sampling_freq",
                                String.valueOf(BITRATE_LABELS[index]));
        }
    }

}
