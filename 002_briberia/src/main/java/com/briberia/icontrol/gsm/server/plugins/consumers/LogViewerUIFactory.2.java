package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import java.awt.Insets;
import java.util.Comparator;
import java.util.LinkedList;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

@SuppressWarnings("unchecked")
public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

	private PluginHandle pluginHandle = null;
	
	/**
	 * Orders log rows (Object arrays) by the value in one column; rows without a
	 * comparable value in that column sort first when ascending.
	 */
	public static class RowComparator implements Comparator {
		private int index;
		private int ascending;
	    public RowComparator(int index, boolean ascending){
	      this.update(index, ascending);	      
	    }
	    /**
	     * Returns this so one instance can be pointed at a new column or direction and handed
	     * straight to a sort.
	     */
	    public RowComparator update(int index, boolean ascending){
	    	this.index = index;
	        // Stored as a +1/-1 multiplier so one compare path serves both directions; descending
	        // also moves rows that lack a value to the end instead of the front.
	        this.ascending = (ascending ? 1 : -1);
	        return this;
	    }
		public int compare(Object o1, Object o2) {
			// Non-array rows, rows shorter than the column index, and null or non-Comparable cells
			// all count as having no value.
			if(!(o1 instanceof Object[])) return -ascending;
			if(!(o2 instanceof Object[])) return ascending;
			if(index >= ((Object[])o1).length) return -ascending;
			if((((Object[])o1)[index] == null) || !(((Object[])o1)[index] instanceof Comparable)) return -ascending;
			if(index >= ((Object[])o2).length) return ascending;
			if(((Object[])o2)[index] == null) return ascending;
			// The two cells must be mutually comparable; a negative multiplier flips the natural
			// order for descending sorts.
			return ascending * ((Comparable)((Object[])o1)[index]).compareTo(((Object[])o2)[index]);
		}	  	  
	}

	class LogViewerComponent extends JPanel implements 
			LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo{

		class QueriesModel extends DefaultComboBoxModel{
			private static final long serialVersionUID = 1944550180952471859L;
			
			public QueriesModel(){
				this.reloadData();
			}
			
			public synchronized void reloadData(){
				String[] names = queryHelper.getSavedQueryNames();
				super.removeAllElements();
				for(int i=0; i<names.length; i++)
					super.addElement(names[i]);
				// Leaves nothing selected after a reload, so the combo never shows a choice from
				// the previous list.
				super.setSelectedItem(null);
			}
		}
		
		private RowComparator rowComparator;		
		private String defaultQuery;
		private JComboBox queryCombo;
		private QueriesModel queryModel;
		private JButton goQueryButton;
		private JButton nextButton;
		private JButton nextPeriodButton;
		private JButton previousButton;
		
		private final LinkedList previousTimestampsBoundaries = new LinkedList();
		private final LinkedList queryTimestampsBoundaries = new LinkedList();
		private boolean queryTimeout = false;
		private final Insets ZERO_INSETS = new Insets(0,0,0,0);
		private final Insets SMALL_INSETS = new Insets(0,2,0,2);
		private static final int INCLUSION_TABBED = 0;
		private GSMServer gsm;
		private JFrame parentFrame;
		
		/**
		 * Resolves to a non-compact, non-embedded panel that runs its query immediately.
		 */
		private LogViewerComponent(GSMServer gsmServer){
			this(gsmServer, false);
		}
			
		private LogViewerComponent(
			GSMServer gsmServer,
			boolean compact,
			boolean embeddedInIncidentViewer,
			boolean executeQueryImmediately){
			gsm = gsmServer;
			createPanel(compact, embeddedInIncidentViewer, executeQueryImmediately);
		}
		
		private LogViewerComponent(
			GSMServer gsmServer,
			boolean compact,
			boolean embeddedInIncidentViewer){
			gsm = gsmServer;
			createPanel(compact, embeddedInIncidentViewer, true);
		}

		private LogViewerComponent(
			GSMServer gsmServer,
			boolean compact){
			gsm = gsmServer;
			createPanel(compact, false, true);
		}
		
		public GSMServer getGsm(){return gsm;}
		
		public PluginHandle getPluginHandle(){
			return pluginHandle;
		}
	}
}
