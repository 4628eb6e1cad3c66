/*
 * Shows, for each router level, a toggle button beside a preset label and a status label for the
 * first selected destination, in a three-column grid with a header row. When the router has more
 * levels than fit on one page, a second page is built, and the arrow buttons swap the two pages.
 * Listeners on two PropertyChangeSupport objects keep the labels, button states and selection mode
 * up to date: one belongs to the owning operation panel and one to the router client. Level clicks
 * and select-all events are published as a "selectedLevels" property change. removeAllComponents
 * unregisters every listener that jbInit added, and the panel is not usable after that call.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.Resource;
import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.gui.CustomToggleButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
  *<p>Description: To display a Status and Preset Crosspoints in the custom User interface</p>
 */
public class StatusPresetPietroPanel extends JPanel {

	private final static long serialVersionUID = 300;
	
	/**
	 * Caps the number of levels shown to eight, so two pages of the default four rows can hold
	 * them all.
	 */
	private static final int MAXIMUM_NUMBER_OF_LEVEL = 8;

	/** Instance of Logger for logging */
	private static final Logger log = Logger.getLogger(StatusPresetPietroPanel.class);

	private LogicalRouter m_router;
	/**
	 * Operation panel's change support, which carries the selection, sequence, preset and refresh
	 * events.
	 */
	private PropertyChangeSupport m_pcs;
	/**
	 * Router client's property handler; its event names are prefixed with the router name.
	 */
	private PropertyChangeSupport m_rpcs;
	private Map m_map;
	/**
	 * Selected destination numbers, read from m_map; only element 0 drives the labels built at
	 * init and on refresh.
	 */
	private int[] m_dest;

	private JPanel m_firstPanel;
	private JPanel m_secondPanel;

	/**
	 * The three vectors and m_selectedLevels are parallel, indexed by level position i in the
	 * order of m_router.getLevelIds().
	 */
	private Vector m_statusLabels;
	private Vector m_presetLabels;
	private Vector m_levelButtons;
	/**
	 * Holds 1 for a selected level and 0 for one that is not; getSelectedLevels returns this same
	 * array.
	 */
	private int[] m_selectedLevels;
	private int m_levelsOnPanel = 4;

	/**
	 * Set once from the preset preference; it decides whether preset labels start enabled.
	 */
	private boolean m_presetOn;
	/**
	 * True while not in preset mode. A first click then selects only the clicked level instead of
	 * toggling it.
	 */
	private boolean m_directTake;
    /**
     * Once true, level clicks toggle their level. It is set by a SequenceChanged event or by
     * unselectAllOther.
     */
    private boolean m_startSequence = false;
	/**
	 * When true, the next level click resets the selection to the clicked level only, and then
	 * this flag clears.
	 */
	private boolean m_presetInput;

    /** Inner class..ActionPerformed for management of the level buttons ...**/

	private ActionListener levelButtonActionListener = new ActionListener() {
		// Deselects the buttons of enabled levels other than ind; buttons of disabled levels keep
		// their state. Setting m_startSequence makes later direct-take clicks toggle instead of
		// resetting.
		private void unselectAllOther(int ind) {
			int[] levels = m_router.getLevelIds();
			for ( int i = 0; i < m_selectedLevels.length; i++ ) {
				if(isLevelEnabled(levels[i]) && i != ind){
                   ((CustomToggleButton) m_levelButtons.elementAt(i)).setSelected(false);
			    }
			}
	        m_startSequence = true;
	    }
	    public void actionPerformed(ActionEvent e) {
            MirandaSoundFactory.play("ClickSound");
	    	// The action command is the level position set with String.valueOf(i) when the button
	    	// was built.
	    	int index = new Integer(e.getActionCommand()).intValue();
            CustomToggleButton button = (CustomToggleButton) e.getSource();
	        // Example in direct take with four levels all at 1: clicking index 2 gives [0,0,1,0]
	        // and starts the sequence. A later click on index 0 takes the else branch and toggles
	        // it, giving [1,0,1,0].
	        if(!m_startSequence && m_directTake){
                setLevelsToNull();
	    		unselectAllOther(index);
	            ((CustomToggleButton) m_levelButtons.elementAt(index)).setSelected(true);
	            m_selectedLevels[index] = 1;
	        }else {
	        	if(m_presetInput){
                	setLevelsToNull();
	    			unselectAllOther(index);
	            	((CustomToggleButton) m_levelButtons.elementAt(index)).setSelected(true);
	            	m_presetInput = false;
	        	} 
	        	// After a preset reset the button was forced on, so this records 1. Otherwise it
	        	// records the button's toggled state.
	        	m_selectedLevels[index] = button.isSelected() ? 1 : 0;
	        }
            // The old value is null, so the event is fired even when the array is unchanged.
            // Receivers get the live field array, not a snapshot.
            firePropertyChange("selectedLevels", null, m_selectedLevels);
	    }
	};  

	/** END Inner class..ActionPerformed for management of the level buttons ...**/

    /**
     * Method StatusPresetPietroPanel
     *
     * @param table
     * @param pcs
     *
     */
    public StatusPresetPietroPanel(Map table, PropertyChangeSupport pcs) {
        try {
          // Any exception during setup is logged and the panel is left as far as jbInit got.
          jbInit(table, pcs);
        } catch (Exception e) {
            log.error("<init>", e);
        }
    }


  
    /**
     * Method getSelectedLevels
     *
     * @return int[] with selected levels
     */
    public int[] getSelectedLevels() {
        // Returns the internal array, so callers see later changes, and their writes alter this
        // panel's selection.
        return m_selectedLevels;
    }


	/**
	 * Method jbInit Init method of the class
	 *
	 * @param table Map of data to init the layer
	 * @param pcs PropertyChangeSupport of the OperationPanel
	 * @throws Exception
	 */
	private void jbInit(Map table, PropertyChangeSupport pcs) throws Exception {

		// Preset mode and direct take start as opposites; preset mode also arms m_presetInput for
		// the first click.
		m_presetOn = MainFrame.GET_PRESET_PREFERENCE();
		m_presetInput = m_presetOn;
		m_directTake = !m_presetOn;
		m_map = table;
		// The table must hold a LogicalRouter under "LOGICAL_ROUTER" and a RouterClient under
		// "PROPERTIES_SUPPORT".
		m_router = (LogicalRouter)m_map.get("LOGICAL_ROUTER");
	    m_rpcs = ((RouterClient) table.get("PROPERTIES_SUPPORT")).getPropertyHandler();
		m_pcs = pcs;

		m_pcs.addPropertyChangeListener("SelectAll", m_selectAllListener);
		m_pcs.addPropertyChangeListener("SequenceChanged", m_sequenceListener);
		// Prefixing the router name means only events for this panel's router are received.
		m_rpcs.addPropertyChangeListener(m_router.getRouterName() + "ROUTER_CLIENT_CROSSPOINT_EVENT", m_statusListener);
        m_pcs.addPropertyChangeListener("PresetNameEvent", m_presetListener);
		m_pcs.addPropertyChangeListener("PresetItemEvent", m_presetItemListener);
		m_pcs.addPropertyChangeListener("UpdateDestPanelEvent", m_updateDestPanelListener);
		m_pcs.addPropertyChangeListener("SourceLabelChangedEvent", m_sourceLabelListener);

        m_rpcs.addPropertyChangeListener(m_router.getRouterName() + "ROUTER_CLIENT_LEVEL_STATE_EVENT", m_levelStateProperty);
  
        // The same source-label listener also listens on m_pcs (above); updateSourceLabel tells
        // the two sources apart by the event's value type.
        m_rpcs.addPropertyChangeListener(m_router.getRouterName() + "ROUTER_CLIENT_SOURCE_LABEL_EVENT", m_sourceLabelListener);

		// An optional "LEVELSONPANEL" entry overrides the default of four level rows per page.
		if(table.get("LEVELSONPANEL") != null){
			m_levelsOnPanel = (Integer)table.get("LEVELSONPANEL");
		}

		// Must hold at least one destination, since element 0 is read below.
		m_dest = (int[])m_map.get("SelectedDestinations");

		int length;
		// Shown level count is the smaller of the router's level count and eight; for example, 12
		// levels gives 8.
		length = m_router.getLevelIds().length > MAXIMUM_NUMBER_OF_LEVEL ? MAXIMUM_NUMBER_OF_LEVEL :
		    m_router.getLevelIds().length;

		m_selectedLevels = new int[length];
		// Every shown level starts selected.
		Arrays.fill (m_selectedLevels, 1);
		this.setLayout(new BorderLayout ());

    	int height;
    	int separator;
    
    	//ADJUST DIMENSIONS TO BE MAPPED TO THE NUMBER OF LEVELS HANDLED BY THE CHOSEN ROUTER
		height = m_levelsOnPanel * 25;
    	separator = 2;
		// One header row (arrow, PRESET, STATUS) plus one row per level, with three columns each.
		m_firstPanel = new JPanel(new ExactGridLayout(m_levelsOnPanel+1, 3, separator, separator)); 
	    m_firstPanel.setPreferredSize(new Dimension(160, height));
	    m_firstPanel.setMaximumSize(new Dimension(160, 3000));
	    m_firstPanel.setMinimumSize(new Dimension(160, 3000));

		// Both arrow buttons share this listener; firstShown tracks which page is currently in
		// CENTER. Level enabled states are refreshed first, so the incoming page shows current
		// router state.
		ActionListener switchPanels = new ActionListener (){
		    boolean firstShown = true;

		    public void actionPerformed (ActionEvent e) {
                MirandaSoundFactory.play("ClickSound");
                for (int i = 0; i < m_selectedLevels.length; i++){
                    ((CustomToggleButton) m_levelButtons.get(i)).setEnabled(isLevelEnabled(m_router.getLevelIds()[i]));
				}

		        JPanel oldPanel;
		        JPanel newPanel;
		        if (firstShown){
		            oldPanel = m_firstPanel;
		            newPanel = m_secondPanel;
		        } else {
		            oldPanel = m_secondPanel;
		            newPanel = m_firstPanel;
		        }
		        // Removing the old page before adding the new one keeps a single component in
		        // CENTER. The validate calls lay out the swapped page before the repaint.
		        remove (oldPanel);
                add (newPanel, BorderLayout.CENTER);
                newPanel.validate ();
		        validate ();
		        firstShown = !firstShown;
                StatusPresetPietroPanel.this.repaint ();
		    }
		};

		JButton switchPanelsButton = new JButton();
		// When every level fits on one page, the arrow is disabled and gets no listener, so the
		// second page is never shown.
		if(length <= m_levelsOnPanel){
		    switchPanelsButton.setEnabled(false);
		} else {
  		    switchPanelsButton.setIcon(
				new ImageIcon(this.getClass().getResource("icons/down.gif")));
            switchPanelsButton.addActionListener (switchPanels);
		    switchPanelsButton.setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
		}
		m_firstPanel.add (switchPanelsButton);

		//Preset Label
        m_firstPanel.add (LabelFactory.get (60, 5, 50, 20,
			Resource.getString("PRESET"), new Color(0,192,0), Color.BLACK, 0, 0, 12, false));
		//Status Label
        m_firstPanel.add (LabelFactory.get (114, 5, 50, 20,
			Resource.getString("STATUS"), Color.RED, Color.BLACK, 0, 0, 12, true));

		m_statusLabels = new Vector();
		m_presetLabels = new Vector();
		m_levelButtons = new Vector();

		//BUILD THE SECOND PANEL
		m_secondPanel = new JPanel(new ExactGridLayout(m_levelsOnPanel+1, 3, separator, separator)); 
	    m_secondPanel.setPreferredSize(new Dimension(160, height));
	    m_secondPanel.setMaximumSize(new Dimension(160, 3000));
	    m_secondPanel.setMinimumSize(new Dimension(160, 3000));


		// A separate button is needed for the second page, because a Swing component can sit in
		// only one parent.
		switchPanelsButton = new JButton();
		if(length <= m_levelsOnPanel){
		    switchPanelsButton.setEnabled(false);
		} else {
  		    switchPanelsButton.setIcon(
				new ImageIcon(this.getClass().getResource("icons/up.gif")));
            switchPanelsButton.addActionListener (switchPanels);
		    switchPanelsButton.setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
		}
		m_secondPanel.add (switchPanelsButton);

		//Preset Label
        m_secondPanel.add (LabelFactory.get (60, 5, 50, 20,
			Resource.getString("PRESET"), new Color(0,192,0), Color.BLACK, 0, 0, 12, false));
		//Status Label
        m_secondPanel.add (LabelFactory.get (114, 5, 50, 20,
			Resource.getString("STATUS"), Color.RED, Color.BLACK, 0, 0, 12, true));

		JLabel presetLabel;
		JLabel statusLabel;
		CustomToggleButton levelButton;
		// Each row is added as button, preset, status, which matches ExactGridLayout's row-major
		// indexing of the three columns.
		for(int i = 0; i < m_selectedLevels.length; i++) {
			levelButton = new CustomToggleButton();
			levelButton.setText(m_router.getLevelLabel(m_router.getLevelIds()[i]));
			// Background colour comes from a resource keyed by position, for example "ColorLevel0"
			// for the first level.
			levelButton.setBackground(Resource.getColor("ColorLevel" + i));
			levelButton.setForeground(Color.WHITE);
			levelButton.setFont(new Font("Dialog", 0, 10));
			levelButton.setBounds(5, 2+25*i, 50, 25);
			// Carries the position back to levelButtonActionListener, which parses it as an int.
			levelButton.setActionCommand(String.valueOf(i));
			levelButton.setSelected(m_selectedLevels[i] == 1);
			levelButton.addActionListener (levelButtonActionListener);
			levelButton.setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
			levelButton.setToolTipText(m_router.getLevelLabel(m_router.getLevelIds()[i]));
			levelButton.setEnabled(isLevelEnabled(m_router.getLevelIds()[i]));

			//Defines the Source label name...
			int[] source = m_router.getCrosspointStatus(m_dest[0]);
			String currentLabel;
			if (source[i] < 0){ //Undefined
				currentLabel = "N/A";
			} else {
				currentLabel = m_router.getSourceLabel(m_router.getLevelIds()[i], source[i]);
				if ((currentLabel == null) || (currentLabel.length() == 0)){
					// A level with no label text falls back to the source number, for example "Inp
					// 7".
					currentLabel = "Inp " + source[i];
				}
			}
			
			// Both labels start with the current status; the preset label is enabled only in
			// preset mode.
			presetLabel = LabelFactory.get(60, 5+25*i, 50, 20, currentLabel, Color.WHITE, Color.BLACK, 0, 0, 12, true);
			statusLabel = LabelFactory.get(115, 5+25*i, 50, 20, currentLabel, Color.WHITE, Color.BLACK, 0, 0, 12, true);
			presetLabel.setEnabled(m_presetOn);
			m_statusLabels.addElement(statusLabel);
			m_presetLabels.addElement(presetLabel);
			m_levelButtons.addElement(levelButton);

			// The first m_levelsOnPanel levels go on page one and the next ones on page two. For
			// example, with four per page and six levels, positions 0-3 go on the first page and
			// 4-5 on the second.
			if(i < m_levelsOnPanel){
  			  m_firstPanel.add (levelButton,null);
			  m_firstPanel.add(presetLabel, null);
			  m_firstPanel.add(statusLabel, null);
			} else if (i < 2*m_levelsOnPanel){
			  m_secondPanel.add (levelButton,null);
			  m_secondPanel.add(presetLabel, null);
			  m_secondPanel.add(statusLabel, null);
			}
		}

      	this.add(m_firstPanel, BorderLayout.CENTER);

	}

  private boolean isLevelEnabled(int level) {
        return m_router.isLevelEnabled(level);
  }



    private void setLevelsToNull() {
        for (int i = 0; i < m_selectedLevels.length; i++) {
            m_selectedLevels[i] = 0;
        }
    }


    /**
     * Maps a router level id to its position by scanning the shown levels, with the last match
     * winning. Ids with no shown position are ignored.
     */
    private void updateStatusName(int level, String sourceName){
		//Defines the level number of the affected JLabel
		int number = -1;
		for (int i = 0; i < m_selectedLevels.length; i++) {
			if (m_router.getLevelIds()[i] == level) {
				number = i;
			}
		}
		if (number < 0) {
			return;
		}
		((JLabel)m_statusLabels.elementAt(number)).setText(sourceName);
    }


    /**
     * Method updateSourceLabel
     *
     * @param event PropertyChangeEvent to handle switch for the event origin: from Status or from Preset
     *
     */
  	private void updateSourceLabel(PropertyChangeEvent event) {
		//Event from the status
		if (event.getNewValue() instanceof SourceLabelCommand) {
		SourceLabelCommand command = (SourceLabelCommand)event.getNewValue();
	  		// Only label updates for the first level id are applied. Each status label takes the
	  		// name from that list at index stat[i]; for example, stat [3,-1] sets position 0 to
	  		// labels[3] and leaves position 1 unchanged.
	  		if(command.getLevel() == m_router.getLevelIds()[0]){
				String[] labels = command.getLabels();
				int[] stat = m_router.getCrosspointStatus(m_dest[0]);
				for(int i = 0; i < stat.length && i < m_selectedLevels.length; i++){
					if(stat[i] >= 0){ //Undefined status has no label
						((JLabel)(m_statusLabels.elementAt(i))).setText(labels[stat[i]]);
					}
				}
			}
		} 

		//Event from the preset
		if (event.getNewValue() instanceof int[]) {
  			// In this form the new value is an int[] of sources and the old value is the
  			// SourceLabelCommand holding the names. The loop runs over sources.length rather than
  			// the shown level count.
  			int[] sources = (int[])event.getNewValue();
  			SourceLabelCommand command = (SourceLabelCommand)event.getOldValue();
  			String[] labels = command.getLabels(); //source names
  			for (int i = 0; i<sources.length; i++){
  			  if(sources[i] >= 0){
  		          ((JLabel)m_presetLabels.get(i)).setText(labels[sources[i]]);
  			  }
  			}
  		}
	}

    /**
     * Method removeAllComponents
     */
    public void removeAllComponents() {

		// Nulls each slot after detaching the button's action listener, then empties the vectors
		// and both pages.
		for (int i = 0; i < m_selectedLevels.length; i++) {
			m_presetLabels.setElementAt(null, i);
			m_statusLabels.setElementAt(null, i);
	    	((CustomToggleButton) m_levelButtons.get(i)).removeActionListener(levelButtonActionListener);
			m_levelButtons.setElementAt(null, i);
	    }

	    levelButtonActionListener = null;

	    m_statusLabels.removeAllElements();
	    m_presetLabels.removeAllElements();
	    m_levelButtons.removeAllElements();

	    m_statusLabels = null;
	    m_presetLabels = null;
	    m_levelButtons = null;

        m_firstPanel.removeAll();
		m_secondPanel.removeAll();
        m_firstPanel = null;
		m_secondPanel = null;
		
	    //Remove the listeners....
	    m_pcs.removePropertyChangeListener("SelectAll", m_selectAllListener);
	    m_pcs.removePropertyChangeListener("SequenceChanged", m_sequenceListener);
	    m_rpcs.removePropertyChangeListener(m_router.getRouterName() + "ROUTER_CLIENT_CROSSPOINT_EVENT", m_statusListener);
        m_pcs.removePropertyChangeListener("PresetNameEvent", m_presetListener);
		m_pcs.removePropertyChangeListener("PresetItemEvent", m_presetItemListener);
	    m_pcs.removePropertyChangeListener("UpdateDestPanelEvent", m_updateDestPanelListener);
		m_pcs.removePropertyChangeListener("SourceLabelChangedEvent", m_sourceLabelListener);

        m_rpcs.removePropertyChangeListener(m_router.getRouterName() + "ROUTER_CLIENT_LEVEL_STATE_EVENT", m_levelStateProperty);
		
        m_rpcs.removePropertyChangeListener(m_router.getRouterName() + "ROUTER_CLIENT_SOURCE_LABEL_EVENT", m_sourceLabelListener);

        m_updateDestPanelListener = null;
	    m_selectAllListener = null;
	    m_sequenceListener = null;
	    m_statusListener = null;
        m_presetListener = null;
		m_presetItemListener = null;
		m_sourceLabelListener = null;
	    m_pcs = null;

        removeAll();

    }   



	//****************************************** PROPERTY CHANGE INNER CLASSES ***************************************************//

	private PropertyChangeListener m_levelStateProperty = new PropertyChangeListener(){

		public void propertyChange (PropertyChangeEvent ev) {
			// Finds the button whose level id matches and copies the router's current enabled
			// state onto it. Ids beyond the shown positions are skipped by the loop bound.
			LevelStateCommand lsc = (LevelStateCommand)ev.getNewValue();
			int id = lsc.getLevelId();
			int[] ids = m_router.getLevelIds();
			for(int i = 0; i < ids.length && i < m_selectedLevels.length; i++){
				if(ids[i] == id){
					CustomToggleButton jb = (CustomToggleButton)m_levelButtons.get(i);
					boolean isEnabled = m_router.isLevelEnabled(id);
					jb.setEnabled(isEnabled);
				}
			}
		}
	};


	/**
	 * The new value is a Boolean. Disabled levels are always set to 0. Example: for [enabled,
	 * disabled, enabled] with true, the result is [1,0,1].
	 */
	private PropertyChangeListener m_selectAllListener = new PropertyChangeListener(){
	    public void propertyChange (PropertyChangeEvent event) {
			int[] levels = m_router.getLevelIds();
	    	for ( int i = 0; i < m_selectedLevels.length; i++ ) {
				m_selectedLevels[i] = 0;
				boolean isEnabled = isLevelEnabled(levels[i]);
				if(isEnabled){
				  ((CustomToggleButton) m_levelButtons.elementAt(i)).setSelected((Boolean)event.getNewValue());
				  m_selectedLevels[i] = ((Boolean)event.getNewValue()).booleanValue() ? 1 : 0;
				}
			}
	        firePropertyChange("selectedLevels", null, m_selectedLevels);
	    }
	};

 
	private PropertyChangeListener m_sequenceListener = new PropertyChangeListener(){
	    public void propertyChange (PropertyChangeEvent event) {
	       m_startSequence = ((Boolean)event.getNewValue()).booleanValue();
	    }
	};

  /** Set Preset names..**/
	private PropertyChangeListener m_presetListener = new PropertyChangeListener(){
	  public void propertyChange(PropertyChangeEvent event){
	    // Preset names are ignored in direct-take mode. An empty or null source array leaves the
	    // labels as they are.
	    if (!m_directTake){
			String name = null;
	 	    int[] sources = (int[])event.getNewValue();
			if (sources == null || sources.length == 0){
			  return;
			}
		  for (int i = 0; i < m_selectedLevels.length; i++){
			if(sources[i] >= 0) { //Do the handling of the status: Undefined, Not Defined...
			  try {
                // The name is looked up in the first level's label list for every position. A
                // negative source leaves its label unchanged.
                name = m_router.getSourceLabel(m_router.getLevelIds()[0], sources[i]);
				if ((name == null) || (name.length() == 0)){
    			  name = "Inp " + sources[i];
				}
			  } catch (Exception ex) {
			  	log.error("m_presetListener.propertyChange", ex);
			  }
			  ((JLabel)m_presetLabels.elementAt(i)).setText(name);
			} 
		  }
		  // Arms the next level click to reset the selection to that level alone.
		  m_presetInput = true; //Allows the selection OR ACTION PERFORMED event
		}  
        
      }  
    };

  /** Set Status names..**/
	private PropertyChangeListener m_statusListener = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {

		CrosspointCommand cmd = (CrosspointCommand)event.getNewValue();
        String name = null;

       	// Only type 0 commands whose destination and source pass the range checks are handled.
       	if(cmd.getType() != 0){
            //Only crosspoint commands (type 0) are handled
             return;
	    } else if((cmd.getDest() < 0) || (cmd.getDest() > m_router.getNumberOfDestinations())){
             return;
        } else if((cmd.getSource() < 0) || (cmd.getSource() > m_router.getNumberOfSources())){
             return;
        }

        // Re-reads the selected destinations, because the owner may have replaced the array in the
        // map. Only the first matching destination updates a label.
        m_dest = (int[])m_map.get("SelectedDestinations");
        for(int i = 0; i < m_dest.length; i++){
			if(cmd.getDest() == m_dest[i]){
			  try {
                // Names come from the first level's label list; the command's own level then picks
                // the status label to update.
                name = m_router.getSourceLabel(m_router.getLevelIds()[0], cmd.getSource());
                if ((name == null) || (name.length() == 0)){
		  		  name = "Inp " + cmd.getSource();
			    }
			  } catch (Exception ex) {
			  	log.error("m_statusListener.propertyChange", ex);
			  }

	  		  updateStatusName(cmd.getLevel(), name);
			  return;
			}
		}
       }
	};

  /** Change Preset item..**/
	private PropertyChangeListener m_presetItemListener = new PropertyChangeListener(){
	  public void propertyChange(PropertyChangeEvent event){
        // The Boolean new value switches preset mode on or off. Preset labels are enabled to
        // match, and when entering preset mode they copy the current status text.
        m_presetInput = ((Boolean)event.getNewValue()).booleanValue();
		m_directTake = ! m_presetInput;
        for (int i = 0; i < m_selectedLevels.length; i++){
		  //Change status of the labels...
		  JLabel label = (JLabel)m_presetLabels.elementAt(i);
		  label.setEnabled(m_presetInput);
		  if(!m_directTake){
		      label.setText(((JLabel)m_statusLabels.elementAt(i)).getText());
		  }
		}
      }  
    };

  /** Update status panel of the destination panel..**/
	private PropertyChangeListener m_updateDestPanelListener = new PropertyChangeListener(){
	  public void propertyChange(PropertyChangeEvent event){

			String name = null;
          	// Rebuilds every status label from the router's crosspoint status for the first
          	// selected destination. Unlike the preset and status listeners, each level's own label
          	// list is used.
          	m_dest = (int[])m_map.get("SelectedDestinations");
			int[] sources = m_router.getCrosspointStatus(m_dest[0]);
            for (int i = 0; i < m_router.getLevelIds().length; i++){
			    if(sources[i] >= 0) { //Do the handling of the status: Undefined, Not Defined...
				  try { 
                    name = m_router.getSourceLabel(m_router.getLevelIds()[i], sources[i]);
                    if ((name == null) || (name.length() == 0)){
                      name = "Inp " + sources[i];
				    }
				  } catch (Exception ex) {
        		  	log.error("m_updateDestPanelListener.propertyChange", ex);
        		  }
				  // Loops over all router levels; updateStatusName drops those beyond the shown
				  // positions.
				  updateStatusName(m_router.getLevelIds()[i], name);
		        } 
	        }  
		
        }  
    };

  /** Set source lists..**/
	private PropertyChangeListener m_sourceLabelListener = new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent event){
			updateSourceLabel(event);
		}
	};

    /**
     * This class is similar to the standard GridLayout class from java.awt
     * package, except that this is able to position every component exactly
     * in it's cell, since the size of the cells are set exacly to the same
     * size (as opposed to the behaviour of the GridLayout, where a component
     * may be displayed with a size different from the cell's size).
     */
    public static class ExactGridLayout extends GridLayout {

        /**
         * Creates a grid layout manager with the specified number of rows and columns.
         * All components in the layout are given equal size.
         * Horizontal and vertical gaps are also specified.
         */
        public ExactGridLayout (int rows, int cols, int hgap, int vgap) {
            super (rows, cols, hgap, vgap);
        }

        /**
         * Lays out the specified container using this layout. This method reshapes the components in the
         * specified target container in order to satisfy the constraints of the GridLayout object.
         */
        @Override
        public void layoutContainer (Container parent) {
            // Holding the tree lock keeps the component list stable while the bounds are set.
            // Every component gets the same cell size: with width 160, three columns and a gap of
            // 2, w = (160-4)/3 = 52. With height 100, five rows and a gap of 2, h = (100-8)/5 =
            // 18.
            synchronized (parent.getTreeLock ()) {
                Insets insets = parent.getInsets ();
                final int ncomponents = parent.getComponentCount ();
                final int nrows = this.getRows();
                final int ncols = this.getColumns();
                final boolean ltr = parent.getComponentOrientation().isLeftToRight();

                if (ncomponents == 0) {
                    return;
                }
                int w = parent.getWidth () - (insets.left + insets.right);
                int h = parent.getHeight () - (insets.top + insets.bottom);
                final int hgap = this.getHgap();
                final int vgap = this.getVgap();

                // Integer division drops the remainder, so leftover pixels stay empty at the right
                // and bottom.
                w = (w - (ncols - 1) * hgap) / ncols;
                h = (h - (nrows - 1) * vgap) / nrows;
                int i, x, y, r, c;
                if (ltr) {
                    x = insets.left;
                    for (c = 0; c < ncols; c ++, x += w + hgap) {
                        y = insets.top;
                        for (r = 0; r < nrows; r++, y += h + vgap) {
                            // Columns are walked in the outer loop, but i = r*ncols + c keeps the
                            // component order row-major, as in GridLayout.
                            i = r*ncols + c;
                            if (i < ncomponents) {
                                parent.getComponent(i).setBounds (x, y, w, h);
                            }
                        }
                    }
                } else {
                    // In right-to-left orientation, column 0 starts at the right edge and each
                    // later column moves left by w + hgap.
                    x = parent.getWidth () - insets.right - w;
                    for (c = 0; c < ncols; c ++, x -= w + hgap) {
                        y = insets.top;
                        for (r = 0; r < nrows; r++, y += h + vgap) {
                            i = r*ncols + c;
                            if (i < ncomponents) {
                                parent.getComponent(i).setBounds(x, y, w, h);
                            }
                        }
                    }
                }
            }
        }
    }
}
