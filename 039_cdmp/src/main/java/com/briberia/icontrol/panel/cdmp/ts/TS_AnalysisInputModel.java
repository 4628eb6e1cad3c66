/*
 * Turns batches of rate readings into a two-level tree table, with programs under a named root and
 * stream components under each program. setRateDataList splits each batch by type and syncs the
 * program nodes. It then passes each stream to its program and fires change events. Only the
 * threshold columns can be edited; an edit is parsed and handed to its node, which sends a command
 * through the listener given at construction.
 */
package com.briberia.icontrol.panel.cdmp.ts;

import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.State;
import com.briberia.icontrol.panel.cdmp.TS_AnalysisTableColumns;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.DefaultTreeTableModel;

public class TS_AnalysisInputModel extends DefaultTreeTableModel implements TS_AnalysisTableColumns {

	private static final Logger	log			= Logger.getLogger(TS_AnalysisInputModel.class);

	private Root				m_Root;

	private TS_SetCommandListener tsCommandAdapter;

	public TS_AnalysisInputModel( String inputName, TS_SetCommandListener commandListener ) {
		super( new Root( inputName ) );
		m_Root = (Root) getRoot( );
		tsCommandAdapter = commandListener;
	}

	/**
	 * Keeps a map from program id to node alongside its children, so updates find existing rows
	 * without searching the tree.
	 */
	static class Root extends DefaultMutableTreeNode {
		private HashMap programs = new HashMap();

		Root( String name ) {
			super( name );
		}

		
		/**
		 * Syncs children with data, a map keyed by Integer program id. An unknown id gets a new
		 * appended node, a known id just takes the new data, and a node whose id is absent is
		 * dropped from both the map and the tree. Returns true only if a node was added or
		 * removed; for example, ids {1,2} followed by {2,3} adds 3, removes 1 and returns true.
		 */
		boolean setRateData( HashMap data, TS_SetCommandListener tsCommandAdapter ) {
			boolean hasChanged = false;
			Iterator i = data.values( ).iterator( );
			while ( i.hasNext( ) ) {
				RateData rData = (RateData) i.next( );
				Integer sid = new Integer( rData.id );
				TS_Program prog = (TS_Program) programs.get( sid );
				if ( prog == null ) {
					prog = new TS_Program( rData, tsCommandAdapter );
					programs.put( sid, prog );
					hasChanged = true;
					add( prog );
				} else {
					prog.setRateData( rData );
				}
			}
			i = programs.values( ).iterator( );
			while ( i.hasNext( ) ) {
				TS_Program prog = (TS_Program) i.next( );
				if ( !data.containsKey( prog.getKey( ) ) ) {
					i.remove( );
					hasChanged = true;
					prog.removeFromParent( );
				}
			}
			return hasChanged;
		}
		
		TS_Program getProgram( int sid ) {
			return (TS_Program) programs.get( new Integer( sid ) );
		}
		
	}
	
	/**
	 * An empty array changes nothing, so existing rows stay. A repeated program id keeps only its
	 * last entry. Streams are keyed by pid and attached to the program whose id equals the
	 * stream's id; a stream with no such program is skipped.
	 */
	public synchronized void setRateDataList( Object[] data ) {

		if ( log.isInfoEnabled( ) ) {
			log.info( "setRateDataList - " + m_Root + ": " + data.length );
		}
		if ( data.length > 0 ) {
			HashMap programs = new HashMap( );
			HashMap streams = new HashMap( );
			for ( int i = 0; i < data.length; i++ ) {
				RateData rData = (RateData) data[i];
				// type 1 is a program, type 2 a stream
				if ( rData.type == 1 ) {
					programs.put( new Integer( rData.id ), rData );
				} else if ( rData.type == 2 ) {
					streams.put( new Integer( rData.pid ), rData );
				}
			}
			// Programs are synced first so that streams of newly added programs find their node.
			boolean hasChanged = m_Root.setRateData( programs, tsCommandAdapter );
			// set the streams data
			Iterator i = streams.values( ).iterator( );
			while ( i.hasNext( ) ) {
				RateData rData = (RateData) i.next( );
				TS_Program prog = m_Root.getProgram( rData.id );
				if ( prog != null ) {
					if ( log.isDebugEnabled( ) ) {
						log.debug( "setRateDataList - Stream " + rData.toString2( ) );
					}
					prog.setStreamRateData( rData );
				}
			}
			// A structure event fires only when programs were added or removed, but values are
			// refreshed on every non-empty batch.
			if ( hasChanged ) {
				nodeStructureChanged( m_Root );
			}
			nodesChanged( m_Root, null );
		}
	}

	// TreeTableModel
	public int getColumnCount( ) {
		if ( log.isDebugEnabled( ) ) {
			log.debug( "getColumnCount" );
		}
		return columnNames.length;
	}

	public String getColumnName( int column ) {
		return columnNames[column];
	}

	/**
	 * Column 1 reports State so the table can choose a renderer by class.
	 */
	public Class getColumnClass( int col ) {
		switch ( col ) {
			case 1 :
				return State.class;
			default :
				return super.getColumnClass( col );
		}
	}

	public Object getValueAt( Object node, int column ) {
		if ( node instanceof TS_Generic ) {
			TS_Generic n = (TS_Generic) node;
			RateData rd = n.getRateData( );
			State rdState = new State( rd.bitRateState );

			// columns: 1 state, 2 PID, 3 current rate, 4 min threshold, 5 max threshold, 6 min, 7 max
			switch ( column ) {
				case 1 :
					return rdState;
				case 2 :
					return n.getPID( );
				case 3 :
					return n.getBitRate( );
				case 4 :
					return n.getMinThreshold( );
				case 5 :
					return n.getMaxThreshold( );
				case 6 :
					return String.valueOf( rd.min );
				case 7 :
					return String.valueOf( rd.max );
			}
		}
		return null;
	}

	public boolean isCellEditable( Object node, int column ) {
		// only the threshold columns are editable
		if ( column != 4 && column != 5 ) return false;
		return node instanceof TS_Generic;
	}

	/**
	 * The text is parsed as a double in the displayed unit. A parse error or a null value is
	 * logged and nothing is sent.
	 */
	public void setValueAt( Object aValue, Object node, int column ) {
		if ( log.isDebugEnabled( ) ) {
			log.debug( "setValueAt - Node " + node + " Value " + aValue );
		}
		if ( column == 4 || column == 5 ) {
			if ( node instanceof TS_Generic ) {
				TS_Generic n = (TS_Generic) node;
				try {
					double val = Double.parseDouble(aValue.toString());
					if ( column == 4 ) {
						n.setMinThreshold(val);
					} else if ( column == 5 ) {
						n.setMaxThreshold(val);
					}
				} catch ( Exception ex ) {
					log.error( "setValueAt", ex );
				}
			}
		}
	}

}
