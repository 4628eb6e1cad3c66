package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;

import foxtrot.Task;
import foxtrot.Worker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.BackingStoreException;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {



  /**
   * Index of the last entry of EVENT_TYPE_CHOICES; with four choices it is 3. An empty array would
   * give -1, meaning no selection.
   */
  private static final int DEFAULT_TYPE_INDEX = 
    EVENT_TYPE_CHOICES.length - 1;




  class LogViewerComponent extends JPanel
                           implements LogViewerComponentBridge,
                                      LogViewerUtil.LogConnectionHandler
  {
    

    private final JComboBox searchMinTime;
    private final JComboBox searchMaxTime;
    private final JComboBox searchEventType   = new JComboBox(EVENT_TYPE_CHOICES);
    private final JComboBox searchDeviceURIField   = LogViewerUtil.createComboField(longID);
    private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();
    private final JComboBox searchAlarmURIField    = LogViewerUtil.createComboField();
    private final JComboBox searchAlarmNameField   = LogViewerUtil.createComboField();
    private final JComboBox searchPathField        = LogViewerUtil.createComboField();
    private final JComboBox searchPreviousState    = new JComboBox(ALARM_STATUS_CHOICES);
    private final JComboBox searchNextState        = new JComboBox(ALARM_STATUS_CHOICES);
    private final JComboBox searchExtraInfoField   = LogViewerUtil.createComboField();
    private final JComboBox searchDeviceLabel      = LogViewerUtil.createComboField();
    private final JComboBox searchDeviceShortLabel = LogViewerUtil.createComboField();
    private final JComboBox searchDeviceSourceID   = LogViewerUtil.createComboField();
    private final JComboBox searchDeviceFrame      = LogViewerUtil.createComboField();
    private final JComboBox searchDeviceSlot       = LogViewerUtil.createComboField();
    private final JComboBox searchDeviceComments   = LogViewerUtil.createComboField();
    private final JComboBox searchMinTimeExcl;
    private final JComboBox searchMaxTimeExcl;
    private final JComboBox searchEventTypeExcl   = new JComboBox(EVENT_TYPE_CHOICES);
    private final JComboBox searchDeviceURIFieldExcl    = LogViewerUtil.createComboField(longID);
    private final JComboBox searchDeviceClassFieldExcl  = LogViewerUtil.createComboField();
    private final JComboBox searchAlarmURIFieldExcl     = LogViewerUtil.createComboField();
    private final JComboBox searchAlarmNameFieldExcl    = LogViewerUtil.createComboField();
    private final JComboBox searchPathFieldExcl         = LogViewerUtil.createComboField();
    private final JComboBox searchPreviousStateExcl     = new JComboBox(ALARM_STATUS_CHOICES);
    private final JComboBox searchNextStateExcl         = new JComboBox(ALARM_STATUS_CHOICES);
    private final JComboBox searchExtraInfoFieldExcl    = LogViewerUtil.createComboField();
    

    
    
    /**
     * Persists the search form as named queries. Each query is a preferences node under
     * "miranda/icontrol/logviewer/queries/<name>" with one key per FIELD_NAMES entry, in the file
     * named from "iControl".
     */
    class StoredQueryHelper {
      private PreferencesFacade prefs;
      private Map fieldMap;
      private LoadQueryActionListener loadActionListener;

      private final String SEARCH_MIN_TIME_KEY       = "searchMinTime";
      private final String SEARCH_MAX_TIME_KEY       = "searchMaxTime";
      private final String SEARCH_EVENT_TYPE_KEY     = "searchEventType";
      private final String SEARCH_DEVICE_URI_KEY     = "searchDeviceURIField";
      private final String SEARCH_DEVICE_CLASS_KEY   = "searchDeviceClassField";
      private final String SEARCH_PATH_KEY           = "searchPathField";
      private final String SEARCH_ALARM_URI_KEY      = "searchAlarmURIField";
      private final String SEARCH_ALARM_NAME_KEY     = "searchAlarmNameField";
      private final String SEARCH_PREV_STATE_KEY     = "searchPreviousState";
      private final String SEARCH_NEXT_STATE_KEY     = "searchNextState";
      private final String SEARCH_DEV_LABEL_KEY      = "searchDeviceLabel";
      private final String SEARCH_DEV_SHORT_LABEL_KEY = "searchDeviceShortLabel";
      private final String SEARCH_DEV_SOURCEID_KEY   = "searchDeviceSourceID";
      private final String SEARCH_DEV_FRAME_KEY      = "searchDeviceFrame";
      private final String SEARCH_DEV_SLOT_KEY       = "searchDeviceSlot";
      private final String SEARCH_DEV_COMMENTS_KEY   = "searchDeviceComments";
      private final String SEARCH_EXTRA_KEY          = "searchExtraInfoField";

      private final String SEARCH_MIN_TIME_EXCLUDE_KEY       = "searchMinTimeExcl";
      private final String SEARCH_MAX_TIME_EXCLUDE_KEY       = "searchMaxTimeExcl";
      private final String SEARCH_EVENT_TYPE_EXCLUDE_KEY     = "searchEventTypeExcl";
      private final String SEARCH_DEVICE_URI_EXCLUDE_KEY     = "searchDeviceURIFieldExcl";
      private final String SEARCH_DEVICE_CLASS_EXCLUDE_KEY   = "searchDeviceClassFieldExcl";
      private final String SEARCH_PATH_EXCLUDE_KEY           = "searchPathFieldExcl";
      private final String SEARCH_ALARM_URI_EXCLUDE_KEY      = "searchAlarmURIFieldExcl";
      private final String SEARCH_ALARM_NAME_EXCLUDE_KEY     = "searchAlarmNameFieldExcl";
      private final String SEARCH_PREV_STATE_EXCLUDE_KEY     = "searchPreviousStateExcl";
      private final String SEARCH_NEXT_STATE_EXCLUDE_KEY     = "searchNextStateExcl";

      private final String SEARCH_EXTRA_INFO_EXCLUDE_KEY = "searchExtraInfoFieldExcl";

      /**
       * Order is a contract. createParams pairs entry n with element n of the value arrays in
       * resetFields and saveQuery, so adding, removing or moving a key means changing all three
       * together. The device label, short label, source ID, frame, slot and comments fields have
       * no exclude counterpart.
       */
      private final String[] FIELD_NAMES = { 
          SEARCH_MIN_TIME_KEY, 
          SEARCH_MAX_TIME_KEY,
          SEARCH_EVENT_TYPE_KEY,
          SEARCH_DEVICE_URI_KEY,
          SEARCH_DEVICE_CLASS_KEY,
          SEARCH_PATH_KEY,
          SEARCH_ALARM_URI_KEY,
          SEARCH_ALARM_NAME_KEY,
          SEARCH_PREV_STATE_KEY,
          SEARCH_NEXT_STATE_KEY,
          SEARCH_DEV_LABEL_KEY,
          SEARCH_DEV_SHORT_LABEL_KEY,
          SEARCH_DEV_SOURCEID_KEY,
          SEARCH_DEV_FRAME_KEY,
          SEARCH_DEV_SLOT_KEY,
          SEARCH_DEV_COMMENTS_KEY,
          SEARCH_EXTRA_KEY,
          SEARCH_MIN_TIME_EXCLUDE_KEY, 
          SEARCH_MAX_TIME_EXCLUDE_KEY,
          SEARCH_EVENT_TYPE_EXCLUDE_KEY,
          SEARCH_DEVICE_URI_EXCLUDE_KEY,
          SEARCH_DEVICE_CLASS_EXCLUDE_KEY,
          SEARCH_PATH_EXCLUDE_KEY,
          SEARCH_ALARM_URI_EXCLUDE_KEY,
          SEARCH_ALARM_NAME_EXCLUDE_KEY,
          SEARCH_PREV_STATE_EXCLUDE_KEY,
          SEARCH_NEXT_STATE_EXCLUDE_KEY,
          SEARCH_EXTRA_INFO_EXCLUDE_KEY,
      };
      
      
      
      StoredQueryHelper() {
        prefs = PreferencesFacade.getInstance();
        loadActionListener = new LoadQueryActionListener();
      }

      
      
      /**
       * Filled on first use and only while empty, so repeated calls reuse the same entries. Keys
       * are the FIELD_NAMES strings, and a field missing here is neither reset nor loaded.
       */
      private void setupFieldMap() {
        if (fieldMap == null) {
          fieldMap =  new HashMap();
        }
        if (fieldMap.keySet().isEmpty()) {
          fieldMap.put(SEARCH_MIN_TIME_KEY,          searchMinTime);
          fieldMap.put(SEARCH_MAX_TIME_KEY,          searchMaxTime);
          fieldMap.put(SEARCH_EVENT_TYPE_KEY,        searchEventType);
          fieldMap.put(SEARCH_DEVICE_URI_KEY,        searchDeviceURIField);
          fieldMap.put(SEARCH_DEVICE_CLASS_KEY,      searchDeviceClassField);
          fieldMap.put(SEARCH_PATH_KEY,              searchPathField);
          fieldMap.put(SEARCH_ALARM_URI_KEY,         searchAlarmURIField);
          fieldMap.put(SEARCH_ALARM_NAME_KEY,        searchAlarmNameField);
          fieldMap.put(SEARCH_PREV_STATE_KEY,        searchPreviousState);
          fieldMap.put(SEARCH_NEXT_STATE_KEY,        searchNextState);
          fieldMap.put(SEARCH_DEV_LABEL_KEY,         searchDeviceLabel);
          fieldMap.put(SEARCH_DEV_SHORT_LABEL_KEY,   searchDeviceShortLabel);
          fieldMap.put(SEARCH_DEV_SOURCEID_KEY,      searchDeviceSourceID);
          fieldMap.put(SEARCH_DEV_FRAME_KEY,         searchDeviceFrame);
          fieldMap.put(SEARCH_DEV_SLOT_KEY,          searchDeviceSlot);
          fieldMap.put(SEARCH_DEV_COMMENTS_KEY,      searchDeviceComments);
          fieldMap.put(SEARCH_EXTRA_KEY,             searchExtraInfoField);

          fieldMap.put(SEARCH_MIN_TIME_EXCLUDE_KEY,       searchMinTimeExcl);
          fieldMap.put(SEARCH_MAX_TIME_EXCLUDE_KEY,       searchMaxTimeExcl);
          fieldMap.put(SEARCH_EVENT_TYPE_EXCLUDE_KEY,     searchEventTypeExcl);
          fieldMap.put(SEARCH_DEVICE_URI_EXCLUDE_KEY,     searchDeviceURIFieldExcl);
          fieldMap.put(SEARCH_DEVICE_CLASS_EXCLUDE_KEY,   searchDeviceClassFieldExcl);
          fieldMap.put(SEARCH_PATH_EXCLUDE_KEY,           searchPathFieldExcl);
          fieldMap.put(SEARCH_ALARM_URI_EXCLUDE_KEY,      searchAlarmURIFieldExcl);
          fieldMap.put(SEARCH_ALARM_NAME_EXCLUDE_KEY,     searchAlarmNameFieldExcl);
          fieldMap.put(SEARCH_PREV_STATE_EXCLUDE_KEY,     searchPreviousStateExcl);
          fieldMap.put(SEARCH_NEXT_STATE_EXCLUDE_KEY,     searchNextStateExcl);
          fieldMap.put(SEARCH_EXTRA_INFO_EXCLUDE_KEY,     searchExtraInfoFieldExcl);

        }
      }
      
      
      
      /**
       * Returns one {key, value} row per FIELD_NAMES entry. Throws IllegalArgumentException for a
       * null array or for one whose length differs from FIELD_NAMES.
       */
      private Object[][] createParams(Object[] objects) {
        if (objects == null) { 
          throw new IllegalArgumentException("null values array"); 
        }
        Object[][] params = new Object[FIELD_NAMES.length][2];
        if (objects.length != FIELD_NAMES.length) {
          throw new IllegalArgumentException("invalid array size: "+objects.length);
        }
        for (int n = 0; n < params.length; n++) {
          params[n][0] = FIELD_NAMES[n];
          params[n][1] = objects[n];
        }
        return params;
      }


      /**
       * Restores the form defaults: minimum time from getSearchMinTimeText, event type to the last
       * choice, both state combos to their first entry, and every other field empty. Values pass
       * through putFieldValue as strings, so the Integers become index text such as "0".
       */
      public void resetFields() {
        final String DEFAULT_TEXT = "";
        final Integer ZERO = new Integer(0);
        
        setupFieldMap();
        Object[] objects = new Object[] { 

          getSearchMinTimeText(),     //  searchMinTime
          DEFAULT_TEXT,               //  searchMaxTime
          new Integer(DEFAULT_TYPE_INDEX),  //  searchEventType
          DEFAULT_TEXT,               //  searchDeviceURIField
          DEFAULT_TEXT,               //  searchDeviceClassField
          DEFAULT_TEXT,               //  searchPathField
          DEFAULT_TEXT,               //  searchAlarmURIField
          DEFAULT_TEXT,               //  searchAlarmNameField
          ZERO,                       //  searchPreviousState
          ZERO,                       //  searchNextState
          DEFAULT_TEXT,               //  searchDeviceLabel
          DEFAULT_TEXT,               //  searchDeviceShortLabel
          DEFAULT_TEXT,               //  searchDeviceSourceID
          DEFAULT_TEXT,               //  searchDeviceFrame
          DEFAULT_TEXT,               //  searchDeviceSlot
          DEFAULT_TEXT,               //  searchDeviceComments
          DEFAULT_TEXT,               //  searchExtraInfoField
          
          DEFAULT_TEXT,               //  searchMinTimeExcl
          DEFAULT_TEXT,               //  searchMaxTimeExcl
          new Integer(DEFAULT_TYPE_INDEX),        //  searchEventTypeExcl
          DEFAULT_TEXT,               //  searchDeviceURIFieldExcl
          DEFAULT_TEXT,               //  searchDeviceClassFieldExcl
          DEFAULT_TEXT,               //  searchPathFieldExcl
          DEFAULT_TEXT,               //  searchAlarmURIFieldExcl
          DEFAULT_TEXT,               //  searchAlarmNameFieldExcl
          ZERO,                       //  searchPreviousStateExcl
          ZERO,                       //  searchNextStateExcl
          DEFAULT_TEXT,               //  searchExtraInfoFieldExcl
        };
        Object[][] params = createParams(objects);
        for (int n = 0; n < params.length; n++) {
          Object field  = fieldMap.get(params[n][0]);
          String value  = params[n][1].toString();
          putFieldValue(field, value);
        }
      }
      

      
      public boolean saveQuery(String name) {
        final String PATH_INIT_KEY = "iControl";
        
        String path = getStorePath(name);
        boolean ok  = false;
        // Set true only on the branch where no query of this name was stored. Together with ok it
        // decides the return value.
        boolean exists = false;
        if (queryAlreadyExists(name)) {
          int answer = 
            DialogUtils.showConfirmation(LogViewerComponent.this,
                      "Overwrite the selected query?", 0);
                                         
          // Only answer 0 from the confirmation counts as consent. Any other answer writes nothing
          // and leaves the stored query untouched.
          ok = answer == 0;
        }
        else {
          ok = true;
          exists = true;
        }

        if (ok) {
          // Fixed-choice combos are saved by index and editable ones by selected item, which
          // matches how setComboBoxSelection reads them back.
          Object[] objects = new Object[] { searchMinTime.getSelectedItem(),
                                            searchMaxTime.getSelectedItem(),
                                            new Integer(searchEventType.getSelectedIndex()),
                                            searchDeviceURIField.getSelectedItem(),
                                            searchDeviceClassField.getSelectedItem(),
                                            searchPathField.getSelectedItem(),
                                            searchAlarmURIField.getSelectedItem(),
                                            searchAlarmNameField.getSelectedItem(),
                                            new Integer(searchPreviousState.getSelectedIndex()),
                                            new Integer(searchNextState.getSelectedIndex()),
                                            searchDeviceLabel.getSelectedItem(),
                                            searchDeviceShortLabel.getSelectedItem(),
                                            searchDeviceSourceID.getSelectedItem(),
                                            searchDeviceFrame.getSelectedItem(),
                                            searchDeviceSlot.getSelectedItem(),
                                            searchDeviceComments.getSelectedItem(),
                                            searchExtraInfoField.getSelectedItem(),
                                             
                                            searchMinTimeExcl.getSelectedItem(),
                                            searchMaxTimeExcl.getSelectedItem(),
                                            new Integer(searchEventTypeExcl.getSelectedIndex()),
                                            searchDeviceURIFieldExcl.getSelectedItem(),
                                            searchDeviceClassFieldExcl.getSelectedItem(),
                                            searchPathFieldExcl.getSelectedItem(),
                                            searchAlarmURIFieldExcl.getSelectedItem(),
                                            searchAlarmNameFieldExcl.getSelectedItem(),
                                            new Integer(searchPreviousStateExcl.getSelectedIndex()),
                                            new Integer(searchNextStateExcl.getSelectedIndex()),
                                            searchExtraInfoFieldExcl.getSelectedItem(),
                       };
          Object[][] params = createParams(objects);
          for (int n = 0; n < params.length; n++) {
            String key    = params[n][0].toString();
            // A null selection is written as an empty string, so every key in FIELD_NAMES is
            // present after a save.
            String value  = (params[n][1] != null) 
                              ? params[n][1].toString() : "";
            prefs.put(path, key, value);
          }
          // The file is written once, after all keys have been put.
          prefs.saveFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
        }
        // true only when a query that did not exist before was stored
        return (exists) ? ok : false;
      }
      

      /**
       * A query counts as existing only if its node holds at least one key, the same test
       * getSavedQueryNames applies. The file is reloaded before the check.
       */
      private boolean queryAlreadyExists(String name) {
        final String PATH_INIT_KEY = "iControl";
        
        prefs.loadFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
        String path = getStorePath(name);
        String[] keys = prefs.keys(path);
        return (keys.length > 0);
      }
      
      
      public void loadQuery(String name) {
        final String PATH_INIT_KEY = "iControl";

        // Fields are not reset first. Only keys present in the stored node are applied, so a field
        // absent from that node keeps its current value. Stored keys without a map entry are
        // ignored.
        setupFieldMap();
        prefs.loadFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
        String path = getStorePath(name);
        String[] keys = prefs.keys(path);
        for (int n = 0; n < keys.length; n++) {
          Object field = fieldMap.get(keys[n]);
          if (field != null) {
            String value = prefs.get(path, keys[n], "");
            putFieldValue(field, value);
          }
        }
      }
      

      
      /**
       * Only text components and combo boxes are updated, and any other field type is ignored.
       * Null is treated as empty text.
       */
      private void putFieldValue(Object field, String value) {
        if (value == null) {
          value = "";
        }
        if (field instanceof JTextComponent) {
          ((JTextComponent) field).setText(value);
        }
        else if (field instanceof JComboBox) {
          JComboBox combo = (JComboBox) field;
          setComboBoxSelection(combo, value, 0);
        }
      }
      
      
      
      /**
       * A null array does nothing and does not touch the file. Null entries are skipped. The file
       * is saved once, after all removals.
       */
      public void removeQueries(Object[] names) throws BackingStoreException {
        final String PATH_INIT_KEY = "iControl";
        
        if (names != null) {
          prefs.loadFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
          for (int n = 0; n < names.length; n++) {
            if (names[n] != null) {
              String path = getStorePath(names[n].toString());
              prefs.remove(path);
            }
          }
          prefs.saveFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
        }
      }
      
      
      /**
       * The name is appended unchanged, so a name containing "/" yields a deeper path.
       */
      private String getStorePath(String name) {
        StringBuffer b = new StringBuffer("miranda/icontrol/logviewer/queries/");
        b.append(name);
        return b.toString();
      }


      
      /**
       * Editable combos take the text as is. Fixed combos expect a stored index: "2" on a
       * five-item list selects the third item. Unparsable text falls back to def, or to -1 (no
       * selection) when def is not below the item count. An empty list always gets -1. Stored
       * indexes must stay between -1 and count-1, because JComboBox.setSelectedIndex throws
       * IllegalArgumentException outside that range.
       */
      private void setComboBoxSelection(JComboBox combo, String value, int def) {
        int pos = -1;
        if (combo.isEditable()) {
          combo.setSelectedItem(value);
        }
        else {
          if (combo.getItemCount() > 0) {
            try {
              pos = Integer.parseInt(value);
            }
            catch (NumberFormatException x) {
              log.warn("setComboBoxSelection - failed to parse: "+value);
              if (def < combo.getItemCount()) {
                pos = def;
              }
            }
          } 
          combo.setSelectedIndex(pos);
        }
      }

      
      /**
       * Returns the entered or chosen name. Returns null when the dialog is cancelled or closed,
       * or when nothing was entered.
       */
      private String askQueryName() {
        String name = null;
        String[] names = getSavedQueryNames();
        final JComboBox combo = new JComboBox(names);
        combo.setEditable(true);
        // Starts with no selection so the editor is blank rather than showing the first saved
        // name.
        combo.setSelectedIndex(-1);
        // Deferred so the focus request runs after the modal dialog below is shown. Made
        // immediately, it would target a combo not yet in a displayed window.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            combo.requestFocusInWindow();
          }
        });
        final JOptionPane pane = new JOptionPane("Save query");

        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
        // Enter commits the typed text as the selection before closing the pane with "OK". This
        // matters because the name is read from getSelectedItem after the dialog returns.
        editor.getInputMap().put(enter, "pressed");
        editor.getActionMap().put("pressed", new AbstractAction() {
          private static final long serialVersionUID = -7294828411145162904L;

          public void actionPerformed(ActionEvent e) {
            combo.setSelectedItem(combo.getEditor().getItem());
            pane.setValue("OK");
          }
        });

        pane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
        Object[] array = new Object[] { "Save query", combo };
        pane.setMessage(array);
        Object[] options = new Object[] { "OK", "Cancel" };
        pane.setOptions(options);
        JDialog dialog = pane.createDialog(LogViewerComponent.this, "Save query");
        dialog.setVisible(true);
        Object result = pane.getValue();
        // Anything other than the "OK" option, including closing the window, counts as cancel.
        int answer = ("OK".equals(result)) ? 
            JOptionPane.OK_OPTION : 1;
        if (answer == JOptionPane.OK_OPTION) {
          Object item = combo.getSelectedItem();
          if (item != null) {
            name = item.toString();
          }
        }
        return name;
      }
      
      
      /**
       * Lists only child nodes that hold at least one key, the same test queryAlreadyExists uses.
       * The default-query entry is a key on this parent node rather than a child, so it never
       * appears as a name.
       */
      public String[] getSavedQueryNames() {
        final String PATH_INIT_KEY = "iControl";
        
        prefs.loadFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
        String[] names = prefs.childrenNames("miranda/icontrol/logviewer/queries");
        ArrayList list = new ArrayList();
        for (int n = 0; n < names.length; n++) {
          String path = getStorePath(names[n]);
          String[] keys = prefs.keys(path);
          if (keys != null && keys.length > 0) {
            list.add(names[n]);
          }
        }
        names = (String[]) list.toArray(new String[list.size()]);
        return names;
      }
      
      
      /**
       * Never returns null; a null names array gives an empty array. All items share one listener,
       * which loads by the item text.
       */
      public JMenuItem[] getSavedQueryMenuItems(String[] names) {
        JMenuItem[] items = null;
        if (names != null) {
          items = new JMenuItem[names.length];
          for (int n = 0; n < names.length; n++) {
            items[n] = new JMenuItem(names[n]);
            items[n].addActionListener(loadActionListener);
          }
        }
        if (items == null) {
          items = new JMenuItem[] {};
        }
        return items;
      }
      
      
      /**
       * Returns null when no default has been stored.
       */
      public String getDefaultQuery() {
        final String PATH_INIT_KEY = "iControl";
        final String path = "miranda/icontrol/logviewer/queries";
        
        prefs.loadFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
        String name = prefs.get(path, "default", null);
        return name;
      }

      
      public void setDefaultQuery(String name) {
        final String PATH_INIT_KEY = "iControl";
        final String path = "miranda/icontrol/logviewer/queries";
        
        prefs.put(path, "default", name);
        prefs.saveFile(PreferencesFacade.makePathName(PATH_INIT_KEY));
      }
      
      
      
      class LoadQueryActionListener implements ActionListener {
        
        /**
         * Worker.post runs loadQuery off the event thread but does not return until it finishes,
         * and the event queue keeps being pumped meanwhile. The caller's next step therefore sees
         * the loaded fields, and an exception from loadQuery is rethrown here.
         */
        private void doLoadQuery(final String name) {
          try {
            Worker.post(new Task() { 
              public Object run() throws Exception {
                loadQuery(name); 
                return null;
              } 
            });
          }
          catch (Exception x) {
            log.error("doLoadQuery - loadQuery failed", x);
            String msg = "Failed to load query \""+name+"\".";
            DialogUtils.showError(LogViewerComponent.this, msg);
          }
        }
        
        
        public void execute(final String name) {
          execute(name, false);
        }
        
        /**
         * A null name is only logged; nothing is loaded or searched.
         */
        public void execute(final String name, boolean saveDefault) {
          if (name != null) {
            doLoadQuery(name);
            // Runs even when loading failed. In that case the search uses whatever the fields held
            // before.
            doClickSearch();
            if (saveDefault) {
              // Saving the default writes the preferences file, so it runs on a pool thread
              // instead of the calling thread.
              ThreadPool.start(new Runnable() { 
                public void run() { setDefaultQuery(name); } 
              },
              "save default query "+name);
            }
          }
          else {
            log.error("LoadQueryActionListener.execute - name is null");
          }
        }
        
        
        /**
         * A JMenuItem's action command defaults to its text, which getSavedQueryMenuItems sets to
         * the query name. Changing the label text changes which query is loaded.
         */
        public void actionPerformed(ActionEvent e) {
          execute(e.getActionCommand());
        }
        
        
      }
      
      
      
    }
    
  }
  
}
