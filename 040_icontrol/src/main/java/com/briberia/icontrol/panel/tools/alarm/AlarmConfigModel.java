/*
 * Adapts a tree of alarm groups and leaf alarms to a tree table in which each leaf row shows and
 * edits per-alarm levels for the card LED, overall alarm, GSM contribution and GPI columns. The
 * constructor scans the leaves once to decide which columns exist and which index each gets. It
 * also records each node's depth-first position by key, so editors, renderers and change events
 * can find the alarm behind a cell. Reads go through getValueAt, which packs a leaf's level as a
 * key and byte pair; writes go through setValueAt, which validates the level, fills the alarm's
 * command, copies it back onto the alarm and fires a row change. setJTable must be called before
 * setupCellRenderers or any leaf edit, as both use the stored table.
 */
package com.briberia.icontrol.panel.tools.alarm;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.common.gui.table.MyJXTreeTable;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.UnsupportedAlarmParameterException;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedCommand;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedCommand;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedCommand;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.alarm.StatusLogCommand;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.AbstractTreeTableModel;

public class AlarmConfigModel extends AbstractTreeTableModel {
	private static final Logger log = Logger.getLogger(AlarmConfigModel.class);
	
	/**
	 * Boolean.getBoolean is true only when the system property is set to "true", ignoring case; a
	 * missing property gives false.
	 */
	private static boolean isSolo = Boolean.getBoolean("icontrol.solo"); //$NON-NLS-1$
	/**
	 * With solo set, the GSM column appears only if this property is also true; without solo it
	 * depends only on the alarms.
	 */
	private static final boolean isGSMVisibleInSolo = Boolean.getBoolean("icontrol.solo.gsm");
	
	private static final int IDX_NAME = 0;
	/**
	 * Marks a feature with no column. The table has at most five columns (name plus four
	 * features), so index 6 never equals a real column and comparisons against it always fail.
	 */
	private static final int NOT_SUPPORTED = 6;
	
	/**
	 * Maps each idx_ field to its table column. The mapping is the identity, so
	 * IDX_COLUMN[idx_overall] equals idx_overall, which is why some methods pass idx_ fields
	 * straight in as column numbers.
	 */
	private static final int[] IDX_COLUMN = {
		IDX_NAME, 1, 2, 3, 4, 5, NOT_SUPPORTED
	};
	
	/**
	 * Combo choices for alarms in passthrough mode: -1 disables the contribution and -2 selects
	 * passthrough.
	 */
	private static final Integer[] DISABLED_PASSTHROUGH = new Integer[] {
		new Integer(-1),
		new Integer(-2)
	};
	
	/**
	 * Combo choices for the LED column on non-passthrough alarms: -1 disables, and 20 and 30 are
	 * the levels accepted by the LED check in setValueAt_ServiceAlarm.
	 */
	private static final Integer[] DISABLED_WARNING_ERROR = new Integer[] {
		new Integer(-1),
		new Integer(20),
		new Integer(30)
	};
	
	/**
	 * Combo choices for the overall and GSM columns on non-passthrough alarms, adding level 25 to
	 * the LED set.
	 */
	private static final Integer[] DISABLED_WARNING_MAJOR_ERROR = new Integer[] {
		new Integer(-1),
		new Integer(20),
		new Integer(25),
		new Integer(30)
	};
	
	// stores which column contains which item
	private int idx_name = IDX_NAME;
	/**
	 * Each feature column index starts at NOT_SUPPORTED and is given a real index by the
	 * constructor only when some leaf alarm supports that feature.
	 */
	private int idx_led = NOT_SUPPORTED;
	private int idx_overall = NOT_SUPPORTED;
	private int idx_GSM = NOT_SUPPORTED;
    private int idx_GSM_Log = NOT_SUPPORTED;
	private int idx_gpi = NOT_SUPPORTED;
	
	/**
	 * Header texts in column order; its length is the column count reported to the table.
	 */
	String[] columnNames;
	/**
	 * Set by setJTable and used to install renderers, repaint and fire change events, so it must
	 * be set before edits arrive.
	 */
	protected JTable table;
	
	protected int alarmGroupCount;
    /**
     * All groups and leaf alarms in depth-first order; the index of an entry is the row value
     * stored in nameToRowMap.
     */
    protected List allList;
    /**
     * Maps each node's key to its Integer position in allList. With duplicate keys the later node
     * wins, and a node that is neither type is stored under a null key.
     */
    protected Map nameToRowMap = new HashMap();
    
    /**
     * One UI instance is shared by every renderer; its locked flag is overwritten on each render,
     * so it holds the state of the last cell drawn.
     */
    private _JComponent_UI compUI = new _JComponent_UI();
    
    /**
     * True when LED levels drive the overall alarm; stays false unless the root group reports this
     * link as controlled.
     */
    private boolean ledFollowOverall = false;
    
    public AlarmConfigModel(ServiceAlarmGroup alarmGroup) {
        super(alarmGroup);
        alarmGroupCount = alarmGroup.getGroupCount();
        // The group's own setting is copied only when it controls the link; otherwise the default
        // false is kept.
        if (alarmGroup.isLedOverallEqualsControlled()) {
            ledFollowOverall = alarmGroup.isLedOverallEquals();
        }
        boolean contributeLed = false;
        boolean contributeOverall = false;
        boolean contributeGSM = false;
        boolean contributeGPI = false;
        
        ArrayList list = new ArrayList();
        // Only leaves decide the columns; a feature gets a column if at least one leaf supports
        // it.
        alarmGroup.toLeafAlarms(list);
        
        
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            ServiceAlarm2 alarm = (ServiceAlarm2)it.next();
           
            // The LED column needs both LED support on some leaf and a group that controls the
            // LED/overall link.
            if (alarmGroup.isLedOverallEqualsControlled() && alarm.isLEDControlSupported()) {
                contributeLed = true;
            }
            if (alarm.isOverallStatusControlSupported()) {
                contributeOverall = true;
            }
            if ((!isSolo || (isSolo && isGSMVisibleInSolo)) && alarm.isLogControlSupported()) {
                contributeGSM = true;
            }

        }
        
        // Columns are numbered in a fixed order, skipping absent features. Example: if no leaf
        // supports LED but some support overall and GSM, idx_overall becomes 1 and idx_GSM becomes
        // 2, with headers "Status / Name", "Overall alarm", "GSM contribution".
        int idx = 1; // as column 0 is reserved for the name
        ArrayList list2 = new ArrayList();
        list2.add("Status / Name"); //$NON-NLS-1$
        if (contributeLed) {
            list2.add("Card LED"); //$NON-NLS-1$
            idx_led = idx++;
        }
        if (contributeOverall) {
            list2.add("Overall alarm"); //$NON-NLS-1$
            idx_overall = idx++;
        }
        if (contributeGSM) {
            list2.add("GSM contribution"); //$NON-NLS-1$
            idx_GSM = idx++;
        }
        if (contributeGPI) {
            list2.add("GPI"); //$NON-NLS-1$
            idx_gpi = idx++;
        }
        columnNames = new String[list2.size()];
        list2.toArray(columnNames);
        allList = new ArrayList();
        alarmGroup.toDepthFirstArray(allList);
        /* parse through tree structure to record it in a map */
        for (int i = 0; i<allList.size(); ++i) {
            Object x = allList.get(i);
            String key = null;
            if (x instanceof ServiceAlarm2) {
                ServiceAlarm2 alarm = (ServiceAlarm2)x;
                key = alarm.getKey();                
            } else if (x instanceof ServiceAlarmGroup) {
                ServiceAlarmGroup g = (ServiceAlarmGroup)x;
                key = g.getKey();
            }
            // The stored value is the depth-first index, which setValueAt_ServiceAlarm later uses
            // as the row of its change event.
            nameToRowMap.put(key, new Integer(i));
        }
    }
    
    /**
     * Stores the table for later renderer setup and event firing, and widens the name column to a
     * preferred 200 pixels.
     */
    public void setJTable(JTable table) {
        this.table = table;
        table.getColumnModel().getColumn(0).setPreferredWidth(200);
    }
    
    /**
     * Installs the level renderers and one shared combo editor on each feature column that exists;
     * the editor's initial combo is replaced per cell in
     * AlarmCellEditor.getTableCellEditorComponent.
     */
    public void setupCellRenderers() {
        JComboBox levelCombo = new JComboBox(DISABLED_WARNING_ERROR);    
        levelCombo.setRenderer(AlarmRenderer.getInstance());
        AlarmCellEditor alarmCellEditor = new AlarmCellEditor(levelCombo); 
        
        TableColumnModel columnModel = table.getColumnModel();
        // Columns still at NOT_SUPPORTED are skipped, since index 6 does not exist in the column
        // model.
        if (IDX_COLUMN[idx_led] != NOT_SUPPORTED) {
            ErrorLevelCellRenderer ledRenderer = new ErrorLevelCellRenderer_LED();
            columnModel.getColumn(IDX_COLUMN[idx_led]).setCellRenderer(ledRenderer);
            columnModel.getColumn(IDX_COLUMN[idx_led]).setCellEditor(alarmCellEditor);
        }
        if (IDX_COLUMN[idx_GSM] != NOT_SUPPORTED) {
            ErrorLevelCellRenderer gsmRend = new ErrorLevelCellRenderer_GSM();
            columnModel.getColumn(IDX_COLUMN[idx_GSM]).setCellRenderer(gsmRend);
            columnModel.getColumn(IDX_COLUMN[idx_GSM]).setCellEditor(alarmCellEditor);
        }
        if (IDX_COLUMN[idx_overall] != NOT_SUPPORTED) {
            ErrorLevelCellRenderer overallRend = new ErrorLevelCellRenderer_Overall();
            columnModel.getColumn(IDX_COLUMN[idx_overall]).setCellRenderer(overallRend);
            columnModel.getColumn(IDX_COLUMN[idx_overall]).setCellEditor(alarmCellEditor);
        }
        if (IDX_COLUMN[idx_GSM_Log] != NOT_SUPPORTED) {
            columnModel.getColumn(IDX_COLUMN[idx_GSM_Log]).setCellRenderer(
                    new MyJXTreeTable.BooleanRenderer());
        }
    }

	/**
	 * The GSM database log column is reported as Boolean so the table treats it as a check box;
	 * every other column uses the superclass type.
	 */
	public Class getColumnClass(int column) {
	    if (column == IDX_COLUMN[idx_GSM_Log]) {
	        return Boolean.class;
	    }
		return super.getColumnClass(column);
	}
    
    /**
     * Only leaf alarms are leaves; every group counts as an inner node even when it has no
     * children.
     */
    public boolean isLeaf(Object node) {
        return node instanceof ServiceAlarm2;
    }

    /**
     * Children of a group are its getSubGroup entries by position; leaves return null.
     */
    public Object getChild(Object parent, int index) {
        if (!isLeaf(parent)) {
            ServiceAlarmGroup group = (ServiceAlarmGroup)parent;
            return group.getSubGroup().get(index);
        }
        return null;
    }

    public int getChildCount(Object parent) {
        if (!isLeaf(parent)) {
            return ((ServiceAlarmGroup)parent).getSubGroup().size();
        }
        return 0;
    }

    public int getColumnCount() {
        return columnNames.length;
    }
    
	public String getColumnName(int column) {
		if( column >= columnNames.length ) {
			return null;
		}
		return columnNames[column];
	}

	/**
	 * Name cells are never editable. Group cells are editable unless the LED follows the overall
	 * alarm and the column is GSM or overall, because group edits are pushed to all children. Leaf
	 * cells depend on the feature the column holds and on the alarm supporting it; LED cells also
	 * need an unlocked level.
	 */
	public boolean isCellEditable(Object node, int column) {
		if( column == IDX_COLUMN[idx_name] ) { // name column
			return false;
		}
		if( node instanceof ServiceAlarmGroup ) {
		    return !ledFollowOverall || ((column != IDX_COLUMN[idx_GSM]) && (column != IDX_COLUMN[idx_overall]));
		} else {
		    ServiceAlarm2 alarm = (ServiceAlarm2)node;
            if( column == IDX_COLUMN[idx_led] ) { // LED column
                // Only alarms implementing LEDConfigSupportedAlarm can edit the LED level; if the
                // support query throws, the error is logged and the cell is read-only.
                if (alarm instanceof LEDConfigSupportedAlarm) {
                    try {
                    	return alarm.isLEDControlSupported() && !alarm.isLEDLevelLocked();
                    } catch (UnsupportedAlarmParameterException ex) {
                    	log.error( "isCellEditable", ex ); //$NON-NLS-1$
                    	return false;
                    }
                } else {
                    return false;
                }
            } else if( column == IDX_COLUMN[idx_GSM] ) { // contribution to GSM,
                // While the LED follows the overall alarm, GSM and overall values are set only by
                // the follow logic, not by the user.
                if( ledFollowOverall ) {
                    return false;
                }
                return alarm.isLogControlSupported();
            } else if (column == IDX_COLUMN[idx_GSM_Log]) {
                return alarm.isLogControlSupported();
            } else if( column == IDX_COLUMN[idx_overall] ) { // overall
                if( ledFollowOverall ) {
                    return false;
                }
                return alarm.isOverallStatusControlSupported();
            } else if( column == IDX_COLUMN[idx_gpi] ) { // GPI
                return alarm.isGPIControlSupported();
            } else {
                // A column matching no known feature is reported editable.
                return true;
            }
		}
    }

	/**
	 * Dispatches by node type; an unsupported parameter is logged and yields null, which the level
	 * renderer shows as N/A.
	 */
	public Object getValueAt(Object node, int column) {
		try {
			if( node instanceof ServiceAlarm2 ) {
				return getValueAt_ServiceAlarm( (ServiceAlarm2)node, column );
			} else if( node instanceof ServiceAlarmGroup ) {
				return getValueAt_ServiceAlarmGroup( (ServiceAlarmGroup)node, column );
			}
		} catch ( UnsupportedAlarmParameterException unsupported ) {
			log.error( "getValueAt", unsupported ); //$NON-NLS-1$
		}
		return null;
	}

	
	/**
	 * The name column returns the alarm itself. Level columns return a two-element array of the
	 * alarm key and a Byte level, where -1 means disabled and -2 passthrough; unsupported features
	 * return null. Example: an alarm logging at level 25 without passthrough gives {key, 25} in
	 * the GSM column.
	 */
	private Object getValueAt_ServiceAlarm( 
		ServiceAlarm2 alarm, int column ) throws UnsupportedAlarmParameterException 
	{
		if( column == IDX_COLUMN[idx_name] ) { // name column
			return alarm;
		} else if( column == IDX_COLUMN[idx_led] ) { // LED column
			// A disabled LED reports -1 whatever level is stored.
			if (alarm.isLEDControlSupported()) {
			    return new Object[] {
					alarm.getKey(), new Byte( alarm.isLEDEnabled() ? alarm.getLEDLevel() : (byte)-1) 
				};
			} else {
                return null;
            }
		} else if( column == IDX_COLUMN[idx_overall] ) { // overall
			if ( alarm.isOverallStatusControlSupported() ) {
				if( alarm.isOverallStatusEnabled() ) {
					// The alarm with this key reports -2 in the overall column whenever its
					// overall status is enabled, instead of its stored level.
					if(alarm.getKey().equals("dCardLedKey")){
						return new Object[] {
								alarm.getKey(), new Byte( (byte)-2)
							};
						
					}
					
					return new Object[] {
						alarm.getKey(), new Byte( alarm.getOverallStatusLevel() )
					};
				} else {
					return new Object[] {
						alarm.getKey(), new Byte( (byte)-1 )
					};
				}
			} else {
                return null;
            }
		}  else if( column == IDX_COLUMN[idx_GSM] ) { // contribution to GSM
			if( alarm.isLogControlSupported() ) {
				if( alarm.isLogEnabled() ) {
					// Passthrough overrides the stored log level and is shown as -2.
					if (alarm.isLogPassthrough()) {
						return new Object[] {
							alarm.getKey(), new Byte( (byte)-2 )
						};
					}
					return new Object[] {
						alarm.getKey(), new Byte(alarm.getLogLevel())
					};
				} else {
					return new Object[] {
						alarm.getKey(), new Byte( (byte)-1 )
					};
				}
			} else {
                return null;
            }
		} else if (column == IDX_COLUMN[idx_GSM_Log]) {
		    if (alarm.isLogControlSupported()) {
		        // Returned as the alarm's database log flag, matching the Boolean column class.
		        return alarm.isGSMDatabaseLogEnabled();
		    }
		}
		return null;
	}
	
	/**
	 * Groups return themselves, which the level renderer draws as a "Set all" button; in the GSM
	 * log column they return the aggregate of their children instead.
	 */
	private Object getValueAt_ServiceAlarmGroup(
		ServiceAlarmGroup group, int column ) throws UnsupportedAlarmParameterException
	{
		if (column == IDX_COLUMN[idx_GSM_Log]) {
			return new Boolean(getCheckBoxValue(group, column));
		} else {
			return group;
		}
	}
	
	/**
	 * True only when at least one log-capable leaf exists below and every log-capable leaf's
	 * command has database logging on; it returns false at the first one that is off. Leaves
	 * without log support are ignored, but a nested group with no log-capable leaf counts as off,
	 * so a group holding one enabled alarm and an empty subgroup returns false.
	 */
	private boolean getCheckBoxValue(ServiceAlarmGroup group, int column) {
		boolean answer = false;
		for (Iterator it = group.getSubGroup().iterator(); it.hasNext();) {
			Object val = it.next();
			if( val instanceof ServiceAlarm2) {
				ServiceAlarm2 alarm = (ServiceAlarm2)val;
				if (alarm.isLogControlSupported()) {
					StatusLogCommand cmd = (StatusLogCommand)alarm.getServiceAlarmCommand(true);
					if (cmd.isGSMDatabaseLogEnabled()) {
						answer = true;
					} else {
						return false;
					}
				}
			} else if( val instanceof ServiceAlarmGroup) {
				if (getCheckBoxValue((ServiceAlarmGroup)val, column)) {
					answer = true;
				} else {
					return false;
				}
			}
		}
		return answer;
	}
	
	/**
	 * Returns -1 when the child is not in the group's list, as List.indexOf does.
	 */
	public int getIndexOfChild(Object parent, Object child) {
        ServiceAlarmGroup group = (ServiceAlarmGroup)parent;
        List lst = group.getSubGroup();
        return lst.indexOf(child);
    }

	/**
	 * Leaf edits apply to that alarm; group edits are pushed to every leaf below through
	 * enableDisableChildren. An unsupported parameter on a leaf is logged and the edit dropped.
	 */
	public void setValueAt(Object aValue, Object node, int column) {
		try {
            if (node instanceof ServiceAlarm2) {
                setValueAt_ServiceAlarm(aValue, (ServiceAlarm2)node, column);
            } else
            if (node instanceof ServiceAlarmGroup) {
                setValueAt_ServiceAlarmGroup(aValue, (ServiceAlarmGroup)node, column);
                enableDisableChildren(aValue, (ServiceAlarmGroup)node, column);
            }
            // A GSM log change can alter the aggregated check box of every ancestor group, so the
            // whole table is revalidated and repainted after the current event finishes.
            if (column == IDX_COLUMN[idx_GSM_Log]) {
            	SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						table.revalidate();
						table.repaint();
					}
				});
            }
 		} catch ( UnsupportedAlarmParameterException unsupported ) {
			log.error( "setValueAt - unsupported alarm parameter", unsupported ); //$NON-NLS-1$
		}
	}
	
	/**
	 * Checks whether current values already match the LED-follows-overall layout, and is false
	 * whenever that mode is off. "Overall" must show GSM passthrough; "Card LED" must have overall
	 * disabled and GSM passthrough. Any other leaf must have overall and GSM equal to its LED
	 * level, or -1 when it has no LED value. Example: LED 20, overall 20, GSM 25 fails. Any
	 * exception also counts as inconsistent.
	 */
	public boolean isFollowsConsistent() {
		if (!ledFollowOverall) {
			return false;
		}
        for (Iterator it = allList.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof ServiceAlarm2) {
                try {
                    ServiceAlarm2 alarm = (ServiceAlarm2)o;
                    if (alarm.getName().equals("Overall")) {
						// idx_ fields are passed directly as column numbers, which works because
						// IDX_COLUMN is the identity mapping.
						Object [] val = (Object [])getValueAt_ServiceAlarm(alarm, idx_GSM);
						// A missing value, meaning the feature is unsupported, is accepted; only a
						// present value other than -2 fails.
						if (val != null && val.length >= 2 && val[1] != null && ((Byte)val[1]).byteValue() != -2) {
							return false;
						}
						
					} else if (alarm.getName().equals("Card LED")) {
						Object [] val = (Object [])getValueAt_ServiceAlarm(alarm, idx_overall);
						if (val != null && val.length >= 2 && val[1] != null && ((Byte)val[1]).byteValue() != -1) {
							return false;
						}
						val = (Object [])getValueAt_ServiceAlarm(alarm, idx_GSM);
						if (val != null && val.length >= 2 && val[1] != null && ((Byte)val[1]).byteValue() != -2) {
							return false;
						}
					} else {
						Object [] val = (Object [])getValueAt_ServiceAlarm(alarm, idx_led);
						// A present LED value sets the level every other column must match, and a
						// missing overall or GSM value then fails the check.
						if (val != null && val.length >= 2 && val[1] != null) {
							byte curr = ((Byte)val[1]).byteValue();
							val = (Object [])getValueAt_ServiceAlarm(alarm, idx_overall);
							if (val != null && val.length >= 2 && val[1] != null) {
								if (((Byte)val[1]).byteValue() != curr) {
									return false;
								}
								val = (Object [])getValueAt_ServiceAlarm(alarm, idx_GSM);
								if (val != null && val.length >= 2 && val[1] != null) {
									if (((Byte)val[1]).byteValue() != curr) {
										return false;
									}
								} else {
									return false;
								}
							} else {
								return false;
							}
						} else {
							val = (Object [])getValueAt_ServiceAlarm(alarm, idx_overall);
							if (val != null && val.length >= 2 && val[1] != null) {
								if (((Byte)val[1]).byteValue() != -1) {
									return false;
								}
								val = (Object [])getValueAt_ServiceAlarm(alarm, idx_GSM);
								if (val != null && val.length >= 2 && val[1] != null) {
									if (((Byte)val[1]).byteValue() != -1) {
										return false;
									}
								} else {
									return false;
								}
							} else {
								// Without LED or overall values, only a present GSM value is
								// checked, and it must be -1.
								val = (Object [])getValueAt_ServiceAlarm(alarm, idx_GSM);
								if (val != null && val.length >= 2 && val[1] != null) {
									if (((Byte)val[1]).byteValue() != -1) {
										return false;
									}
								}
							}
						}
					}
                } catch (Exception e) {
                    log.error("isFollowsConsistent - check is all follows failed", e); //$NON-NLS-1$
					return false;
                }
            }
        }
        return true;
    }
	
	/**
	 * Rewrites every leaf into the follow layout when the mode changes, whichever way it changes.
	 * "Overall" gets GSM passthrough and "Card LED" gets overall disabled and GSM passthrough.
	 * LED-capable leaves with an LED value have that level written back while following. Leaves
	 * without an LED value have overall disabled, or GSM when there is no overall value. A failure
	 * on one leaf is logged and the loop continues.
	 */
	private void updateOverallChange() {
		for (Iterator it = allList.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof ServiceAlarm2) {
				try {
					ServiceAlarm2 alarm = (ServiceAlarm2)o;
					if (alarm.getName().equals("Overall")) {
						setValueAt_ServiceAlarm(pass, alarm, idx_GSM);
					} else if (alarm.getName().equals("Card LED")) {
						setValueAt_ServiceAlarm(diable, alarm, idx_overall);
						setValueAt_ServiceAlarm(pass, alarm, idx_GSM);
					} else {
						Object [] val = (Object [])getValueAt_ServiceAlarm(alarm, idx_led);
						if (val != null && val.length >= 2 && val[1] != null) {
							if (ledFollowOverall) {
								if (alarm.isLEDControlSupported()) {
									// Writing the same level again runs the ledFollowOverall
									// branch of setValueAt_ServiceAlarm, which copies the LED
									// level into the overall column.
									setValueAt_ServiceAlarm(val[1], alarm, idx_led);
								}
							}
							
						} else {
							val = (Object [])getValueAt_ServiceAlarm(alarm, idx_overall);
							if (val != null && val.length >= 2 && val[1] != null) {
								setValueAt_ServiceAlarm(diable, alarm, idx_overall);
							} else {
								setValueAt_ServiceAlarm(diable, alarm, idx_GSM);
							}
						}
					}
				} catch (Exception e) {
					log.error("updateOverallChange - carry changes over", e); //$NON-NLS-1$
				}   
			}
		}
	}
	
    /**
     * Applies one group edit to every leaf beneath the group, recursing into subgroups. A failure
     * on one leaf is ignored so the remaining leaves still get the value, and each leaf applies
     * its own level check, skipping values it does not accept.
     */
    private void enableDisableChildren(Object aValue, ServiceAlarmGroup group, int column) {
    	for (Iterator it = group.getSubGroup().iterator(); it.hasNext();) {
    		Object val = it.next();
    		if( val instanceof ServiceAlarm2) {
    			try {
					setValueAt_ServiceAlarm(aValue, (ServiceAlarm2)val, column);
				} catch (Exception e) {}
    		} else if( val instanceof ServiceAlarmGroup) {
    			enableDisableChildren(aValue, (ServiceAlarmGroup)val, column);
    		}
    	}
    }

	/**
	 * Returns the live depth-first list rather than a copy, so changes made by the caller affect
	 * row lookups here.
	 */
	public List getDataList() {
        return allList;
    }
	
	/**
	 * Validates the requested level for the column's feature, fills the alarm's command, copies
	 * the command back to the alarm and fires a change for the alarm's row. A rejected level
	 * returns early, so no event is fired. aValue must be a Number for level columns and a Boolean
	 * for the GSM log column.
	 */
	private void setValueAt_ServiceAlarm( 
			Object aValue, ServiceAlarm2 alarm, int column ) throws UnsupportedAlarmParameterException
		{	
			if( column == IDX_COLUMN[idx_led] ) { // LED column
			    // The command is fetched before the lock check because the follow step below reads
			    // its LED level even when the LED itself was not changed.
			    LEDConfigSupportedCommand cmd = (LEDConfigSupportedCommand)alarm.getServiceAlarmCommand(true);
                if (alarm.isLEDControlSupported() && !alarm.isLEDLevelLocked()) {
                    byte level = ((Number) aValue).byteValue();
                    // Passthrough alarms accept only -1 or -2 on the LED; others accept -1, 20 or
                    // 30, so 25 is ignored here.
                    if (alarm.isLogPassthrough()) {
                       if ((level != -1) && (level != -2)) {
                            return;
                       }
                    } else if ((level != -1) && (level != 20) && (level != 30)) {
                        return;
                    }                	
                	// -1 disables the LED; any accepted level enables it and is stored as the LED
                	// level, -2 included.
                	cmd.setLEDEnabled( level != -1 );
	                    cmd.setLEDLevel( level );
	                    processServiceAlarmCommand(cmd, alarm);
                }
                // In follow mode the LED level is copied to the overall column. Example: setting
                // LED 30 then runs the overall branch with 30, enabling overall status and logging
                // at 30; setting -1 disables both.
                if (ledFollowOverall) {
                    Integer lev = new Integer(cmd.getLEDLevel());
                    setValueAt_ServiceAlarm(lev, alarm, idx_overall);
                }
			} else if( column == IDX_COLUMN[idx_GSM] ) { // GSM column
				if( alarm.isLogControlSupported() ) {
					byte level = ((Number)aValue).byteValue();
			        if (alarm.isLogPassthrough()) {
			            if ((level != -1) && (level != -2)) {
			                return;
			            }
			        } else if ((level != -1) && (level != 30) && (level != 25) && (level != 20)) {
			            return;
			        }
					// cannot change the GSM contribution while the overall status controls it
					if (alarm.isOverallStatusControlSupported() && alarm.isOverallStatusEnabled()) {
						return;
					}
					StatusLogCommand cmd =
						(StatusLogCommand)alarm.getServiceAlarmCommand(true);
					// -1 turns logging off; any other accepted level, passthrough -2 included,
					// turns it on at that level.
					cmd.setLogEnabled( level != -1 );
					cmd.setLogLevel(level);
					processServiceAlarmCommand(cmd, alarm);
				}
		   } else if (column == IDX_COLUMN[idx_GSM_Log]) {
		        // Sets the database log flag from the Boolean; alarms without log control ignore
		        // it.
		        if (alarm.isLogControlSupported()) {
		            StatusLogCommand cmd =
			            (StatusLogCommand)alarm.getServiceAlarmCommand(true);
		            cmd.setGSMDatabaseLogEnabled(((Boolean)aValue).booleanValue());
		            processServiceAlarmCommand(cmd, alarm);
		        }		       
		    } else if( column == IDX_COLUMN[idx_overall] ) { // overall
				if( alarm.isOverallStatusControlSupported() ) {
					byte level = ((Number)aValue).byteValue();
			        if (alarm.isLogPassthrough()) {
			            if ((level != -1) && (level != -2)) {
			                return;
			            }
			        } else if ((level != -1) && (level != 30) && (level != 25) && (level != 20)) {
			            return;
			        }
		            OverallStatusSupportedCommand cmd = 
			            (OverallStatusSupportedCommand)alarm.getServiceAlarmCommand(true);
			        // The overall level also drives the log: -1 disables both, any other accepted
			        // level enables both, and both receive the same level.
			        if (level == -1) {
			            cmd.setOverallStatusEnabled(false);
			            cmd.setLogEnabled(false);
			        } else {
			            cmd.setOverallStatusEnabled(true );
			            cmd.setLogEnabled(true);
			        }
					cmd.setOverallStatusLevel(level);
					cmd.setLogLevel(level);
					processServiceAlarmCommand(cmd, alarm);
				}            
			}
		
		// The row is the alarm's depth-first position from nameToRowMap, or 0 when its key is
		// absent; the event names only that row and column.
		if (table.getModel() instanceof AbstractTableModel) {
			int row=0;
			String key = alarm.getKey();
			Number indexOfAlarm = (Number)nameToRowMap.get(key);
			if (indexOfAlarm != null) {
				row = indexOfAlarm.intValue();
			}
			
			((AbstractTableModel)table.getModel()).fireTableChanged(
					new TableModelEvent(table.getModel(), row, row, column));
		}
	}
	
	/**
	 * Byte levels used by updateOverallChange: pass is -2 for passthrough and diable is -1 for
	 * disabled.
	 */
	private static final Byte pass = new Byte((byte)-2);
	private static final Byte diable = new Byte((byte)-1);
	
	/**
	 * Copies the command's fields onto the alarm for every command interface it implements, so a
	 * command that is both a log and an overall command updates both sets of fields. Each cast
	 * assumes the alarm implements the matching alarm interface.
	 */
	private void processServiceAlarmCommand(ServiceAlarmCommand command,
		ServiceAlarm2 alarm) {
		if (command instanceof StatusLogCommand) {
			StatusLogCommand myCommand = (StatusLogCommand)command;
			StatusLogAlarm sla = (StatusLogAlarm)alarm;
			sla.setLogEnabled(myCommand.isLogEnabled());
			sla.setLogLevel(myCommand.getLogLevel());
			sla.setGSMDatabaseLogEnabled(myCommand.isGSMDatabaseLogEnabled());
			sla.setCurrentStatus(myCommand.getCurrentStatus());
			sla.setGSMStatus(myCommand.getGSMStatus());
			sla.setTextValue(myCommand.getTextValue());
			sla.setGSMText(myCommand.getGSMText());
		}
		if (command instanceof OverallStatusSupportedCommand) {
			OverallStatusSupportedCommand myCommand = (OverallStatusSupportedCommand)command;
			OverallStatusSupportedAlarm osc = (OverallStatusSupportedAlarm)alarm;
			osc.setOverallStatusEnabled(myCommand.isOverallStatusEnabled());
			osc.setOverallStatusLevel(myCommand.getOverallStatusLevel());
		}
		if (command instanceof LEDConfigSupportedCommand) {
			LEDConfigSupportedCommand myCommand = (LEDConfigSupportedCommand)command;
			LEDConfigSupportedAlarm lcs = (LEDConfigSupportedAlarm)alarm;
			lcs.setLEDEnabled(myCommand.isLEDEnabled());
			lcs.setLEDLevel(myCommand.getLEDLevel());
		}
		if (command instanceof DensiteGPISupportedCommand) {
			DensiteGPISupportedCommand myCommand = (DensiteGPISupportedCommand)command;
			DensiteGPISupportedAlarm dgs = (DensiteGPISupportedAlarm)alarm;
			dgs.setGPIEnabled(myCommand.isGPIEnabled());
		}
	}
    
    /**
     * Group values are not stored; setValueAt forwards group edits to the leaves instead.
     */
    private void setValueAt_ServiceAlarmGroup(Object aValue, ServiceAlarmGroup alarm, int column)
         throws UnsupportedAlarmParameterException {
        /* do nothing */
    }
    
    /**
     * Label UI that draws a one-pixel border in a twice-brightened foreground, then the normal
     * label, then a spin-down arrow 6 pixels from the right edge and vertically centred.
     */
    class _JComponent_UI extends MetalLabelUI {
	    Image imgSpinDown;
	    int wImg;
	    int hImg;
	    boolean locked;
	    _JComponent_UI() {
	        locked = false;
	        imgSpinDown = MTBeanConstants.spinDown.getImage();
	        wImg = imgSpinDown.getWidth(null);
	        hImg = imgSpinDown.getHeight(null);                
	    }
            
	    @Override
	    public void paint(Graphics g, JComponent c) {
	        g.setColor( c.getForeground().brighter().brighter() );
	        g.drawRect(0, 0, c.getWidth()-1, c.getHeight()-1);
            super.paint(g, c);
	        // The arrow is skipped when the image is missing, has zero width or height, or locked
	        // is set.
	        if (imgSpinDown != null && wImg != 0 && hImg != 0 && !locked) {
	            g.drawImage( imgSpinDown, c.getWidth() - wImg - 6, (c.getHeight()-hImg)/2, null );
	        }
	    }
	}
	    
    public boolean isLedFollowOverall() {
        return ledFollowOverall;
    }
    
    /**
     * Changing the mode immediately rewrites the alarms through updateOverallChange.
     */
    public void setLedFollowOverall(boolean ledFollowOverall) {
        this.ledFollowOverall = ledFollowOverall;
        updateOverallChange();
    }
   
	/**
	 * Cell editor that builds a new combo for each edited cell, holding the choices valid for that
	 * alarm and column, and rewires DefaultCellEditor's component and delegate to it.
	 */
	private class AlarmCellEditor extends DefaultCellEditor {

		private static final long serialVersionUID = 2596012949382454721L;

		public AlarmCellEditor(JComboBox comboBox) {
			super(comboBox);
		}
		
		/**
		 * Replaces DefaultCellEditor's protected editorComponent and delegate, so
		 * getCellEditorValue and stopping the edit work on the new combo. The delegate listens to
		 * the combo's actions, so picking an item ends the edit.
		 */
		public void setComponent(JComboBox comboBox) {
	        editorComponent = comboBox;
	        comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE); //$NON-NLS-1$
	        delegate = new EditorDelegate() {

				private static final long serialVersionUID = 8096044985643437421L;

				public void setValue(Object value) { 
	                comboBox.setSelectedItem(value);
	            }

	            public Object getCellEditorValue() {
	                return comboBox.getSelectedItem();
	            }

	            // Mouse drags do not select the cell; every other event does.
	            public boolean shouldSelectCell(EventObject anEvent) {
	                if (anEvent instanceof MouseEvent) { 
	                    MouseEvent e = (MouseEvent)anEvent; 
	                    return e.getID() != MouseEvent.MOUSE_DRAGGED; 
	                } 
	                return true; 
	            } 

	            public boolean stopCellEditing() {
	                // For an editable combo, the typed text is committed by sending the combo an
	                // action before editing stops.
	                if (comboBox.isEditable()) { 
	                    comboBox.actionPerformed(new ActionEvent(AlarmCellEditor.this, 0, "")); //$NON-NLS-1$
	                }
	                return super.stopCellEditing(); 
	            } 
	        };
	        
	        comboBox.addActionListener(delegate);
	    }
		
		
		public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
			JComboBox cmb = null;
			// Level cells carry {key, level}; the key finds the alarm through nameToRowMap and
			// allList.
			if (value instanceof Object[]) {
				Object obj [] = (Object [])value;
				Number indexOfAlarm = (Number)nameToRowMap.get(obj[0]);
				Object x = allList.get(indexOfAlarm.intValue());
				if (x instanceof ServiceAlarm2) {
					ServiceAlarm2 alarm = (ServiceAlarm2)x;
					// Passthrough alarms get -1 and -2, the LED column gets -1, 20, 30, and any
					// other level column gets -1, 20, 25, 30. Example: a non-passthrough alarm in
					// the overall column offers four choices.
					if (alarm.isLogPassthrough()) {
						cmb = new JComboBox(DISABLED_PASSTHROUGH);
					} else {
						if (idx_led != NOT_SUPPORTED) {
							// Compares the table's column with idx_led directly, relying on the
							// identity IDX_COLUMN mapping.
							if (column == idx_led) {
								cmb = new JComboBox(DISABLED_WARNING_ERROR);
							} else {
								cmb = new JComboBox(DISABLED_WARNING_MAJOR_ERROR);
							}
						} else {
							cmb = new JComboBox(DISABLED_WARNING_MAJOR_ERROR);
						}
					}
					if (obj.length >= 2 && obj[1] instanceof Byte) {
						// The Byte level is converted to Integer because the combo items are
						// Integers and a Byte never equals an Integer.
						cmb.setSelectedItem(new Integer(((Byte)obj[1]).intValue()));
					} 
				}
			} else {
				// Group cells get every choice after a leading null, which stays selected so
				// nothing is pushed to the children until a value is picked.
				cmb = new JComboBox();
				cmb.addItem(null);
				cmb.addItem(DISABLED_WARNING_MAJOR_ERROR[0]);
				cmb.addItem(DISABLED_WARNING_MAJOR_ERROR[1]);
				cmb.addItem(DISABLED_WARNING_MAJOR_ERROR[2]);
				cmb.addItem(DISABLED_WARNING_MAJOR_ERROR[3]);
				cmb.addItem(DISABLED_PASSTHROUGH[1]);
				cmb.setSelectedIndex(0);
			}
			// Every combo uses AlarmRenderer's item renderer, and setComponent rewires this editor
			// to the new combo.
			cmb.setRenderer(AlarmRenderer.getInstance());
			setComponent(cmb);
			return cmb;
		}
		
	}
	
	/**
	 * Base renderer for level columns. An array value is drawn by AlarmRenderer when the subclass
	 * hook says the alarm supports the feature, and a group is drawn as a "Set all" button.
	 * Anything else, such as the null of an unsupported cell, shows "N/A". The base hooks return
	 * false, so only subclasses show levels.
	 */
	private class ErrorLevelCellRenderer implements TableCellRenderer {

		private static final long serialVersionUID = -8111453080495475069L;

		public Component getTableCellRendererComponent(JTable table,Object value,
				boolean isSelected, boolean hasFocus, int row, int column) 
		{
			if (value instanceof Object[]) {
				Object obj [] = (Object [])value;
				Number indexOfAlarm = (Number)nameToRowMap.get(obj[0]);
				// A key with no known row is drawn as passthrough, -2, and unlocked.
				if (indexOfAlarm == null) {
					JComponent jComp = (JComponent)
							AlarmRenderer.getInstance().getTableCellRendererComponent(table,
			                new Byte((byte)-2), 
			                isSelected, hasFocus, row, column);
					compUI.locked = false;
					return jComp;
				}
				Object x = allList.get(indexOfAlarm.intValue());
				if (x instanceof ServiceAlarm2) {
					ServiceAlarm2 alarm = (ServiceAlarm2)x;
					try {
						if (isParameterSupported(alarm, column, value)) {
							JComponent jComp = (JComponent)AlarmRenderer.getInstance().
								getTableCellRendererComponent(table, obj[1], isSelected, hasFocus, row, column);
							// Set right after the component is built, so the shared compUI.locked
							// holds this cell's lock state.
							compUI.locked = isParameterLocked(alarm, column, value);
							return jComp;
						}
					} catch (UnsupportedAlarmParameterException ex) {
						log.error( "ErrorLevelCellRenderer.getTableCellRendererComponent", ex ); //$NON-NLS-1$
					}
				}
				// An empty label is drawn when the support check fails, throws or the node is not
				// a leaf.
				return new JLabel();
			}
			
			if( value instanceof ServiceAlarmGroup ) {
				return new JButton("Set all"); //$NON-NLS-1$
			}
		
			TableCellRenderer renderer =
				table.getDefaultRenderer(String.class);
		    return renderer.getTableCellRendererComponent(table,
		            "N/A", isSelected, hasFocus, row, column); //$NON-NLS-1$
		}
		
		protected boolean isParameterSupported(ServiceAlarm2 alarm, int column, Object value) 
			throws UnsupportedAlarmParameterException
		{
			return false;
		}
		
		protected boolean isParameterLocked(ServiceAlarm2 alarm, int column, Object value) 
			throws UnsupportedAlarmParameterException
		{
			return false;
		}
	}
	
	/**
	 * LED cells are shown for LED-capable alarms and marked locked when the LED level is locked.
	 */
	class ErrorLevelCellRenderer_LED extends ErrorLevelCellRenderer {
		private static final long serialVersionUID = 1503666029173874008L;

		protected boolean isParameterSupported(ServiceAlarm2 alarm, int column, Object value) 
				throws UnsupportedAlarmParameterException
		{
			return alarm.isLEDControlSupported();
		}
		
		protected boolean isParameterLocked(ServiceAlarm2 alarm, int column, Object value) 
			throws UnsupportedAlarmParameterException
		{
			return alarm.isLEDControlSupported() && alarm.isLEDLevelLocked();
		}
	}
	
	/**
	 * Overall cells are shown for alarms with overall status control and are never marked locked.
	 */
	class ErrorLevelCellRenderer_Overall extends ErrorLevelCellRenderer {
		
		private static final long serialVersionUID = 6055812920963527235L;

		protected boolean isParameterSupported(ServiceAlarm2 alarm, int column, Object value) 
				throws UnsupportedAlarmParameterException
		{
			return alarm.isOverallStatusControlSupported();
		}
	}
	
	/**
	 * GSM cells are shown for alarms with log control and are never marked locked.
	 */
	class ErrorLevelCellRenderer_GSM extends ErrorLevelCellRenderer {
		
		private static final long serialVersionUID = -2275170964301659557L;

		protected boolean isParameterSupported(ServiceAlarm2 alarm, int column, Object value) 
				throws UnsupportedAlarmParameterException
		{
			return alarm.isLogControlSupported();
		}
	}
}
