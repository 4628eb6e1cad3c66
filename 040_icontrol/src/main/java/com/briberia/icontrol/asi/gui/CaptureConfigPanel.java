/*
 * Shows four stream-capture settings as combo boxes and writes each choice back through the parent
 * panel. The constructor lays out two framed groups and fills three boxes from fixed label arrays.
 * The event-position box stays unfilled until refreshInput, which derives its labels from the
 * current file size. refreshInput pushes configuration values into the boxes. select turns a user
 * choice into a parameter key of the form "<input>:StreamCapture:<name>", and sends the label
 * text, not the index, as the value.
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

/**
 * <pre>
 * Description    : Panel for the stream capture parameters.
 * </pre>
 * 
 * @see     ControlInputPanel
 */
public class CaptureConfigPanel 
	extends JPanel
	implements SelectionListener
{
    
    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    public static final String[] CAPTURE_ERR_LABELS = {  "1","2","3","4","5","6","7","8","9","10"};
    
    /**
     * The first entry stands for no cleanup; the rest are day counts, so index equals the day
     * count.
     */
    public static final String[] CAPTURE_DURATION_CLEANUP_LABELS = {"Disabled","1", "2","3", "4", "5", "6", "7"}; //"Day"

    /**
     * Each label must parse as an integer, because refreshInput divides the selected size by 8 to
     * build the event-position steps.
     */
    public static final String[] CAPTURE_FILE_SIZE_LABELS = { "32", "64", "128", "256" }; //MB
    
    // -------------------------------------------------------------------------
    // Attributes
    // -------------------------------------------------------------------------
    private String[] EventSizeLabels = { "0", "0", "0", "0", "0", "0", "0", "0"}; //MB

    private ComboBox2 m_MaxNumberTR101Error;

    private ComboBox2 m_DurationBeforeCleanup; 

    private ComboBox2 m_FileSize;

    private ComboBox2 m_PositionOfEvent;
    

    /**
     * Starts at -1 so that the first refresh that finds a file size index differs from it and
     * fills the position labels.
     */
    private int m_idx = -1;

    private ControlInputPanel m_Parent;

    // -------------------------------------------------------------------------
    // Public Methods
    // -------------------------------------------------------------------------

    /**
     * Constructor.
     */
    public CaptureConfigPanel(ControlInputPanel parent) {

        m_Parent = parent ;
        
        setLayout(new MTGridLayout(10, 10));

        JPanel pnl = MTGenericPanel.addFrameToPanel(this, "Automatic capture ans clean up options", 1, 1, 2, 8);
        pnl.setLayout(new MTGridLayout(10, 1));

        int x = 0;
        int y = 0;
        m_MaxNumberTR101Error = new ComboBox2(false, 8, 2, null, "Maximum number of file per TR 101 290 error");
        m_MaxNumberTR101Error.addSelectionListener(this);
        m_MaxNumberTR101Error.updateGui(CAPTURE_ERR_LABELS, null, true);
        pnl.add(m_MaxNumberTR101Error, new MTGridLayoutConstraint(x, y, 4, 1));

        x = 5;
        m_DurationBeforeCleanup = new ComboBox2(false, 7, 3, null, "Duration before cleanup ( day )");
        m_DurationBeforeCleanup.addSelectionListener(this);
        m_DurationBeforeCleanup.updateGui(CAPTURE_DURATION_CLEANUP_LABELS, null, true);
        pnl.add(m_DurationBeforeCleanup, new MTGridLayoutConstraint(x, y, 4, 1));

        pnl = MTGenericPanel.addFrameToPanel(this, "File Options", 3, 1, 2, 8);
        pnl.setLayout(new MTGridLayout(10, 1));

        x = 0;
        m_FileSize = new ComboBox2(false, 7, 3, null, "Capture file size ( MByte )");
        m_FileSize.addSelectionListener(this);
        m_FileSize.updateGui(CAPTURE_FILE_SIZE_LABELS, null, true);
        pnl.add(m_FileSize, new MTGridLayoutConstraint(x, y, 4, 1));

        x = 5;
        m_PositionOfEvent = new ComboBox2(false, 7, 3, null, "Position of event ( MByte )");
        m_PositionOfEvent.addSelectionListener(this);
        pnl.add(m_PositionOfEvent, new MTGridLayoutConstraint(x, y, 4, 1));
    }

    /**
     * Updates the combo boxes with the given configuration data.
     */
    public void refreshInput(ConfigData d, boolean forceIt) {
        m_MaxNumberTR101Error.updateIndex(ParserTool.indexOf(d.capture_nb_max_capture, CAPTURE_ERR_LABELS));
        m_DurationBeforeCleanup.updateIndex(ParserTool.indexOf(d.capture_cleanup_delay, CAPTURE_DURATION_CLEANUP_LABELS));
        int idx = ParserTool.indexOf(d.capture_total_size, CAPTURE_FILE_SIZE_LABELS);
        try 
        {
            // Labels are rebuilt only when the file size index changes, so the position box is not
            // repopulated on every refresh.
            if (this.m_idx != idx)
            {
                //update combo with event size
                this.m_idx = idx ;
                m_FileSize.updateIndex(this.m_idx );
                // Example: "128" gives add = 16, so the position labels become 16, 32, … 128. "32"
                // gives 4, 8, … 32.
                int max = Integer.parseInt(CAPTURE_FILE_SIZE_LABELS[this.m_idx]);
                int add = max / 8 ;
                for ( int i =0 ; i < EventSizeLabels.length; i ++ )
                {
                    EventSizeLabels[i] = String.valueOf((i + 1) * add);
                }
                m_PositionOfEvent.updateGui(EventSizeLabels, null, true);
            }
            // Looked up after any rebuild, so the event position is matched against the labels for
            // the current file size.
            m_PositionOfEvent.updateIndex(ParserTool.indexOf(d.capture_event_pos, EventSizeLabels));
        }
        catch(Exception eX) { }
    }

	// -------------------------------------------------------------------------
	// SelectionListener Implementation
	// -------------------------------------------------------------------------

    public void select(SelectableObject source, int selectedIndex) {
        if (source == m_MaxNumberTR101Error) {
            // The selected index points into the same array that filled the box. With input 2 the
            // key is "2:StreamCapture:nb_max_capture".
            m_Parent.setParameter(m_Parent.getSelectedInput_SET() + ":StreamCapture:nb_max_capture", CAPTURE_ERR_LABELS[selectedIndex]);
        } else if (source == m_DurationBeforeCleanup) {
            m_Parent.setParameter(m_Parent.getSelectedInput_SET() + ":StreamCapture:capture_cleanup_delay", CAPTURE_DURATION_CLEANUP_LABELS[selectedIndex]);
        } else if (source == m_FileSize) {
            // The new size is sent, but the position labels are not rebuilt here. That happens on
            // the next refreshInput that reports the new size.
            m_Parent.setParameter(m_Parent.getSelectedInput_SET() + ":StreamCapture:total_size", CAPTURE_FILE_SIZE_LABELS[selectedIndex]);
        } else if (source == m_PositionOfEvent) {
            // Sends the label from the set last rebuilt in refreshInput, which matches what the
            // position box currently lists.
            m_Parent.setParameter(m_Parent.getSelectedInput_SET() + ":StreamCapture:event_pos", EventSizeLabels[selectedIndex]);
        } 
    }

}
