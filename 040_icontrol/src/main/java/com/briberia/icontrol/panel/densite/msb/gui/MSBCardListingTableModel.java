/*
 * Shows a set of MSB card button models as rows of a Swing table. The column layout is chosen only
 * when the card revision arrives through notifyCardRevision, and until then the table reports no
 * columns. addModel registers this object for each model's property events and stores the model in
 * orderedModels, whose array index is the row; the black/silence model is kept apart and shown as
 * the last row. Cell reads come straight from the models, but cell edits are not written back:
 * they are forwarded to the PanelConfigListener. Property events refresh every row and are passed
 * on to an optional TableModelContentsListener, and the ASI column header carries an "All"
 * checkbox wired to the same listener.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.panel.densite.msb.MSBLabels;
import com.briberia.icontrol.panel.densite.msb.PanelConfigListener;
import com.briberia.icontrol.panel.densite.msb.model.AudioSelectionControl;
import com.briberia.icontrol.panel.densite.msb.model.MSBBlackSilenceButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBOrderedModelsClass;
import com.briberia.icontrol.panel.densite.msb.model.MSBVideoButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.SDISelectionControl;
import com.briberia.icontrol.panel.densite.msb.model.VideoSelectionControl;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Row r below rowCount-1 reads orderedModels.models[r], and row rowCount-1 is the silence row,
 * which reads slot 20. Every IDX_ field is -1 until notifyCardRevision assigns it, and -1 matches
 * no real column, so branches for absent columns are never reached.
 */
public class MSBCardListingTableModel extends AbstractTableModel 
		implements PropertyChangeListener {
	
	// Column indexes; assigned once the card revision is known
	int IDX_SELECTION = -1;
	int IDX_SLOT = -1;
	int IDX_NAME = -1;
	int IDX_TITLE = -1;
	int IDX_LABEL = -1;
	int IDX_STATUS = -1;
	
	int IDX_SCAN = -1;
	
	int IDX_AUDIO_SRC = -1;
	int IDX_AUDIO_DEST = -1;
	
	int IDX_SDI = -1;
	/**
	 * Stays -1 for revision 1, which has no ASI column, so the DVB branches in getValueAt,
	 * setValueAt and isCellEditable never match there.
	 */
	int IDX_DVB = -1;
	
	int IDX_AP_SETUP = -1;
	int IDX_L21_SETUP = -1;
	int IDX_VBI_SETUP = -1;
	
	int IDX_EXCLUDED = -1;

	/**
	 * Revision 1 headers, 14 entries, in the same order as the indexes set for revision 1 and as
	 * WIDTHS_REV1.
	 */
	private static String[] columnNames1 = {"V/A", "Slot", "Short Label", "SRC ID", "Type", 
										"Status", "Scan", "Audio Source", "Audio Destination", "Video", 
										"AP Setup", "L-21 Setup", "VBI Setup", "Excluded" };
	
	/**
	 * Revision 2 headers add "ASI" at index 10 (IDX_DVB), which moves the setup and excluded
	 * columns one place right, giving 15 entries.
	 */
	private static String[] columnNames2 = {"V/A", "Slot", "Short Label", "SRC ID", "Type", 
										"Status", "Scan", "Audio Source", "Audio Destination", "Video", 
										"ASI", "AP Setup", "L-21 Setup", "VBI Setup", "Excluded" };
	/**
	 * Preferred pixel widths, applied by updateWidths in column order; each array's length must
	 * equal the header array of its revision, because updateWidths fetches one table column per
	 * entry.
	 */
	static int[] WIDTHS_REV1 = 	{30, 	25, 	70, 	50, 	60, 	
		  							50, 	60, 	90, 	110, 	80, 	
		  							90,		80,		70, 	85}; 
	static int[] WIDTHS_REV2 = 	{40, 	25, 	70, 	50, 	60, 	
									50, 	60, 	90, 	110, 	70, 	
									85,		55,		75,		60,		55}; 
	/**
	 * scanValues and SCAN_DURATIONS are parallel arrays: index i displays scanValues[i] and means
	 * SCAN_DURATIONS[i] seconds, so index 3 is "5 sec" and 5, and index 0 turns scanning off. Both
	 * must keep the same order and length.
	 */
	static String[] scanValues = new String[] { "OFF", "3 sec", "4 sec", "5 sec", "6 sec", 
							   					"7 sec", "8 sec", "9 sec", "10 sec", "11 sec", 
							   					"12 sec", "13 sec", "14 sec", "15 sec" };
	static int[] SCAN_DURATIONS = new int[] { 0, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };
	
	/**
	 * Status text: code 1 shows OK, code 3 shows Error, and any other code shows the text of
	 * STR_STATUS_DISABLED.
	 */
	static final String STR_STATUS_OK = "OK";
	static final String STR_STATUS_ERROR = "Error"; 
	static final String STR_STATUS_DISABLED = "Unknown"; 

	JTable table;
	/**
	 * models[i] is the model of row i; slots may be null, and every lookup here checks for that.
	 */
	MSBOrderedModelsClass orderedModels = new MSBOrderedModelsClass();
	
	/**
	 * Receives every edit; setValueAt does nothing while it is null, and the ASI header checkbox
	 * also calls it.
	 */
	PanelConfigListener listener;
	
	/**
	 * Shared editor combos; setValueAt reads their selected index rather than the value it is
	 * passed, so they must stay the editors of their columns.
	 */
	JComboBox destCombo;
	JComboBox srcCombo;
	JComboBox sdiCombo;
	
	/**
	 * Compared by identity in _DefaultCellEditor to decide whether the combo is filled with audio
	 * channels or with SDI signals.
	 */
	_DefaultCellEditor srcCellditor;
	_DefaultCellEditor sdiCellditor;
	
	/**
	 * Rows of the models that last reported CP_AUDIO_EVENT or CP_VIDEO_EVENT as true. They are -1
	 * before any report, and become -1 again when the reporting model is bsModel, which has no row
	 * index.
	 */
	int audioRaw = -1;
	int videoRaw = -1;

	TableModelContentsListener tableContentsListener;
	
	SelectAllTableHeaderRenderer selectAllTableHeaderRenderer_DVB;
	
	JComboBox cmbScan; 
	/**
	 * Counts rows including the silence row; addModel raises it for every accepted model, bsModel
	 * included, and removeModel lowers it.
	 */
	int rowCount = 0;
	/**
	 * -1 means no layout has been chosen; it is set once, to the first positive revision received.
	 */
	int cardRevision = -1;

	int[] WIDTHS;
	String[] columnNames;
	/**
	 * Last "all DVB" state received, kept so it can be shown once the ASI header exists.
	 */
	boolean dvbAll;
	
	/**
	 * The table is stored but not yet given this model; notifyCardRevision does that once the
	 * columns are known.
	 */
	public MSBCardListingTableModel(JTable x) {
		table = x;
	}
	
	/**
	 * Must run after the table has built its columns, since it fetches column 0 from the column
	 * model.
	 */
	private void setupCellRenderes() {
		MSBConfigPanelTableRenderer cellRenderer = new MSBConfigPanelTableRenderer(this);
		table.getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
	}
	
	public void setTableModelContentsListener(TableModelContentsListener l) { tableContentsListener = l; }
	
	/**
	 * Returns null for rows past the end of the model array; rows inside it can also hold null.
	 */
	public MSBGenericButtonModel getMSBModel(int row) {
		if (row < orderedModels.models.length) return orderedModels.models[row];
		else return null;
	}
	
	public int getVideoRow() { return videoRaw; }
	public int getAudioRow() { return audioRaw; }
	
	/**
	 * Every model is registered for the label, name, title, status, scan and excluded events, and
	 * also for the extra events of each control interface it implements. A model that implements
	 * several interfaces gets every matching set.
	 */
	public void addModel(MSBGenericButtonModel model) {
		PropertyChangeSupport support = model.getClientPropertyHandler();
		
		support.addPropertyChangeListener("LABEL_EVENT", this);
		support.addPropertyChangeListener("NAME_EVENT", this);
		support.addPropertyChangeListener("TITLE_EVENT", this);
		support.addPropertyChangeListener("STATUS_EVENT", this);
		
		support.addPropertyChangeListener("SCAN_DURATION_EVENT", this);
		support.addPropertyChangeListener("EXCLUDED_EVENT", this);
		
		if (model instanceof AudioSelectionControl) {
			support.addPropertyChangeListener("CHANNELS_EVENT", this);
			support.addPropertyChangeListener("SOURCE_EVENT", this);
			support.addPropertyChangeListener("DESTINATION_EVENT", this);
			support.addPropertyChangeListener("CP_AUDIO_EVENT", this);
		}
		if (model instanceof VideoSelectionControl) {
			support.addPropertyChangeListener("SETUP_AP_EVENT", this);
			support.addPropertyChangeListener("SETUP_L21_EVENT", this);
			support.addPropertyChangeListener("SETUP_VBI_EVENT", this);
			support.addPropertyChangeListener("CP_VIDEO_EVENT", this);
		}
		if (model instanceof SDISelectionControl) {
			support.addPropertyChangeListener("SIGNALS_EVENT", this);
			support.addPropertyChangeListener("SIGNALS_EVENT", this);
			support.addPropertyChangeListener("CP_AUDIO_EVENT", this);
			support.addPropertyChangeListener("CP_VIDEO_EVENT", this);
			support.addPropertyChangeListener("DVB_SUPPORT_EVENT", this);
			support.addPropertyChangeListener("DVB_ENABLE_EVENT", this);
		}
		if (model instanceof MSBBlackSilenceButtonModel) {
			support.addPropertyChangeListener("CP_AUDIO_EVENT", this);
			support.addPropertyChangeListener("CP_VIDEO_EVENT", this);
		
			// The black/silence model is added to orderedModels and counted as a row, but no
			// insert event is fired; its row is served by the fixed silence branch of getValueAt.
			bsModel = (MSBBlackSilenceButtonModel)model;
			orderedModels.addModel(bsModel);
			rowCount++;
		}
		else {
			int rowIndex = orderedModels.addModel(model);
			if (rowIndex == -1) return;
			rowCount++;
			fireTableRowsInserted(rowIndex, rowIndex);
		}
	}
	
	/**
	 * Removes the model's listeners first and then its row; if orderedModels does not hold the
	 * model, only the listeners are removed and the row count stays the same.
	 */
	public void removeModel(MSBGenericButtonModel model) {
		removeModelPropertyListeners(model);

		int rowIndex = orderedModels.removeModel(model);
		if (rowIndex == -1) return;
		
		rowCount--;
		fireTableRowsDeleted(rowIndex, rowIndex);
	}
	
	/**
	 * Detaches every stored model and then bsModel, and drops the listener, the model store and
	 * the table. After this, any method that reads orderedModels or table can no longer be used.
	 */
	public void cleanup() {
		for (int i=0 ; i<orderedModels.models.length ; i++) {
			if (orderedModels.models[i] != null) {
				MSBGenericButtonModel model = orderedModels.models[i];
				if (model != null) {
					removeModel(model);
					// Clears the slot directly, in addition to whatever removeModel did.
					orderedModels.models[i] = null;
				}
			}
		}

		removeModel(bsModel);

		if (listener != null) listener = null;
		
		if (orderedModels != null) {
			if (orderedModels.models != null) orderedModels.models = null;
			orderedModels = null;
		}
		
		if (table != null) {
			table = null;
		}
	}
	
	/**
	 * Mirrors the registrations made in addModel, event name by event name, and finally also
	 * removes any registration that was made without a property name.
	 */
	private void removeModelPropertyListeners(MSBGenericButtonModel model) {
		if (model == null) return;
		
		PropertyChangeSupport support = model.getClientPropertyHandler();
		
		support.removePropertyChangeListener("LABEL_EVENT", this);
		support.removePropertyChangeListener("NAME_EVENT", this);
		support.removePropertyChangeListener("TITLE_EVENT", this);
		support.removePropertyChangeListener("STATUS_EVENT", this);
		
		support.removePropertyChangeListener("SCAN_DURATION_EVENT", this);
		support.removePropertyChangeListener("EXCLUDED_EVENT", this);
		
		if (model instanceof AudioSelectionControl) {
			support.removePropertyChangeListener("CHANNELS_EVENT", this);
			support.removePropertyChangeListener("SOURCE_EVENT", this);
			support.removePropertyChangeListener("DESTINATION_EVENT", this);
			support.removePropertyChangeListener("CP_AUDIO_EVENT", this);
		}
		if (model instanceof VideoSelectionControl) {
			support.removePropertyChangeListener("SETUP_AP_EVENT", this);
			support.removePropertyChangeListener("SETUP_L21_EVENT", this);
			support.removePropertyChangeListener("SETUP_VBI_EVENT", this);
			support.removePropertyChangeListener("CP_VIDEO_EVENT", this);
		}
		if (model instanceof SDISelectionControl) {
			support.removePropertyChangeListener("SIGNALS_EVENT", this);
			support.removePropertyChangeListener("SIGNALS_EVENT", this);
			support.removePropertyChangeListener("CP_AUDIO_EVENT", this);
			support.removePropertyChangeListener("CP_VIDEO_EVENT", this);
			support.removePropertyChangeListener("DVB_SUPPORT_EVENT", this);
			support.removePropertyChangeListener("DVB_ENABLE_EVENT", this);
		}
		if (model instanceof MSBBlackSilenceButtonModel) {
			support.removePropertyChangeListener("CP_AUDIO_EVENT", this);
			support.removePropertyChangeListener("CP_VIDEO_EVENT", this);

		}
		support.removePropertyChangeListener(this);
	}
	
	/**
	 * With no revision there is no header array, so the table sees zero columns.
	 */
	public int getColumnCount() { 
		if (cardRevision == -1) return 0;
		
		return columnNames.length;
	}
	public int getRowCount() { return rowCount; }
	
	public String getColumnName(int col) {
		if (cardRevision == -1) return null;
		
		return columnNames[col];
	}
	
	/**
	 * Boolean columns make JTable use its checkbox renderer and editor; text columns, column 0 and
	 * any other index get the superclass type, Object.
	 */
	public Class getColumnClass(int col) {
		if (col==IDX_SLOT || col==IDX_NAME || col==IDX_TITLE || col==IDX_LABEL || 
				col==IDX_STATUS || col==IDX_AUDIO_SRC || col==IDX_AUDIO_DEST || col==IDX_SDI) 
			return super.getColumnClass(col);
		else if (col==IDX_DVB || col==IDX_AP_SETUP || 
					col==IDX_L21_SETUP || col==IDX_VBI_SETUP || col==IDX_EXCLUDED) 
			return Boolean.FALSE.getClass();
		else 
			return super.getColumnClass(col);
	}
	
	/**
	 * Rows below the last read their model by index, and the last row is the silence row. Cells no
	 * branch covers, and rows whose model slot is null, return null.
	 */
	public Object getValueAt(int row, int col) {
		if (row < rowCount-1) {
			// data handled by one of the MSBModels
			MSBGenericButtonModel model = orderedModels.models[row]; 
			if (model != null) {
				if (col == IDX_SLOT) return String.valueOf(model.getSlot());
				else if (col == IDX_NAME) return model.getName();
				else if (col == IDX_TITLE) return model.getTitle();
				else if (col == IDX_LABEL) return model.getLabel();
				else if (col == IDX_STATUS) {
					String str = null;
					if (model.getStatus() == 1)
						str = STR_STATUS_OK;
					else if (model.getStatus() == 3)
						str = STR_STATUS_ERROR;
					else str = STR_STATUS_DISABLED;
					
					return str; 
				}
				else if (col == IDX_SCAN) {
					// Converts seconds into an index of scanValues: a duration of 5 matches
					// SCAN_DURATIONS[3], so the cell shows "5 sec". When nothing matches, the raw
					// value is kept and used as the index if it is below 14; otherwise OFF is
					// shown.
					int scanVal = model.getScanDuration();
					for (int i=0 ; i<SCAN_DURATIONS.length ; i++) {
						if (SCAN_DURATIONS[i] == scanVal) {
							scanVal = i;
							break;
						}
					}
					if (scanVal < scanValues.length) return scanValues[scanVal];
					else return scanValues[0];
				}
				else if (col == IDX_AUDIO_SRC) {
					if (model instanceof AudioSelectionControl) {
						AudioSelectionControl mdl = (AudioSelectionControl)model;
						// Channel list 0 is the source side; the cell shows the channel name at
						// the model's selected index.
						return mdl.getChannels(0)[mdl.getSelectedChannel(0)];
					}
					else return "";					
				}
				else if (col == IDX_AUDIO_DEST) {
					if (model instanceof AudioSelectionControl) {
						AudioSelectionControl mdl = (AudioSelectionControl)model;
						// Channel list 1 is the destination side, read the same way as the source.
						return mdl.getChannels(1)[mdl.getSelectedChannel(1)];
					}
					else return "";
				}
				else if (col == IDX_SDI) {
					if (model instanceof SDISelectionControl) {
						SDISelectionControl mdl = (SDISelectionControl)model;
						// Signal group 16 is the SDI selection, used here, in setValueAt and in
						// the editor. When there is no list, or the selection is out of range, the
						// cell falls back to "SDI".
						String[] signals = mdl.getSignals(16);
						if (signals != null) {
							int signal = mdl.getSelectedSignal(16);
							if (signal < signals.length) return signals[signal];
						}
						return "SDI";
					}
					else if (model instanceof MSBVideoButtonModel) {
						// Video button models that are not SDI controls still display their
						// selected signal name, but isCellEditable keeps the cell read-only for
						// them.
						return ((MSBVideoButtonModel)model).getSelectedSignalName();
					}
					else return "";					
				}
				else if (col == IDX_DVB) {
					if (model instanceof SDISelectionControl) {
						SDISelectionControl mdl = (SDISelectionControl)model;
						// When DVB is unsupported the cell is unchecked whatever the enabled flag
						// says.
						if (mdl.isDVBSupported())
							return mdl.isDVBEnabled() ? Boolean.TRUE : Boolean.FALSE;
						else
							return Boolean.FALSE;
					}
					else return Boolean.FALSE;
				}
				else if (col == IDX_AP_SETUP) {
					if (model instanceof VideoSelectionControl) {
						VideoSelectionControl mdl = (VideoSelectionControl)model;
						return mdl.getSetup_AP() ? Boolean.TRUE : Boolean.FALSE;
					}
					else return Boolean.FALSE;
				}
				else if (col == IDX_L21_SETUP) {
					if (model instanceof VideoSelectionControl) {
						VideoSelectionControl mdl = (VideoSelectionControl)model;
						return mdl.getSetup_L21() ? Boolean.TRUE : Boolean.FALSE;
					}
					else return Boolean.FALSE;
				}
				else if (col == IDX_VBI_SETUP) {
					if (model instanceof VideoSelectionControl) {
						VideoSelectionControl mdl = (VideoSelectionControl)model;
						return mdl.getSetup_VBI() ? Boolean.TRUE : Boolean.FALSE;
					}
					else return Boolean.FALSE;
				}
				else if (col == IDX_EXCLUDED) {
					return model.isExcluded() ? Boolean.TRUE : Boolean.FALSE;
				}
			}
		}
		else if (row == rowCount-1) {
			// Last Row - Silence.
			MSBGenericButtonModel model = orderedModels.models[20];
			// The silence row shows text only in the slot and name columns and its audio
			// destination; every other cell is null.
			if (col == IDX_SLOT) return "Silence";
			else if (col == IDX_NAME) return "Silence";
			else if (col == IDX_TITLE) return null;
			else if (col == IDX_LABEL) return null;
			else if (col == IDX_AUDIO_DEST) {
				if (model instanceof AudioSelectionControl) {
					AudioSelectionControl mdl = (AudioSelectionControl)model;
					return mdl.getChannels(1)[mdl.getSelectedChannel(1)];
				}
			}			
		}
		
		return null;
	}
	
	/**
	 * Edits are not applied to the models but sent to the listener. The table changes only when a
	 * model then fires a property event, which propertyChange turns into a row refresh.
	 */
	public void setValueAt(Object value, int row, int col) {
		if (listener == null) return;
		
		if (row < rowCount-1) {
			// data handled by one of the MSBModels
			MSBGenericButtonModel model = orderedModels.models[row]; 
			if (model != null) {
				if (col == IDX_SCAN) {
					// The combo's index becomes seconds, so index 3 sends 5; the value passed in
					// is not used for this column.
					int scanDuration = cmbScan.getSelectedIndex();
					listener.setScanDuration(model, SCAN_DURATIONS[scanDuration]);
				}
				else if (col == IDX_AP_SETUP) {
					if (model instanceof VideoSelectionControl) {
						// Setup index 0 is AP, 1 is L-21 and 2 is VBI, matching the three setup
						// columns.
						listener.setSetup(model, 0, ((Boolean)value).booleanValue());
					}
				}
				else if (col == IDX_L21_SETUP) {
					if (model instanceof VideoSelectionControl) {
						listener.setSetup(model, 1, ((Boolean)value).booleanValue());
					}
				}
				else if (col == IDX_VBI_SETUP) {
					if (model instanceof VideoSelectionControl) {
						listener.setSetup(model, 2, ((Boolean)value).booleanValue());
					}
				}
				else if (col == IDX_AUDIO_SRC) {
					if (model instanceof AudioSelectionControl) {
						AudioSelectionControl mdl = (AudioSelectionControl)model;
						// A selection is sent only when the combo differs from the model's current
						// channel, so closing the editor without a change sends nothing.
						if (mdl.getSelectedChannel(0) != srcCombo.getSelectedIndex()) 
							listener.setSelection(model, 0, srcCombo.getSelectedIndex());
					}
				}
				else if (col == IDX_AUDIO_DEST) {
					if (model instanceof AudioSelectionControl) {
						AudioSelectionControl mdl = (AudioSelectionControl)model;
						if (mdl.getSelectedChannel(1) != destCombo.getSelectedIndex())
							listener.setSelection(model, 1, destCombo.getSelectedIndex());
					}
				}
				else if (col == IDX_SDI) {
					if (model instanceof SDISelectionControl) {
						SDISelectionControl mdl = (SDISelectionControl)model;
						// Uses signal group 16, the same one getValueAt displays.
						if (mdl.getSelectedSignal(16) != sdiCombo.getSelectedIndex())
							listener.setSelection(model, 16, sdiCombo.getSelectedIndex());
					}
				}
				else if (col == IDX_DVB) {
					if (model instanceof SDISelectionControl) {
						SDISelectionControl mdl = (SDISelectionControl)model;
						if (mdl.isDVBSupported()) {
							// DVB requests are sent only for models that report support;
							// isCellEditable already blocks the other rows.
							listener.setDVBEnabled(model, ((Boolean)value).booleanValue());
						}
					}
				}
				else if (col == IDX_EXCLUDED) {
					listener.setExcluded(model, ((Boolean)value).booleanValue());
				}
			}
		}
		else if (row == rowCount-1) {
			// Last Row - Silence.
			MSBGenericButtonModel model = orderedModels.models[20];
			// The silence row can change only its audio destination, and it is compared against
			// the model the same way as on regular rows.
			if (model instanceof AudioSelectionControl) {
				AudioSelectionControl mdl = (AudioSelectionControl)model;
				if (mdl.getSelectedChannel(1) != destCombo.getSelectedIndex())
					listener.setSelection(model, 1, destCombo.getSelectedIndex());
			}
		}
	}
	
	/**
	 * Editability follows the control interfaces of each row's model, so the same column can be
	 * editable in one row and not in another. Scan and excluded are editable on every regular row,
	 * and only the audio destination on the silence row.
	 */
	public boolean isCellEditable(int row, int col) {
		if (row < rowCount-1) {
			if (col == IDX_SCAN || col == IDX_EXCLUDED) return true;
			else if (col==IDX_AUDIO_SRC || col==IDX_AUDIO_DEST) {
				MSBGenericButtonModel model = orderedModels.models[row];
				if (model instanceof AudioSelectionControl) return true;
				else return false;
			}
			else if (col==IDX_AP_SETUP || col==IDX_L21_SETUP || col==IDX_VBI_SETUP) {
				MSBGenericButtonModel model = orderedModels.models[row];
				if (model instanceof VideoSelectionControl) return true;
				else return false;
			}
			else if (col == IDX_SDI) {
				MSBGenericButtonModel model = orderedModels.models[row];
				if (model instanceof SDISelectionControl) return true;
				else return false;
			}
			else if (col == IDX_DVB) {
				MSBGenericButtonModel model = orderedModels.models[row];
				if (model instanceof SDISelectionControl) {
					SDISelectionControl mdl = (SDISelectionControl)model;
					return mdl.isDVBSupported();
				}
				else return false;
			}
			else return false;
		}
		else if (row == rowCount-1) {
			if (col==IDX_AUDIO_DEST) return true;
			else return false;
		}
			
		
		return false;
	}
	
	/**
	 * Needs the column indexes and the table's columns to exist. The scan and destination combos
	 * get fixed items here, while the source and SDI combos start empty and are refilled for each
	 * row by _DefaultCellEditor.
	 */
	private void initListingColumns() {
		cmbScan = new JComboBox();
		cmbScan.setFont(MTBeanConstants.fnt10);
		for (int i=0 ; i<scanValues.length; i++) cmbScan.addItem(scanValues[i]);
		
		table.getColumnModel().getColumn(IDX_SCAN).setCellEditor(new DefaultCellEditor(cmbScan));

		destCombo = new JComboBox();
		destCombo.setFont(MTBeanConstants.fnt10);
		for (int i=0 ; i<MSBLabels.AES_STR.length; i++) destCombo.addItem(MSBLabels.AES_STR[i]);
		
		table.getColumnModel().getColumn(IDX_AUDIO_DEST).setCellEditor(new DefaultCellEditor(destCombo));

		srcCombo = new JComboBox();
		srcCombo.setFont(MTBeanConstants.fnt10);
		srcCellditor = new _DefaultCellEditor(srcCombo);
		table.getColumnModel().getColumn(IDX_AUDIO_SRC).setCellEditor(srcCellditor);
		
		sdiCombo = new JComboBox();
		sdiCombo.setFont(MTBeanConstants.fnt10);
		sdiCellditor = new _DefaultCellEditor(sdiCombo);
		table.getColumnModel().getColumn(IDX_SDI).setCellEditor(sdiCellditor);
	}
	
	/**
	 * Black/silence model, kept apart so propertyChange does not look for it among the row models.
	 */
	MSBBlackSilenceButtonModel bsModel; 
	
	/**
	 * Finds the sender's row by scanning the model array for the same object; the row stays -1 for
	 * bsModel and for unknown senders. A true CP_AUDIO_EVENT or CP_VIDEO_EVENT records that row,
	 * and a false value leaves the previous row in place.
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		MSBGenericButtonModel model = (MSBGenericButtonModel)pce.getSource();

		int row = -1;
		if (model != bsModel) 
			for (int i=0 ; i<orderedModels.models.length ; i++) {
				if (orderedModels.models[i] == model) {
					row = i;
					break;
				}
			}

		if (pce.getPropertyName().equals("CP_AUDIO_EVENT")) {
			if (pce.getNewValue().equals(Boolean.TRUE)) {
				if (audioRaw != row) {
					audioRaw = row;
				}
			}
		}
		else if (pce.getPropertyName().equals("CP_VIDEO_EVENT")) {
			if (pce.getNewValue().equals(Boolean.TRUE)) {
				if (videoRaw != row) {
					videoRaw = row;
				}
			}
		}

		// Refreshes rows 0 through rowCount whatever the event, so rows other than the sender's,
		// including the silence row, are redrawn too.
		fireTableRowsUpdated(0, rowCount);

		if (tableContentsListener != null) tableContentsListener.cellUpdated(pce);
	}
	
	/**
	 * Combo editor whose items depend on the row: each time editing starts, it clears the combo
	 * and refills it from that row's model. The casts rely on isCellEditable, which admits only
	 * AudioSelectionControl rows to the source column and only SDISelectionControl rows to the SDI
	 * column.
	 */
	class _DefaultCellEditor extends DefaultCellEditor {
		public _DefaultCellEditor(JComboBox x) {
			super(x);
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {

			JComboBox cmb = (JComboBox)super.getTableCellEditorComponent(table, value, isSelected, row, column);
			
			MSBGenericButtonModel model = orderedModels.models[row];
			if (model != null) {
				if (this == srcCellditor) {
					AudioSelectionControl mdl = (AudioSelectionControl)model;
					cmb.removeAllItems();
					String[] channels = mdl.getChannels(0);
					for (int i=0 ; i<channels.length ; i++) cmb.addItem(channels[i]);
					int selection = mdl.getSelectedChannel(0);
					// The model's selection is applied only when it lies inside the list;
					// otherwise the combo keeps the selection it had after refilling.
					if (selection < channels.length) cmb.setSelectedIndex(selection);
				}
				else if (this == sdiCellditor) {
					SDISelectionControl mdl = (SDISelectionControl)model;
					cmb.removeAllItems();
					String[] signals = mdl.getSignals(16);
					// A missing signal list leaves the combo empty.
					if (signals == null) signals = new String[0];
					for (int i=0 ; i<signals.length ; i++) cmb.addItem(signals[i]);
					int selection = mdl.getSelectedSignal(16);
					if (selection < signals.length) cmb.setSelectedIndex(selection);
				}
			}

			return cmb;
		}
	}
	
	/**
	 * Puts the checkbox header on the ASI column and a click listener on the whole header. Clicks
	 * on other columns are filtered out by checking which renderer the clicked column uses.
	 */
	void initDVBHeaderRenderer() {
		selectAllTableHeaderRenderer_DVB = new SelectAllTableHeaderRenderer(); 
		
		table.getColumnModel().getColumn(IDX_DVB).setHeaderRenderer(selectAllTableHeaderRenderer_DVB);
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				selectAllStatusChanged(me);
			}
		});
		
	}

	/**
	 * Maps the click to a column and hands it on only when that column's header uses the ASI
	 * renderer.
	 */
	private void selectAllStatusChanged(MouseEvent me) {
		int column = table.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()));
		TableCellRenderer tcr = table.getColumnModel().getColumn(column).getHeaderRenderer();
		if (tcr == selectAllTableHeaderRenderer_DVB) {   // Only the DVB column uses this header renderer
			selectAllTableHeaderRenderer_DVB.toggleSelectAllStatus(me, table.getTableHeader().getHeaderRect(column));
		}
	}
	
	/**
	 * Always stores the state, but updates the header only for revision 2. A state received before
	 * any revision is applied when notifyCardRevision builds the header.
	 */
	public void notifyDVBEnabled(boolean all) {
		dvbAll = all;		

		if (cardRevision != 2) return;

		selectAllTableHeaderRenderer_DVB.processSelection(dvbAll);
	}

	class SelectAllTableHeaderRenderer implements TableCellRenderer {

		JCheckBox chk = new JCheckBox("All");
		JPanel pnl = new JPanel();
		boolean selection = false;
		
		SelectAllTableHeaderRenderer() {
			chk.setFont(MTBeanConstants.fnt11);
			JLabel lbl = new JLabel("ASI");
			lbl.setFont(MTBeanConstants.fnt11);
			pnl.add(lbl);
			pnl.add(chk);
		}

		/**
		 * Every header cell renders the same panel, so the click is made relative to the header
		 * cell and tested against the checkbox bounds from its last layout. A hit asks the
		 * listener, with a null model, for the opposite of the last state; the checkbox itself
		 * changes only when processSelection is called back.
		 */
		void toggleSelectAllStatus(MouseEvent me, Rectangle rect) {
			int x = me.getX() - rect.x;
			int y = me.getY() - rect.y;

			if (x >= chk.getLocation().x && x < chk.getLocation().x + chk.getWidth()
					&& y >= chk.getLocation().y && y < chk.getLocation().y + chk.getHeight()) {
				listener.setDVBEnabled(null, !selection);
			}
		}
		
		/**
		 * The header paints the shared panel only when it repaints, so it is repainted here to
		 * show the new checkbox state.
		 */
		void processSelection(boolean b) {
			selection = b;
			chk.setSelected(selection);
			
			table.getTableHeader().resizeAndRepaint();
		}
		
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			return pnl;
		}
	}
	
	/**
	 * Only the first positive revision takes effect; later calls and values of zero or less are
	 * ignored. Revision 1 gets the 14-column layout, and every other revision gets the 15-column
	 * layout with ASI at index 10.
	 */
	public void notifyCardRevision(int rev) {
		if (cardRevision == -1 && rev > 0) {
			cardRevision = rev;

			if (rev == 1) {
				IDX_SELECTION = 0;
				IDX_SLOT = 1;
				IDX_NAME = 2;
				IDX_TITLE = 3;
				IDX_LABEL = 4;
				IDX_STATUS = 5;
				IDX_SCAN = 6;
				IDX_AUDIO_SRC = 7;
				IDX_AUDIO_DEST = 8;
				IDX_SDI = 9;
				IDX_AP_SETUP = 10;
				IDX_L21_SETUP = 11;
				IDX_VBI_SETUP = 12;
				IDX_EXCLUDED = 13;
				
				columnNames = columnNames1;
				WIDTHS = WIDTHS_REV1;
			}
			else {
				IDX_SELECTION = 0;
				IDX_SLOT = 1;
				IDX_NAME = 2;
				IDX_TITLE = 3;
				IDX_LABEL = 4;
				IDX_STATUS = 5;
				IDX_SCAN = 6;
				IDX_AUDIO_SRC = 7;
				IDX_AUDIO_DEST = 8;
				IDX_SDI = 9;
				IDX_DVB = 10;
				IDX_AP_SETUP = 11;
				IDX_L21_SETUP = 12;
				IDX_VBI_SETUP = 13;
				IDX_EXCLUDED = 14;
				
				columnNames = columnNames2;
				WIDTHS = WIDTHS_REV2;
			}

			// Setting the model makes the table build its columns from getColumnCount and
			// getColumnName. This must happen after the indexes and names are set, and before
			// editors, renderers and widths are attached to those columns.
			table.setModel(this);
			table.doLayout();

			initListingColumns();
			setupCellRenderes();
			updateWidths();
			
			// Revisions with the ASI column
			if (rev >= 2) {
				initDVBHeaderRenderer();
	
				// Shows any DVB state that arrived before the header existed.
				selectAllTableHeaderRenderer_DVB.processSelection(dvbAll);
			}
		}
	}
	
	/**
	 * Sets one preferred width for each entry of WIDTHS, starting at column 0.
	 */
	void updateWidths() {
		for (int i=0 ; i<WIDTHS.length ; i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(WIDTHS[i]);
		}
	}
}
