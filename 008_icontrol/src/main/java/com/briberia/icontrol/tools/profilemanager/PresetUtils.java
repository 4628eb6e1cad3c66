package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.common.gui.DialogUtils;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.tools.profilemanager.handler.DefaultPresetHandler;
import com.briberia.icontrol.tools.profilemanager.handler.PresetHandler;
import com.briberia.icontrol.tools.profilemanager.handler.PresetHandlerBase;
import com.briberia.icontrol.tools.profilemanager.handler.PresetOperation;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.text.StrBuilder;
import org.apache.log4j.Logger;

/**
 * Static utility methods for working with the supported presets. This class
 * plays the role of the presets definition repository for the Profile Manager
 * application.
 * 
 */
public class PresetUtils {

    private final static Logger log = Logger.getLogger(PresetUtils.class);

    /**
     * List of all known presets.
     */
    public final static Integer[] ALL_PRESETS = MTProfileData.PROFILES;

    /**
     * List of all known user presets.
     */
    public final static Integer[] ALL_USER_PRESETS = MTProfileData.USER_PRESETS;

    /**
     * Default parameter used when setting the preset.
     */
    private final static String PARAM_SET = "SET";

    /**
     * Default id for preset handler mappings, used as default preset handler.
     */
    private final static String DEFAULT_HANDLER_ID = "*";

    /**
     * Path of resource containing the preset handler class mappings.
     */
    private final static String CONFIG_RESOURCE = 
                                        "preset-handlers.properties";

    /**
     * map of preset handlers initialized at classloading.
     */
    private final static Map handlerMap = new HashMap();

    static {
        // The default handler is registered before the configured mappings are loaded, so a
        // configured "*" key replaces it. A failed "*" entry leaves it in place.
        handlerMap.put(DEFAULT_HANDLER_ID,
                       new DefaultPresetHandler(DEFAULT_HANDLER_ID));
        loadHandlerMappings();
    }

    /**
     * Can not be instantiated.
     */
    private PresetUtils() {
    }

    /**
     * Returns the text corresponding to the specified preset.
     * 
     * @param key must be an Integer with a known value.
     * @return null if the value of the key is not mapped, otherwise the
     *         human-readable text associated to the preset ID.
     */
    public static String getPresetText(final Integer key) {
        return MTProfileData.getPresetText(key);
    }

    /**
     * Returns the index of the user preset in {@link #ALL_USER_PRESETS}.
     * 
     * @param id ID of a user preset
     * @return null if not a user preset ID
     */
    public static Integer toUserPresetIndex(final Integer id) {
        for (int i = 0; i < ALL_USER_PRESETS.length; i++) {
            if (ALL_USER_PRESETS[i].equals(id)) {
                // This is the position in ALL_USER_PRESETS, not the ID: a match on the third entry
                // gives 2. Only the first match counts.
                return new Integer(i);
            }
        }
        return null;
    }

    /**
     * Sets the preset of the specified node.
     * 
     * @param node the preset handler is selected from the handler id, as
     *        returned by {@link #getHandlerId(ProfileManagerDirectoryNode)}.
     *        The proxy object of the node is extracted using
     *        <code>{@link ProfileManagerDirectoryNode#getProxy()}</code>.
     * @param presetId preset to be set on the node, must not be null.
     * @param saving flag specifying whether the change preset operation should
     *        persist in the device's memory
     * @throws Exception exceptions thrown by the execution of the preset
     *         change handler, or if no handler is found for the node
     */
    public static void changePreset(final ProfileManagerDirectoryNode node,
                                    final Integer presetId,
                                    final boolean saving) throws Exception {
        // The node's proxy must be an MTGenericAccess, otherwise this cast throws before any
        // handler is chosen.
        final MTGenericAccess proxy = (MTGenericAccess) node.getProxy();
        if (proxy == null) {
            throw new IllegalArgumentException("no proxy for " + node);
        }
        // getHandler falls back to the "*" entry for unknown or null IDs.
        final PresetHandler handler = PresetUtils.getHandler(node);
        // execute handler
        if (handler != null) {
            // 2: persistent change, 1: temporary change
            final int option = saving ? 2 : 1;
            final PresetOperation op = 
                    new PresetOperationImpl(proxy, presetId, option);
            if (log.isDebugEnabled()) {
                log.debug("changePreset - " + handler + " - " + op + " : "
                          + node);
            }
            // Any exception from the handler reaches the caller unchanged.
            handler.execute(op);
        } else {
            // intolerable situation
            log.error("changePreset - no handler for '" + node + "' : " + node);
            throw new IllegalStateException("no handler for " + node);
        }
    }

    /**
     * Returns the preset handler for the specified node.
     * 
     * @param node the handler is identified by the service name
     * @return the handler mapped to the node's id, {@link DefaultPresetHandler}
     *         is used as default
     */
    private static PresetHandler getHandler(final ProfileManagerDirectoryNode node) {
        String id = PresetUtils.getHandlerId(node);
        if (id == null) {
            log.warn("getHandler - null id - using default : " + node);
            // A null ID comes from a null node or a null service name. Both are served by the
            // default handler.
            id = DEFAULT_HANDLER_ID;
        }
        PresetHandler handler = (PresetHandler) PresetUtils.handlerMap.get(id);
        if (handler == null) {
            // An ID with no entry, including one whose class failed to load, also uses the default
            // handler.
            handler = (PresetHandler) PresetUtils.handlerMap.get(DEFAULT_HANDLER_ID);
        }
        if (log.isDebugEnabled()) {
            log.debug("getHandler - using " + handler + " for " + node);
        }
        return handler;
    }

    /**
     * Returns the ID of the preset handler that must be used for the specified
     * node. The ID is calculated from the node's service name, if it is not
     * null: the part before the first '-' is used, or the first three
     * characters if there is no '-'.
     * 
     * @param node to be tested
     * @return the handler's ID, or null if the node or its service is null
     */
    private static String getHandlerId(final ProfileManagerDirectoryNode node) {
        if (node == null) {
            log.error("getHandlerId - node is null: " + node);
            return null;
        }
        String id = null;
        final String type = node.getServiceNameInfo();
        if (type != null) {
            final String SEP = "-";
            // "ABC-12" gives "ABC". A name starting with '-' gives an empty ID, which only matches
            // an empty key.
            if (type.indexOf(SEP) >= 0) {
                id = StringUtils.substringBefore(type, SEP);
            } else {
                // "WXYZ" gives "WXY". Names shorter than three characters are used whole, since
                // substring clamps the end index.
                id = StringUtils.substring(type, 0, 3);
            }
        }
        return id;
    }

    /**
     * Sets the profile parameter of the device using the default
     * <code>SET</code> parameter.
     * <p/>
     * If this method is invoked on the event dispatch Thread (EDT), the
     * method's body is executed by the foxtrot worker thread, so that the EDT
     * can keep processing events.
     * 
     * @param proxy the device proxy object
     * @param key the profile parameter path used to set the profile parameter
     * @param value any type of value is accepted
     * @throws Exception any exception thrown by <code>setParameter</code> is
     *         forwarded to the caller
     */
    public static void changePresetExecute(final MTGenericAccess proxy,
                                           final Object key,
                                           final Object value) throws Exception {
        PresetUtils.changePresetExecute(proxy, key, PARAM_SET, value);
    }

    /**
     * This methods allows the caller to specify a custom parameter, and
     * 'value' becomes an additional parameter for it. Other than that, the
     * behavior is identical to
     * {@link PresetUtils#changePresetExecute(MTGenericAccess, Object, Object)}.
     * 
     * @param proxy the device proxy object
     * @param key the specific key for the action to be executed
     * @param param the specific parameter of the action to be executed
     * @param value the value to be set
     * @throws Exception null proxy, or any exception thrown by
     *         <code>setParameter</code>
     */
    public static void changePresetExecute(final MTGenericAccess proxy,
                                           final Object key, 
                                           final String param,
                                           final Object value) throws Exception {
        if (proxy != null) {
            // Worker.post blocks this caller until the task ends but keeps the EDT dispatching
            // events. An exception from run() is rethrown here, so both branches report failures
            // the same way.
            if (SwingUtilities.isEventDispatchThread()) {
                // executed by WorkerThread only if the current Thread is EDT
                Worker.post(new Task() {

                    public Object run() throws Exception {
                        proxy.setParameter(key, param, value);
                        return null;
                    }
                });
            } else { // other tasks than EDT
                // Off the EDT the call runs synchronously on the caller's thread.
                proxy.setParameter(key, param, value);
            }
        } else {
            // A null proxy is rejected before any thread hand-off.
            throw new IllegalArgumentException("invalid proxy: " + proxy);
        }
    }

    /**
     * Creates a menu item for each of the presets specified.
     * 
     * @param browser the parent browser for which the menu is created
     * @param presets the list of presets
     * @return initialized JMenu of presets
     */
    public static JMenu createSelectionMenu(final ProfileManagerNavigatorPane browser,
                                            final Integer[] presets) {
        final JMenu menu = new JMenu("Select preset");
        // presets must not be null. Items follow the array order.
        for (int i = 0; i < presets.length; i++) {
            menu.add(createMenuItem(browser, (presets[i])));
        }
        return menu;
    }

    /**
     * Creates a menu item for a preset, and the {@link ActionListener} that set
     * the preset on the selected nodes.
     * 
     * @param browser the parent browser for which the menu item is created
     * @param id ID of the preset the item is referring to
     * @return the initialized menu item
     */
    public static JMenuItem createMenuItem(final ProfileManagerNavigatorPane browser,
                                           final Integer id) {
        // An ID without text gives an item with no label.
        final JMenuItem item = new JMenuItem(PresetUtils.getPresetText(id));
        item.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                final ProfileManagerDirectoryNode[] nodes = 
                        (ProfileManagerDirectoryNode[]) browser.getSelectedDirectoryNodes();
                boolean incomplete = false;
                for (int i = 0; i < nodes.length; i++) {
                    // Unsupported nodes are skipped, not aborted. Supported ones are changed
                    // before the user is told about the rest.
                    if (nodes[i].isPresetSupported(id)) {
                        nodes[i].setPreset(id);
                        nodes[i].setApplicable(true);
                        // The node is updated first and then passed to the browser, so the browser
                        // sees the new preset.
                        browser.changeNode(nodes[i]);
                    } else {
                        incomplete = true;
                    }
                }
                // One dialog is shown at most, however many nodes were skipped.
                if (incomplete) {
                    // inform user that preset is not supported for some nodes
                    final StringBuffer buf = new StringBuffer();
                    buf.append("Some of the selected devices do not support ");
                    buf.append("the '");
                    buf.append(PresetUtils.getPresetText(id));
                    buf.append("' preset.\n");
                    buf.append("The selected preset on those devices ");
                    buf.append("remain unchanged.");
                    DialogUtils.showDialog(browser, buf.toString(), 
                                           "Preset Selection", 
                                           JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
        return item;
    }

    /**
     * Selects only the user presets from the specified preset list.
     * 
     * @param ids preset list
     * @return array of user preset ID's, possibly empty, never null
     */
    public static Integer[] filterUserPresets(final Integer[] ids) {
        final ArrayList list = new ArrayList();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                // Input order and duplicates are kept. Null input gives an empty array.
                if (ArrayUtils.contains(PresetUtils.ALL_USER_PRESETS, ids[i])) {
                    list.add(ids[i]);
                }
            }
        }
        return (Integer[]) list.toArray(new Integer[list.size()]);
    }

    /*
     * Utility methods ========================================================
     */

    /**
     * Initializes the preset handler map from the configuration file of the
     * handler classes. The fully-qualified name of the classes is used.
     */
    private static void loadHandlerMappings() {
        final PropertiesConfiguration config = PresetUtils.getHandlerConfig();
        final Iterator iter = config.getKeys();
        while (iter.hasNext()) {
            final String key = (String) iter.next();
            final String name = config.getString(key);
            try {
                // A class that cannot be found or built, or does not implement PresetHandler, only
                // logs. Its key then resolves to the default handler at lookup.
                final PresetHandler handler = PresetUtils.instantiateHandler(name);
                // handlers based on PresetHandlerBase are named after their key
                if (handler instanceof PresetHandlerBase) {
                    ((PresetHandlerBase) handler).setName(key);
                }
                PresetUtils.handlerMap.put(key, handler);
            } catch (Throwable t) {
                // there was a problem instantiating the handler
                log.error("loadHandlerMappings - failed to initialize " + name,
                          t);
            }
        }
        if (log.isInfoEnabled()) {
            final StrBuilder str = new StrBuilder();
            // The listing includes the default handler and any handler that replaced it.
            str.appendWithSeparators(PresetUtils.handlerMap.values(), "\n");
            log.info("loadHandlerMappings - configured handlers:\n" + str);
        }
    }

    /**
     * Instantiates the specified preset handler class.
     * 
     * @param name fully qualified name of the class. It must implement
     *        {@link PresetHandler} and have a public no-arg constructor
     * @return the initialized handler
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    private static PresetHandler instantiateHandler(final String name) throws ClassNotFoundException,
                                                                       InstantiationException,
                                                                       IllegalAccessException {
        // The class is loaded by PresetUtils' class loader and needs an accessible no-arg
        // constructor. Exceptions thrown by that constructor also propagate.
        final Class clazz = Class.forName(name);
        final Object obj = clazz.newInstance();

        // A class that is not a PresetHandler fails here with an unchecked ClassCastException,
        // which loadHandlerMappings catches.
        return ((PresetHandler) obj);
    }

    /**
     * Loads the handler configuration from the location returned by
     * {@link #getHandlerConfigPath()}, which can be set from a system
     * property.
     * 
     * @return never null, but may be an empty collection
     */
    private static PropertiesConfiguration getHandlerConfig() {
        PropertiesConfiguration config = null;
        // try to load specified configuration
        final URL path = PresetUtils.getHandlerConfigPath();
        if (path != null) {
            config = PresetUtils.loadConfig(path);
        }
        // empty configuration
        if (config == null) {
            log.warn("getHandlerConfig - empty configuration used");
            // With an empty configuration only the "*" default handler is registered, so every
            // node uses it.
            config = new PropertiesConfiguration();
        }
        return config;
    }

    /**
     * Returns the URL of the configuration file. By default, it is the
     * resource of {@link PresetHandler} specified in
     * {@link PresetUtils#CONFIG_RESOURCE}. It can be overridden by setting the
     * system property <code>
     * icontrol.profilemanager.presets.handlers</code>.
     * 
     * @return null if the config can not be retrieved
     */
    private static URL getHandlerConfigPath() {
        // override config with system property if path specified
        final String path = System.getProperty("icontrol.profilemanager.presets.handlers");
        URL url = null;
        if (path != null) {
            try {
                // The property must be a full URL such as "file:/...". A bare file path is
                // malformed and falls back to the bundled resource.
                url = new URL(path);
                log.warn("getHandlerConfigPath - using custom configuration: "
                         + path);
            } catch (MalformedURLException x) {
                // fall back on default config
                log.warn("getHandlerConfig - invalid path: " + path, x);
            }
        }
        if (url == null) {
            // The resource name has no leading '/', so it is resolved relative to PresetHandler's
            // package. It is null if the resource is absent.
            url = PresetHandler.class.getResource(PresetUtils.CONFIG_RESOURCE);
        }
        return url;
    }

    /**
     * Loads the specified file.
     * 
     * @param path URL of the properties file to be loaded.
     * @return null if there was an exception while loading the properties,
     *         otherwise never null
     */
    private static PropertiesConfiguration loadConfig(final URL path) {
        PropertiesConfiguration props = null;
        if (log.isInfoEnabled()) {
            log.info("loadConfig - loading " + path);
        }
        try {
            // A load failure returns null instead of throwing, and getHandlerConfig substitutes an
            // empty configuration.
            props = new PropertiesConfiguration(path);
        } catch (ConfigurationException x) {
            // failed to load config
            log.warn("loadConfig - failed to load config from " + path, x);
        }
        return props;
    }

    /**
     * Used to represent
     * {@link PresetUtils#changePreset(ProfileManagerDirectoryNode, Integer, boolean)}
     * parameters in {@link PresetOperation} passed to
     * {@link PresetHandler#execute(PresetOperation)}.
     * 
     */
    private static class PresetOperationImpl implements PresetOperation {

        /**
         * All fields are final, so a handler sees the exact values passed to changePreset.
         */
        private final Object proxy;

        private final Integer presetId;

        private final int option;

        public PresetOperationImpl(final MTGenericAccess proxy,
                                   final Integer presetId, final int option) {
            this.proxy = proxy;
            this.presetId = presetId;
            this.option = option;
        }

        /**
         * {@inheritDoc}
         */
        public Object getProxy() {
            return this.proxy;
        }

        /**
         * {@inheritDoc}
         */
        public Integer getPresetId() {
            return this.presetId;
        }

        /**
         * {@inheritDoc}
         */
        public int getOption() {
            return this.option;
        }

        @Override
        public String toString() {
            // The proxy is left out of the text, so only the option and preset ID appear in the
            // logs.
            final ToStringBuilder str = new ToStringBuilder(this);
            str.append("option", this.option);
            str.append("presetId", this.presetId);
            return str.toString();
        }
    }
}
