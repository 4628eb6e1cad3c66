/*
 * Exposes a log viewer UI component to Rhino JavaScript as an abstract scriptable object, with
 * subclasses supplying the type name and the script class used for entries. setPeer binds the UI
 * and compiles event handler bodies held by its model into functions stored on this object.
 * Property accessors read and write viewer state through the LogViewerComponentBridge found on the
 * peer. Viewer entries (maps holding an id and uri) are wrapped as LogEntry objects. A lazily
 * created Results object gives script code indexed and array access to the viewer's current
 * entries and is what search returns.
 */
package com.briberia.icontrol.web.runtime.js;

import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.web.mvcFigures.model.GSMAbstractLogViewerModel;
import com.briberia.icontrol.web.mvcFigures.view.GSMAbstractLogViewerUI;
import com.briberia.icontrol.web.runtime.js.debugger.ICWDebugger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.text.StrBuilder;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public abstract class AbstractLogViewer extends ICWScriptable
{
    private static final Logger log = Logger.getLogger(AbstractLogViewer.class);

    protected static final String KEY_COMPACT_MODE = "compactMode";
    protected static final String KEY_DYNAMIC_UPDATE = "dynamicUpdateEnabled";
    protected static final String KEY_SELECTED_ENTRY = "selectedEntry";

    /**
     * Null until setPeer binds a peer; getModel dereferences it, so handler definition needs a
     * bound peer first.
     */
    private GSMAbstractLogViewerUI ui;
    /**
     * Cached after the first jsGet_results call, so every successful search hands back this same
     * object, whose contents track the viewer's current state.
     */
    private Results results;

    public abstract String jsGet_type();

    protected abstract String getEntryClassName();

    protected GSMAbstractLogViewerUI getUI()
    {
        return ui;
    }

    protected GSMAbstractLogViewerModel getModel()
    {
        return ui.getModelSpecific();
    }

    public Object getPeer()
    {
        return getUI();
    }

    public void setPeer(Object s)
    {
        assert s instanceof GSMAbstractLogViewerUI;

        ui = (GSMAbstractLogViewerUI) s;
        // A null peer clears the binding and skips handler compilation.
        if (s == null)
            return;

        defineAllEventHandlers();
    }

    protected void defineAllEventHandlers()
    {
        try
        {
            // Context.enter binds a Rhino context to this thread; the finally block's exit
            // balances it even if compiling a handler throws.
            Context cx = Context.enter();
            if (ICWDebugger.ENABLED)
                cx.setDebugger(ICWDebugger.getInstance(), cx.getDebuggerContextData());
        
            // Only onClick is defined here; an overriding method can add handlers, each with its
            // own parameter names.
            defineEventHandler("onClick", new String[] { "param" }, cx);
        }
        finally
        {
            Context.exit();
        }
    }

    protected void defineEventHandler(String name, String[] args, Context cx)
    {
        assert name != null;

        // The model supplies the handler's body text; null means no handler is defined, and
        // nothing is stored.
        String content = getModel().getEventHandlerContent(name);
        if (content != null)
        {
            // Example: name "onClick", args {"param"} and content "x()" give "function
            // onClick(param) {", a line break, "x()", a line break, then "} ".
            StrBuilder builder = new StrBuilder("function ");
            builder.append(name).append('(').appendWithSeparators(args, ", ").append(')')
                    .append(" {").appendNewLine().append(content).appendNewLine().append(
                            "} ");

            String src = builder.toString();

            Function function = cx.compileFunction(this, src, name, 1, null);
            super.put(name, this, function);
        }
    }

    protected LogViewerComponentBridge getViewerBridge()
    {
        // Null when there is no peer or its viewer component is not a bridge; callers treat null
        // as an unavailable viewer and fall back to defaults.
        GSMAbstractLogViewerUI peer = getUI();
        LogViewerComponentBridge viewer = null;
        if (peer != null)
        {
            Object c = peer.getViewerComponent();
            if (c instanceof LogViewerComponentBridge)
                viewer = (LogViewerComponentBridge) c;
        }

        return viewer;
    }

    /**
     * Requires a non-null collection. The array length always equals entries.size(); items that
     * are not maps or lack an id leave a null element at their index.
     */
    public NativeArray createNativeEntryArray(Collection entries)
    {
        NativeArray array = null;
        try
        {
            Context cx = Context.enter();
            array = (NativeArray) cx.newArray(this, entries.size());
            int i = 0;
            for (Iterator iter = entries.iterator(); iter.hasNext(); i++)
            {
                Object obj = iter.next();
                LogEntry entry = createNativeEntry(obj, cx);
                array.put(i, array, entry);
            }
        }
        finally
        {
            Context.exit();
        }

        return array;
    }

    /**
     * Null input returns null without entering a context.
     */
    public LogEntry createNativeEntrySolo(Object obj)
    {
        LogEntry entry = null;
        if (obj != null)
        {
            try
            {
                Context cx = Context.enter();
                entry = createNativeEntry(obj, cx);
            }
            finally
            {
                Context.exit();
            }
        }

        return entry;
    }

    // the caller is responsible to call Context.enter before to call createNativeEntry
    // and exit it after it is done with the nativeArray;
    protected LogEntry createNativeEntry(Object obj, Context cx)
    {
        assert cx != null;
        LogEntry entry = null;

        // Example: {id=5, uri="log/5"} yields a LogEntry with id 5 and uri "log/5"; a missing uri
        // gives null. The id must be an Integer, or the cast throws.
        if (obj instanceof Map)
        {
            Map map = (Map) obj;

            Integer id = (Integer) map.get("id");
            String uri = ObjectUtils.toString(map.get("uri"), null);

            if (id != null)
            {
                // Builds the entry through the script class named by the subclass, so that class
                // must be defined in this scope.
                entry = (LogEntry) cx.newObject(this, getEntryClassName());
                // Links the entry back to this viewer through its parent property.
                entry.put("parent", entry, this);
                entry.setId(id);
                entry.setUri(uri);
            }
        }

        return entry;
    }

    /** jsDoc "getter" shortcut to parent.window. */
    public Window jsGet_window()
    {
        // Relies on this object's parent property being a Zone; the casts throw otherwise.
        Zone z = (Zone) get("parent", this);
        return (Window) ScriptableObject.getProperty(z, "window");
    }

    /** jsDoc "getter" shortcut to parent.parent (i.e. document). */
    public Document jsGet_document()
    {
        Zone z = (Zone) get("parent", this);
        return (Document) ScriptableObject.getProperty(z, "parent");
    }

    /**
     * Getter method for "compactMode".
     * 
     */
    public boolean jsGet_compactMode()
    {
        // Stays false when there is no viewer or the stored value is not a Boolean.
        boolean value = false;

        LogViewerComponentBridge viewer = getViewerBridge();
        if (viewer != null)
        {
            Object obj = viewer.getValue(KEY_COMPACT_MODE);
            if (obj instanceof Boolean)
                value = ((Boolean) obj).booleanValue();
        }

        return value;
    }

    /**
     * Setter method for "compactMode".
     * 
     * @param value The compactMode property.
     */
    public void jsSet_compactMode(boolean value)
    {
        LogViewerComponentBridge viewer = getViewerBridge();
        if (viewer != null)
            viewer.setValue(KEY_COMPACT_MODE, new Boolean(value));
    }

    public Object jsGet_selectedEntry()
    {
        LogViewerComponentBridge viewer = getViewerBridge();
        if (viewer != null)
        {
            Object obj = viewer.getValue(KEY_SELECTED_ENTRY);
            // Each read builds a fresh LogEntry; null when nothing is selected or the selection
            // lacks an id.
            return createNativeEntrySolo(obj);
        }

        return null;
    }

    /** Results object, created on first access; reads its entries from the current viewer. */
    public Results jsGet_results()
    {
        // Created once, with this viewer passed to the Results constructor and set as its parent.
        if (results == null)
        {
            try
            {
                Context cx = Context.enter();
                results = (Results) cx.newObject(this, Results.CLASS_NAME, new Object[] {
                        this });
                results.put("parent", results, this);
            }
            finally
            {
                Context.exit();
            }
        }
        return results;
    }

    /** search the matching log entries
     * 
     * @param criteria A plain javascript object passed to the viewer as the query
     * @return the results object, or null if the query could not be executed
     */
    public Results jsFunction_search(Object criteria)
    {
        Results result = null;
        LogViewerComponentBridge viewer = getViewerBridge();
        // Criteria that are not script objects (a string or null) also end up in the warning
        // branch.
        if (viewer != null && criteria instanceof Scriptable)
        {
            // The query runs by setting the executeQuery value; only a returned Boolean true
            // counts as success, anything else is logged and yields null.
            Object obj = viewer.setValue("executeQuery", criteria);
            if (obj instanceof Boolean && ((Boolean) obj).booleanValue())
                result = jsGet_results();
            else
                log.error("jsFunction_search - unexpected result: " + obj);
        }
        else
        {
            log.warn("jsFunction_search - viewer not initialized");
        }

        return result;
    }

    public static class Results extends ScriptableObject
    {
        private static final long serialVersionUID = -2139266363583843871L;
        public final static String CLASS_NAME = ClassUtils.getShortClassName(Results.class);

        /**
         * Null when built through the no-argument constructor; every helper below then returns
         * null.
         */
        private final AbstractLogViewer parent;

        public Results()
        {
            this(null);
        }

        public Results(AbstractLogViewer v)
        {
            parent = v;
        }

        public String getClassName()
        {
            return CLASS_NAME;
        }

        private LogViewerComponentBridge doGetViewerBridge()
        {
            if (parent == null)
                return null;

            return parent.getViewerBridge();
        }

        private LogEntry doCreateNativeEntrySolo(Object obj)
        {
            if (parent == null)
                return null;

            return parent.createNativeEntrySolo(obj);
        }

        private NativeArray doCreateNativeEntryArray(Collection entries)
        {
            if (parent == null)
                return null;

            return parent.createNativeEntryArray(entries);
        }

        /**
         * Index access asks the viewer on every read, so results reflect the latest query; without
         * a viewer it falls back to properties stored on this object.
         */
        public Object get(int index, Scriptable scope)
        {
            LogViewerComponentBridge viewer = doGetViewerBridge();
            if (viewer != null)
            {
                Object entry = viewer.getEntryAt(index);
                return doCreateNativeEntrySolo(entry);
            }

            return super.get(index, scope);
        }

        // --- jsGet
        public int jsGet_length()
        {
            // -1 marks an unavailable viewer, distinct from 0 for an empty result.
            int len = -1;
            LogViewerComponentBridge viewer = doGetViewerBridge();
            if (viewer != null)
            {
                len = viewer.getEntryCount();
            }

            return len;
        }

        public NativeArray jsGet_entries()
        {
            Collection entries = null;

            LogViewerComponentBridge viewer = doGetViewerBridge();
            if (viewer != null)
                entries = viewer.getEntries();

            // A null collection is replaced by an empty list so array creation can take its size,
            // giving an empty array instead.
            if (entries == null)
                entries = new ArrayList();

            return doCreateNativeEntryArray(entries);
        }

    };
}
