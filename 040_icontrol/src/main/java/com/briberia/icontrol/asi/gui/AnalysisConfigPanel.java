/*
 * Swing panel that edits one input's analysis settings: a three-way type radio, three option
 * checkboxes, and a data-broadcast radio whose own panel holds two more checkboxes. The panel
 * registers itself as selection listener on all seven controls, so each user change reaches
 * select. select maps the control's new index back to a label and sends it to the parent
 * ControlInputPanel. The key is the parent's selected-input prefix plus the section and option
 * names from the script format above. refreshInput works the other way, turning each ConfigData
 * string into an index by looking it up in a label array.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.ConfigData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;

/**
 * AnalysisConfigPanel
 *
 * Special script format:
 *
    (* Analysis configuration parameters  *)
    AnalysisConfig:type    [DVB|ATSC|ISDB]

    (* Analysis options  *)
    AnalysisOptions:motorola    [true/yes/no/false]
    AnalysisOptions:ac3         [true/yes/no/false]
    AnalysisOptions:dvbt        [true/yes/no/false]

    (* DataBroadcast options  *)
    DataBroadcastOptions:mhp                [true/yes/no/false]
    DataBroadcastOptions:mpe                [true/yes/no/false]
    DataBroadcastOptions:data_carousel      [true/yes/no/false]
 *
 */
public class AnalysisConfigPanel extends JPanel implements SelectionListener
{
  /**
   * Order matters: refreshInput turns d.analysis_type into its position here, and select writes
   * back the label at the chosen index, so index 0 must stay DVB for the DVB-T visibility rule.
   */
  public static final String ANALYSIS_TYPE_LABELS[] = {"DVB", "ATSC", "ISDB"};
  /**
   * Labels for the two data-broadcast radio buttons, while the stored value is a boolean: both
   * refreshInput and select treat m_DB's index as a position in ParserTool.BOOLEAN_LABELS.
   */
  public static final String ANALYSIS_DATA_BROADCAST_LABELS[] = {"SIDAT360", "MHP"};

  private CustomizedRadio m_Type;
  private CheckBox2 m_Options_Mot;
  private CheckBox2 m_Options_AC3;
  private CheckBox2 m_Options_DVBT;
  private CustomizedRadio m_DB;
  private CheckBox2 m_DB_MultiProtocol;
  private CheckBox2 m_DB_DataCarousel;
  /**
   * Receives every setParameter call and supplies the selected-input prefix for each key.
   */
  private ControlInputPanel m_Parent;

  public AnalysisConfigPanel(ControlInputPanel parent)
  {
    super();
    m_Parent = parent;

    MTGridLayout rootpanel_layout = new MTGridLayout(10, 10);
    setLayout(rootpanel_layout);

    m_Type = new CustomizedRadio("Type", 3, 3,
                                 new int[][]{
                                 {0, 0}, {1, 0}, {2, 0}
    });

    m_Type.addSelectionListener(this);
    m_Type.updateGui(ANALYSIS_TYPE_LABELS,
                     new boolean[]{
                     true, true, true}
                     , true);
    add(m_Type, new MTGridLayoutConstraint(1, 0, 3, 5));

    JPanel pnlOptions = MTGenericPanel.addFrameToPanel(this, "Options",
        1, 5, 3, 5);
    pnlOptions.setLayout(new MTGridLayout( 3, 1 ));

    m_Options_Mot = new CheckBox2("Motorola-Digicipher", 1, 1, 0, 0, false,
                                  null);
    m_Options_AC3 = new CheckBox2("AC3", 1, 1, 0, 0, false, null);
    m_Options_DVBT = new CheckBox2("DVB-T", 1, 1, 0, 0, false, null);

    // select tells these checkboxes apart by reference comparison, so each control must be a
    // distinct field.
    m_Options_Mot.addSelectionListener(this);
    m_Options_AC3.addSelectionListener(this);
    m_Options_DVBT.addSelectionListener(this);

    pnlOptions.add(m_Options_Mot, new MTGridLayoutConstraint(0, 0, 1, 1));
    pnlOptions.add(m_Options_AC3, new MTGridLayoutConstraint(1, 0, 1, 1));
    pnlOptions.add(m_Options_DVBT, new MTGridLayoutConstraint(2, 0, 1, 1));

    m_DB = new CustomizedRadio("Data Broadcast", 5, 1,
                               new int[][]{
                               {0, 0}, {1, 0}
    });

    m_DB.addSelectionListener(this);
    m_DB.updateGui(ANALYSIS_DATA_BROADCAST_LABELS,
                   new boolean[]{
                   true, true}
                   , true);

    m_DB_MultiProtocol = new CheckBox2("MultiProtocol Encapsulation", 1, 1, 0,
                                       0, false, null);

    m_DB_DataCarousel = new CheckBox2("Data Carousel", 1, 1, 0, 0, false,
                                      null);

    m_DB_MultiProtocol.addSelectionListener(this);
    m_DB_DataCarousel.addSelectionListener(this);

    // The two checkboxes go into m_DB's inside panel, not into this panel, so they appear within
    // the Data Broadcast frame.
    m_DB.getInsidePanel()
        .add(m_DB_MultiProtocol, new MTGridLayoutConstraint(3, 0, 1, 1));

    m_DB.getInsidePanel()
        .add(m_DB_DataCarousel, new MTGridLayoutConstraint(4, 0, 1, 1));

    add(m_DB, new MTGridLayoutConstraint(4, 0, 4, 5));

  }

  /**
   * Returns the index of d.analysis_type in ANALYSIS_TYPE_LABELS. For example, "ATSC" gives t=1,
   * which selects the second radio button and hides the DVB-T checkbox.
   */
  public int refreshInput(ConfigData d, boolean forceIt)
  {
    int t = ParserTool.indexOf(d.analysis_type, ANALYSIS_TYPE_LABELS);

    m_Type.updateIndex(t);

    // DVB-T option is shown only in DVB mode
    m_Options_DVBT.setVisible(t == 0);
    // Marks the layout as invalid so the space of a shown or hidden checkbox is recomputed on the
    // next validation.
    m_Options_DVBT.invalidate();

    m_Options_Mot.updateIndex( ParserTool.indexOf(d.analysis_motorola,
        ParserTool.BOOLEAN_LABELS));
    m_Options_AC3.updateIndex( ParserTool.indexOf(d.analysis_ac3,
        ParserTool.BOOLEAN_LABELS));
    m_Options_DVBT.updateIndex( ParserTool.indexOf(d.analysis_dvbt,
        ParserTool.BOOLEAN_LABELS));

    // The mhp string's position in BOOLEAN_LABELS picks which radio button is selected, mirroring
    // the mhp branch in select.
    m_DB.updateIndex( ParserTool.indexOf(d.broadcast_mhp,
        ParserTool.BOOLEAN_LABELS));
    m_DB_MultiProtocol.updateIndex( ParserTool.indexOf(d.broadcast_mpe,
        ParserTool.BOOLEAN_LABELS));
    m_DB_DataCarousel.updateIndex( ParserTool.indexOf(d.broadcast_data_carousel,
        ParserTool.BOOLEAN_LABELS));

    // The caller receives the type index so it can react to the analysis mode.
    return t;
  }

  /**
   * Each branch builds "<selected input>:<Section>:<option>". For example, choosing ATSC (index 1)
   * sends setParameter(prefix + ":AnalysisConfig:type", "ATSC"). A source that matches no field is
   * ignored.
   */
  public void select(SelectableObject source, int selectedIndex)
  {
    if (source == m_Type)
    {
      m_Parent.setParameter(m_Parent.getSelectedInput_SET() +
                            ":AnalysisConfig:type",
                            ANALYSIS_TYPE_LABELS[selectedIndex]);
    }
    else if (source == m_Options_Mot)
    {
      m_Parent.setParameter(m_Parent.getSelectedInput_SET() +
                            ":AnalysisOptions:motorola",
                            ParserTool.BOOLEAN_LABELS[selectedIndex]);
    }
    else if (source == m_Options_AC3)
    {
      m_Parent.setParameter(m_Parent.getSelectedInput_SET() +
                            ":AnalysisOptions:ac3",
                            ParserTool.BOOLEAN_LABELS[selectedIndex]);
    }
    else if (source == m_Options_DVBT)
    {
      m_Parent.setParameter(m_Parent.getSelectedInput_SET() +
                            ":AnalysisOptions:dvbt",
                            ParserTool.BOOLEAN_LABELS[selectedIndex]);
    }
    else if (source == m_DB)
    {
      // The radio index is written as a boolean label under the mhp key, the reverse of
      // refreshInput's lookup.
      m_Parent.setParameter(m_Parent.getSelectedInput_SET() +
                            ":DataBroadcastOptions:mhp",
                            ParserTool.BOOLEAN_LABELS[selectedIndex]);
    }
    else if (source == m_DB_MultiProtocol)
    {
      m_Parent.setParameter(m_Parent.getSelectedInput_SET() +
                            ":DataBroadcastOptions:mpe",
                            ParserTool.BOOLEAN_LABELS[selectedIndex]);
    }
    else if (source == m_DB_DataCarousel)
    {
      m_Parent.setParameter(m_Parent.getSelectedInput_SET() +
          ":DataBroadcastOptions:data_carousel",
                            ParserTool.BOOLEAN_LABELS[selectedIndex]);
    }

  }

}
