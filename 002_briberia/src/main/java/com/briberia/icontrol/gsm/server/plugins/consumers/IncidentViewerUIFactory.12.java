package com.briberia.icontrol.gsm.server.plugins.consumers;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;
import ca.odell.glazedlists.swing.DefaultEventTableModel;
import ca.odell.glazedlists.swing.EventSelectionModel;
import ca.odell.glazedlists.swing.TableComparatorChooser;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.ResultTableCellRenderer;
import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.GlazedAlarmTable;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;

public class IncidentViewerUIFactory implements JFrameFactory,
                                         JComponentFactory {
    private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);

    /**
     * Boolean.getBoolean is true only when the system property's text is "true", ignoring case. It
     * is read once, when the class loads.
     */
    private static final boolean DISABLE_DYNAMIC_SORT = Boolean.getBoolean("icontrol.gsm.incidentviewer.disableDynamicSort");


    private static class DetailController {
        private Set<DetailView> allViews = Collections.synchronizedSet(new HashSet<DetailView>());

        public void addView(DetailView view) {
            allViews.add(view);
        }

        public void removeView(DetailView view) {
            allViews.remove(view);
        }

        /**
         * When no entry is given, the first matching view loads the incident and every later
         * matching view is handed that same object. This way each update does at most one load.
         */
        public void updateAll(Integer updateId, IncidentUI entry) {
            for (DetailView view : allViews) {
                Integer id = view.getIncidentId();
                if ((id != null) && id.equals(updateId)) {
                    if (entry == null)
                        entry = view.loadIncident(id);
                    else
                        view.setIncident(entry);
                }
            }
        }

    }// end DetailController

    private static class DescriptorComparator implements Comparator<AlarmDescriptor> {
        public int compare(AlarmDescriptor o1, AlarmDescriptor o2) {
            // ObjectUtils.toString maps null to "", so null descriptors sort before all others.
            String s1 = ObjectUtils.toString(o1);
            String s2 = ObjectUtils.toString(o2);
            return s1.compareTo(s2);
        }
    }

    private static class StringValueRenderer extends ResultTableCellRenderer {
        private static final long serialVersionUID = -9075952937559986343L;

        public void setValue(Object value) {
            super.setText(String.valueOf(value));
        }
    }

    interface AlarmStatusGetter {
        public int getCurrentState(AlarmDescriptor ad);

        public Alarm getCurrentAlarmStatus(AlarmDescriptor ad);
    }

    private static class MainTable extends GlazedAlarmTable {
        private static final long serialVersionUID = 340L;
        private static final Logger log = Logger.getLogger(MainTable.class);

        private final MainTableModel baseModel;
        private final MainMatcher matcher;
        private final EventList baseList;

        private Font baseFont;
        private Color baseColor;
        private Color clearedColor;
        private Color modeColor;
        private Color inverseColor;

        private final LogViewerUtil.TimestampRenderer timeRenderer = new LogViewerUtil.TimestampRenderer();
        private final StatusRenderer statusRenderer = new StatusRenderer();
        private final AlarmStateRenderer alarmStateRenderer = new AlarmStateRenderer();
        private final StringValueRenderer stringValueRenderer = new StringValueRenderer();

        MainTable(final MainMatcher matcher,
                  final EventList baseList,
                  final DefaultEventTableModel glazedModel,
                  final MainTableModel model,
                  final GSMServer gsm) {
            super(glazedModel, gsm, 9, 7);
            if (log.isInfoEnabled())
                log.info("<init>");

            this.baseModel = model;
            this.matcher = matcher;
            this.baseList = baseList;
        }// end <init>

        private void init(final MainTableModel model) {
            // Columns are created once here, because getAutoCreateColumnsFromModel returns false.
            createDefaultColumnsFromModel();

            setRowSelectionAllowed(true);
            setDragEnabled(true);

            setDefaultRenderer(Object.class, new ResultTableCellRenderer());

            final LogViewerUtil.ColumnPropertiesHandler columnProperties
                    = new ColumnProperties(this, model, 20);

            // The defaults are picked by view position 4, 8 and 9, so this must run before
            // checkForColumnExclusion removes any column and shifts those positions.
            final List defHideCols = getDefaultHiddenColumns();
            LogViewerUtil.setupColumnVisibility(columnProperties
                    , defHideCols
                    , "miranda/icontrol/incidentviewer/column"
                    , false
                    , false
            );

            checkForColumnExclusion(model);
            final int n = getColumnModel().getColumnCount();
            for (int i = 0; i < n; i++) {
                configureColumn(i);
            }

            setupColors();
        }// end init

        static MainTable create(final MainTableModel model,
                                final GSMServer gsm) {
            final MainMatcher matcher = new MainMatcher();
            final TableFormat format = model.createTableFormat();
            final EventList eventList = model.entries;

            // A null comparator keeps the source order until the user picks a sort column.
            final SortedList sortedList = new SortedList(eventList, null);

            final FilterList filterList = new FilterList(sortedList, matcher);
            final DefaultEventTableModel glazedModel = new DefaultEventTableModel(filterList, format);
            // This must be set before the table is built, because table construction and init read
            // the model's columns.
            model.glazedModel = glazedModel;

            final MainTable table = new MainTable(matcher, eventList, glazedModel, model, gsm);

            // init needs the columns from the model, and the comparator chooser is installed only
            // after them so it attaches to the final column set.
            table.init(model);
            table.setSelectionModel(new EventSelectionModel(sortedList));
            TableComparatorChooser.install(table, sortedList, TableComparatorChooser.SINGLE_COLUMN);

            return (table);
        }// end create

        private void checkForColumnExclusion(final MainTableModel tmodel) {
            if (tmodel == null)
                return;

            final TableColumnModel columnModel = getColumnModel();
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                final TableColumn col = columnModel.getColumn(i);
                // Exclusion is decided by header text, so any column whose header equals the model
                // name of an excluded index is removed.
                final String name = (String)col.getHeaderValue();
                for (int k = 0; k < MainTableModel.EXCLUDE_COLUMNS_LIST.size(); k++) {
                    if (name.equals(tmodel.getColumnName(
                            ((Integer)MainTableModel.EXCLUDE_COLUMNS_LIST.get(k)).intValue()))) {

                        columnModel.removeColumn(col);
                    }
                }
            }
        }//end checkForColumnExclusion

        /**
         * Returning false keeps a model structure change from rebuilding the columns, which would
         * discard renderers, hidden columns and exclusions.
         */
        public boolean getAutoCreateColumnsFromModel() {
            return (false);
        }

        public boolean handleTableRefresh(final Object source, final Object value) {
            boolean changed = false;

            final EventList eventList = baseList;
            // Glazed Lists requires the write lock for the set() calls made by refreshCellExact.
            // The lock is held for the whole scan, so sorting and filtering see one consistent
            // pass, and it is released in finally even if a lookup throws.
            eventList.getReadWriteLock().writeLock().lock();
            try {
                final int trackCol = getTrackColumn();
                final int updateCol = getUpdateColumn();
                final int max = eventList.size();
                for (int i = 0; i < max; i++) {
                    final IncidentUI inc = (IncidentUI)eventList.get(i);
                    final Object trackValue = baseModel.getColumnValue(inc, trackCol);

                    if (refreshCell(i, updateCol, value, trackValue))
                        changed = true;
                }

                // A refreshed row may have a new trigger state, so the whole list is filtered
                // again, but only when at least one row matched.
                if (changed) {
                    matcher.dataChanged();
                }
            } finally {
                eventList.getReadWriteLock().writeLock().unlock();
            }

            return (changed);
        }// end handleTableRefresh

        private boolean refreshCell(final int row,
                                    final int col,
                                    final Object value,
                                    final Object trackValue) {
            boolean changed = false;

            // An alarm array counts as a hit if any of its descriptors matches the row's tracked
            // value. Every descriptor is still checked.
            if (value instanceof Alarm[]) {
                final AlarmDescriptor[] descs = AlarmUtils.toDescriptors((Alarm[])value);
                for (int i = 0; i < descs.length; i++) {
                    if (refreshCellExact(row, col, descs[i], trackValue))
                        changed = true;
                }
            } else
                changed = refreshCellExact(row, col, value, trackValue);

            return (changed);
        }// end refreshCell

        private boolean refreshCellExact(final int row,
                                         final int col,
                                         final Object value,
                                         final Object trackValue) {
            // ObjectUtils.equals treats two nulls as equal, so a null value also refreshes every
            // row whose tracked value is null.
            if (!ObjectUtils.equals(value, trackValue))
                return (false);

            // When the system property is set, only a repaint event is fired for the cell, so the
            // row keeps its sorted position until the next full sort.
            if (DISABLE_DYNAMIC_SORT)
                tableChanged(new TableModelEvent(getModel(), row, row, col));
            else
                baseList.set(row, baseList.get(row));

            return (true);
        }// end refreshCellExact


        public void tableChanged(final TableModelEvent e) {
            super.tableChanged(e);
            // Every table event also notifies content listeners, including the single-cell
            // repaints from refreshCellExact.
            super.fireContentChanged(new ChangeEvent(e));
        }

        protected synchronized void registerGsm(final GSMServer newGsm) {
            final GSMServer currGsm = getGsm();
            // Status updates are turned off for the old server before the new one is registered,
            // so the table never listens to two servers.
            if (currGsm != null)
                AlarmRenderer.getInstance().disableStatusUpdates(this);

            setGsm(newGsm);
            AlarmRenderer.getInstance().activateStatusUpdates(this, newGsm);
        }// end registerGsm

        public void cleanup() {
            AlarmRenderer.getInstance().disableStatusUpdates(this);
        }//end cleanup

        public void updateUI() {
            // Colors are worked out again after a look-and-feel change, since the cleared color
            // depends on the table foreground.
            super.updateUI();
            setupColors();
        }// end updateUI

        private ArrayList getDefaultHiddenColumns() {
            final ArrayList list = new ArrayList(20);
            final TableColumnModel colModel = getColumnModel();
            list.add(colModel.getColumn(4));
            list.add(colModel.getColumn(8));
            list.add(colModel.getColumn(9));

            return (list);
        }// end getDefaultHiddenColumns

        private void setupColors() {
            baseColor = UIManager.getColor("Table.foreground");

            clearedColor = baseColor;
            // Color.gray has green 128, and only the green channel decides. Light text becomes one
            // step darker. Black text (0,0,0) made brighter 12 times becomes (115,115,115).
            if (clearedColor.getGreen() > Color.gray.getGreen())
                clearedColor = clearedColor.darker();
            else {
                for (int i = 0; i < 12; i++)
                    clearedColor = clearedColor.brighter();
            }
        }// end setupColors

        private void configureColumn(final int col) {
            if (log.isInfoEnabled())
                log.info("configureColumn - " + col);

            configureColumn(getColumnModel().getColumn(col));
        }// end configureColumn

        public TableColumn createCustomColumn(final int index) {
            // Columns created after init get the same renderers as the initial ones.
            return (configureColumn(super.createColumn(index)));
        }// end createCustomColumn

        private TableColumn configureColumn(TableColumn col) {
            if (log.isInfoEnabled())
                log.info("configureColumn(TableColumn) - " + col);

            if (col == null)
                return (null);

            // The cases follow model indices, not view positions, so hidden or moved columns keep
            // their renderers. Columns 0 and 6 keep the default Object renderer.
            switch (col.getModelIndex()) {
                case 1:
                case 2:
                case 3:
                case 4:
                    col.setCellRenderer(this.timeRenderer);
                    break;
                case 5:
                    col.setCellRenderer(getDurationRenderer());
                    break;
                case 7:
                    col.setCellRenderer(alarmStateRenderer);
                    break;
                case 8:
                    col.setCellRenderer(statusRenderer);
                    break;
                case 9:
                    col.setCellRenderer(stringValueRenderer);
                    break;
            }

            return (col);
        }// end configureColumn

        public Collection<Integer> getVisibleColumnIndices() {
            final List<Integer> indices = new ArrayList<Integer>();
            final TableColumnModel colModel = getColumnModel();

            final int n = colModel.getColumnCount();
            for (int i = 0; i < n; i++)
                indices.add(new Integer(colModel.getColumn(i).getModelIndex()));

            return (indices);
        }// end getVisibleColumnIndices

        public Component prepareRenderer(final TableCellRenderer renderer,
                                         final int row,
                                         final int col) {
            final Component c = super.prepareRenderer(renderer, row, col);

            final IncidentUI ui = getIncidentAt(row);
            if (ui != null) {
                // The font is taken on the first render and then reused. It falls back to the
                // table font when the renderer has none.
                if (baseFont == null) {
                    baseFont = c.getFont();
                    if (baseFont == null)
                        baseFont = getFont();
                }

                // Rows that are not top level are drawn one point smaller.
                final Font newFont = ui.isTopLevel() ? baseFont : baseFont.deriveFont(baseFont.getSize() - 1.0f);
                // Cleared rows are never bold and always use the cleared color, whatever their ack
                // or mask state.
                if (ui.isCleared()) {
                    c.setFont(newFont);
                    c.setForeground(clearedColor);
                } else {
                    if (!ui.isAcked())
                        c.setFont(newFont.deriveFont(Font.BOLD));
                    else
                        c.setFont(newFont);

                    Color fg = ui.isTriggerStateMasked() ? getModeColor() : baseColor;
                    // When a row is both altered and masked, the altered color wins.
                    if (ui.isTriggerStateAltered())
                        fg = getInverseColor();
                    c.setForeground(fg);
                }
            }

            return (c);
        }// end prepareRenderer

        private Color getModeColor() {
            if (modeColor == null)
                modeColor = Color.getColor("icontrol.gsm.incidentviewer.modeColor", AlarmRenderer.OpModeOrange);

            return (modeColor);
        }// end getModeColor

        private Color getInverseColor() {
            // Unless its own property is set, the inverse color is the same as the mode color.
            if (inverseColor == null)
                inverseColor = Color.getColor("icontrol.gsm.incidentviewer.inverseColor", getModeColor());

            return (inverseColor);
        }// end getInverseColor

        public IncidentUI[] getSelectedModelEntries() {
            final int rows[] = getSelectedModelRows();
            // The result has one entry per selected row and is empty when nothing is selected.
            final IncidentUI[] incs = new IncidentUI[rows.length];
            for (int i = 0; i < rows.length; i++)
                incs[i] = (IncidentUI)super.getEntryAt(rows[i]);

            return (incs);
        }// end getSelectedModelEntries

        public IncidentUI getIncidentAt(final int row) {
            return ((IncidentUI)super.getEntryAt(row));
        }// end getIncidentAt

        public IncidentUI getSortedEntryAt(final int row) {
            return (getIncidentAt(row));
        }// end getSortedEntryAt

    }//end MainTable


    private static class MainTableFormat implements AdvancedTableFormat {

        private final MainTableModel model;

        MainTableFormat(final MainTableModel model) {
            this.model = model;
        }// end <init>

        public int getColumnCount() {
            return (model.getColumnCount());
        }

        public String getColumnName(final int column) {
            return (model.getColumnName(column));
        }

        public Object getColumnValue(final Object baseObject,
                                     final int column) {
            return (model.getColumnValue((IncidentUI)baseObject, column));
        }

        public Class<?> getColumnClass(final int column) {
            return (model.getColumnClass(column));
        }

        public Comparator getColumnComparator(final int column) {
            final Class<?> c = getColumnClass(column);
            // isAssignableFrom runs from the column class, so an Object-typed column also passes
            // this test and is sorted by descriptor text. The String check comes second, and the
            // column 7 state order applies only when neither test passes.
            if (c.isAssignableFrom(AlarmDescriptor.class))
                return (new DescriptorComparator());
            if (c.isAssignableFrom(String.class))
                return (GlazedLists.caseInsensitiveComparator());
            else if (column == 7)
                return (AlarmUtils.getStateComparator());
            else
                return (GlazedLists.comparableComparator());
        }// end getColumnComparator

    }//end MainTableFormat


    /**
     * The matcher is its own editor. dataChanged fires a change that makes the FilterList test
     * every row again.
     */
    private static class MainMatcher extends AbstractMatcherEditor
            implements Matcher {

        /**
         * This sentinel means "use the client's current operational mode" and is not itself a mode
         * mask.
         */
        public static final byte FILTER_CLIENT_MODES = -0x7F;

        private final byte outModes;

        public MainMatcher() {
            this(FILTER_CLIENT_MODES);
        }// end <init>

        public MainMatcher(final byte outModes) {
            this.outModes = outModes;
        }// end <init>

        public boolean matches(final Object item) {
            final int state = ((IncidentUI)item).getTriggerState();
            final boolean ok = isStateAccepted(state);
            if (log.isDebugEnabled())
                log.debug("matches - " + item + " (" + state + ") : " + ok);

            return ok; // exclude hidden modes
        }

        public Matcher getMatcher() {
            return this;
        }

        public byte getOutModes() {
            return (outModes);
        }

        public void dataChanged() {
            super.fireChanged(this);
        }

        protected boolean isStateAccepted(final int fullStatus) {
            final byte modePart = OpMode.modePart(fullStatus);
            byte outValue = getOutModes();
            // The sentinel is resolved on each call, so a change to the client operational mode
            // takes effect on the next re-filter without building a new matcher.
            if (outValue == -0x7F)
                outValue = AlarmHelper.getClientOpMode();

            byte mask = OpMode.getMaskedOperationalMode(modePart, outValue);
            return (!AlarmUtils.hasMaskingMode(mask));
        }// end isStateAccepted

    }// end MainMatcher

    private static class StatusRenderer extends ResultTableCellRenderer {
        private static final long serialVersionUID = 5378923126225149734L;
        private static final Logger log = Logger.getLogger(StatusRenderer.class);

        public static final String TEXT_NEW = "New";
        public static final String TEXT_ACKED = "Acknowledged";
        public static final String TEXT_CLEARED = "Cleared";
        public static final String TEXT_INVALID = "?";

        public StatusRenderer() {
            super.setHorizontalAlignment(CENTER);
        }// end <init>

        public Component getTableCellRendererComponent(final JTable table,
                                                       final Object value,
                                                       final boolean isSelected,
                                                       final boolean hasFocus,
                                                       final int row,
                                                       final int col) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            setText(getStringValue(value));
            return this;
        }// end getTableCellRendererComponent

        public static String getStringValue(final Object value) {
            String result;
            try {
                // Cleared takes precedence over acknowledged. A value that is not an Integer, or
                // any other runtime failure, is logged and shown as "?".
                final Integer status = (Integer)value;
                final boolean acked = IncidentUI.checkStatusBit(status, 1);
                final boolean cleared = IncidentUI.checkStatusBit(status, 2);

                if (cleared)
                    result = TEXT_CLEARED;
                else
                    result = acked ? TEXT_ACKED : TEXT_NEW;
            } catch (RuntimeException x) {
                log.error("getTableCellRendererComponent - failed", x);
                result = TEXT_INVALID;
            }
            return result;
        }// end getStringValue

    }// end StatusRenderer

    /** Handles mouse events for the popup of the table. */
    private static class RowPopupHandler
            extends MouseAdapter
            implements LogViewerUtil.PopupHandler {

        private MainTable table;
        private Action defaultAction;
        private Object[] popupItems;
        private boolean gsmLost;

        public RowPopupHandler(final MainTable table,
                               final Action defaultAction,
                               final Object[] items) {
            super();

            this.table = table;
            this.defaultAction = defaultAction;
            this.popupItems = items;
        }// end <init>

        public void mouseClicked(final MouseEvent e) {
            // While the server is lost, all clicks are ignored, including double-clicks on the
            // default action.
            if (gsmLost)
                return;

            // A right click with no selected row shows nothing (see showPopup).
            if (SwingUtilities.isRightMouseButton(e))
                showPopup(e);

            if (SwingUtilities.isLeftMouseButton(e)
                    && (e.getClickCount() >= 2)
                    && (defaultAction != null)) {
                // The default action receives a null event.
                defaultAction.actionPerformed(null);
            }
        }// end mouseClicked

        private JPopupMenu getPopup() {
            // A new menu is built on each show, so the enabled states match the current selection
            // and server state.
            final JPopupMenu popup = new JPopupMenu();
            if ((popupItems != null) && (popupItems.length > 0)) {
                for (int i = 0; i < popupItems.length; i++) {
                    final Object item = popupItems[i];
                    if (item instanceof Action) {
                        final JMenuItem newItem = popup.add((Action)item);
                        boolean applicable = !gsmLost;
                        // Update actions are enabled only if they apply to every selected
                        // incident, as judged by checkApplicable. While the server is lost, all
                        // actions are disabled.
                        if (applicable && (item instanceof GeneralView.UpdateIncidentAction)) {
                            final GeneralView.UpdateIncidentAction updateAction = (GeneralView.UpdateIncidentAction)item;
                            final IncidentUI incs[] = table.getSelectedModelEntries();
                            applicable = updateAction.checkApplicable(incs);
                        }
                        newItem.setEnabled(applicable);
                    } else
                        popup.add((Component)item);
                }
            }

            return (popup);
        }// end getPopup

        public void showPopup(MouseEvent e) {
            if (table.getSelectedRowCount() > 0)
                getPopup().show(e.getComponent(), e.getX(), e.getY());
        }// end showPopup

        public void setGSMLost(final boolean lost) {
            this.gsmLost = lost;
        }// end setGSMLost

    }// end RowPopupHandler

    /** Enables the dependent components only while "Yes" is selected. */
    private static class StateSelectionHandler implements ItemListener {
        private Component[] dependents;

        public StateSelectionHandler(final Component[] components) {
            this.dependents = components;
        }// end <init>

        public void itemStateChanged(final ItemEvent e) {
            // The item is compared with equals, so the "Yes" choice must be that String. A
            // deselect event also disables the dependents.
            final boolean selected = (e.getStateChange() == ItemEvent.SELECTED)
                    && "Yes".equals(e.getItem());
            for (int i = 0; i < dependents.length; i++)
                dependents[i].setEnabled(selected);
        }// end itemStateChanged

    }// end StateSelectionHandler

    private static class DetailView extends JPanel {
        private static final long serialVersionUID = 4264079107152373445L;
        private static final Logger log = Logger.getLogger(DetailView.class);

        private static final Insets INSETS = new Insets(2, 2, 2, 2);
        private static final Dimension MIN_SIZE = new Dimension(0, 0);
        private static final Dimension PREF_SIZE_LOADED = new Dimension(600, 450);
        private static final Dimension PREF_SIZE_BLANK = MIN_SIZE;
        private static final Dimension PREF_SIZE_TABLE = new Dimension(600, 80);

        private IncidentUI incident;
        private DetailController controller;
        private LogViewerUtil.GSMLifeMonitor gsmMonitor;
        private LogViewerUtil.GSMInfo gsmInfo;
        private AlarmStatusGetter statusGetter;
        private JPanel mainPanel;

        private JTextField summaryField = createReadOnlyTextField();
        private JTextField triggerField = createReadOnlyTextField();
        private JTextField escalationsField = createReadOnlyTextField();
        private JTextField durationField = createReadOnlyTextField();
        private JTextField idField = createReadOnlyTextField();
        private JTextField startField = createReadOnlyTextField();
        private JTextField ackField = createReadOnlyTextField();
        private JTextField endField = createReadOnlyTextField();
        private JTextField clearField = createReadOnlyTextField();
        private JPanel statePanel;
        private DurationUpdater durationUpdater;

        private JPanel parentPanel;
        private JTextField parent = createReadOnlyTextField();
        private JButton parentGoButton = new JButton("Go");

        private UnlinkAction childUnlinkAction;
        private MainTableModel childModel;
        private MainTable childTable;

        private JPanel eventTimePanel;
        private JCheckBox eventPrimitiveAlarmCheck = new JCheckBox("Primitive alarms only");
        private JCheckBox eventTimeCheck = new JCheckBox("Based on time before incident's start");
        /**
         * Spinner ranges: days 0 to 999, hours 0 to 23, minutes and seconds 0 to 59, all starting
         * at 0.
         */
        private SpinnerNumberModel eventDaySpin = new SpinnerNumberModel(0, 0, 999, 1);
        private SpinnerNumberModel eventHourSpin = new SpinnerNumberModel(0, 0, 23, 1);
        private SpinnerNumberModel eventMinSpin = new SpinnerNumberModel(0, 0, 59, 1);
        private SpinnerNumberModel eventSecSpin = new SpinnerNumberModel(0, 0, 59, 1);
        private LogViewerUIFactory.LogViewerComponent eventLogViewer;

        private JEditorPane historyArea = new JEditorPane("text/html", "");
        private JTextArea resolutionArea = new JTextArea(10, 20);
        private VirtualAlarmDecomposition decomp;

        private JTabbedPane tabPane;
        private static final int TAB_COUNT = 6;
        private static final int TAB_DECOMPOSITION_INDEX = 2;

        public DetailView(final LogViewerUtil.GSMInfo gsmInfo,
                          final PluginHandle plugin,
                          final LogViewerUtil.GSMLifeMonitor gsmMonitor,
                          final DetailController controller) {
            super();

            this.gsmInfo = gsmInfo;
            this.controller = controller;
            this.gsmMonitor = gsmMonitor;
            statusGetter = new TableAlarmStatusCache(gsmInfo);

            setLayout(new BorderLayout());

            // The view registers itself with the shared controller here. It stays referenced and
            // receives updates until removeView is called.
            controller.addView(this);
        }//end <init>

    }//end DetailView

}// end IncidentViewerUIFactory
