/*
 * Builds a logical router's runtime configuration from XML by registering one handler per element
 * name. The base parser upper-cases each element name and calls the matching handler's start or
 * end callback. The handlers share parser fields: LOGICAL_ROUTER sets m_logRouter, which every
 * later handler reads. Container elements (LOCK, EXCLUSION, CROSSPOINT, DEST_GROUP, SRC_GROUP)
 * create m_buffer, LEVEL-style children append ids to it, and the container's end callback
 * validates the ids and stores the result. Category, salvo, view and constraint fields work the
 * same way, so each child element must come after the element that sets the field it reads.
 */
package com.briberia.icontrol.routers.common.config;

import com.briberia.icontrol.routers.common.ContactConstraintImpl;
import com.briberia.icontrol.routers.common.Crosspoint;
import com.briberia.icontrol.routers.common.CrosspointImpl;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.DestGroupImpl;
import com.briberia.icontrol.routers.common.ExclusionImpl;
import com.briberia.icontrol.routers.common.LockImpl;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.MonitoringOutputImpl;
import com.briberia.icontrol.routers.common.RouterConstraint;
import com.briberia.icontrol.routers.common.RouterViewImpl;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SalvoImpl;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.SrcGroupImpl;
import com.briberia.icontrol.routers.common.service.LogicalRouterImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.exceptions.InvalidDestException;
import com.briberia.icontrol.routers.exceptions.InvalidLogicalLevelException;
import com.briberia.icontrol.routers.exceptions.InvalidSourceException;
import com.briberia.icontrol.routers.exceptions.LogicalRouterNotFoundException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * This class parses the configuration data in order to intialize the object
 * hierarchy.
 * 
 */
public class DynamicRouterConfigParser extends AbstractConfigParser {

    /**
     * Router that receives all parsed locks, exclusions, salvos, groups, monitors and views; it is
     * null until a LOGICAL_ROUTER element has started.
     */
    private LogicalRouterImpl m_logRouter;
    /**
     * Destination index of the element being parsed; reused by locks, crosspoints and monitoring
     * outputs.
     */
    private int m_currentDest;
    /**
     * Expiry of the lock being parsed, or null when the lock has no "expires" attribute.
     */
    private Calendar m_expiration;
    /**
     * Holds either COMMENT text or the "name" attribute of a destination or source group,
     * depending on which element set it last.
     */
    private String m_currentComment;
    /**
     * Ids collected from LEVEL, LOCK_LEVEL, EXCLUDE_LEVEL and GROUP_MEMBER children, kept in
     * document order; a container's start callback replaces it with a new list.
     */
    private Collection m_buffer;
    private int m_currentSource;
    private int m_currentLevel;
    private String m_url;
    /**
     * Name from the enclosing SALVO_GROUP or GROUP_OF_DEST_CATEGORIES; salvos and groups are filed
     * under it.
     */
    private String m_currentCategory;
    private Salvo m_currentSalvo;
    /**
     * Expiry pattern: date, then time with milliseconds after a colon, then a time-zone name. The
     * formatter is static and so shared by all parser instances.
     */
    private static SimpleDateFormat s_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS z");

    private ContactConstraintImpl m_currentConstraint;
    private RouterViewImpl m_currentView;
    /**
     * GUI class names for the view being parsed; replaced each time a VIEW element starts.
     */
    private List m_guis;
    private List m_constraints;
    /**
     * Collects COMMENT text; null until the first COMMENT element starts.
     */
    private StringBuffer m_msgBuffer;

    /**
     * Constructor. Initializes the handler map with its callbacks.
     */
    public DynamicRouterConfigParser() {
        // Keys are upper case because the base class upper-cases element names before the lookup.
        // Several names share one handler class, so four level-like elements feed m_buffer the
        // same way.
        m_handlers.put("LOGICAL_ROUTER", new LogRouterConfig());
        m_handlers.put("LOCK", new LockConfig());
        m_handlers.put("COMMENT", new CommentConfig());
        m_handlers.put("LOCK_LEVEL", new LevelConfig());
        m_handlers.put("EXCLUSION", new ExclusionConfig());
        m_handlers.put("EXCLUDE_LEVEL", new LevelConfig());
        m_handlers.put("SALVO_GROUP", new CategoryConfig());
        m_handlers.put("SALVO", new SalvoConfig());
        m_handlers.put("CROSSPOINT", new CrosspointConfig());
        m_handlers.put("LEVEL", new LevelConfig());
        m_handlers.put("GROUP_OF_DEST_CATEGORIES", new CategoryConfig());
        m_handlers.put("DEST_GROUP", new DestGroupConfig());
        m_handlers.put("SRC_GROUP", new SrcGroupConfig());
        m_handlers.put("GROUP_MEMBER", new LevelConfig());
        m_handlers.put("MON_OUTPUT", new MonOutConfig());
        m_handlers.put("VIEW", new ViewConfig());
        m_handlers.put("GUI", new GuiConfig());
        m_handlers.put("CONTACT_CONSTR", new ContactConstrConfig());
        m_handlers.put("CSOURCE", new SrcConstr());
        m_handlers.put("CDEST", new DestConstr());
    }

    /**
     * Callback for logical router.
     */
    private class LogRouterConfig extends ElementHandler {

        public void startElement(Attributes attributes) throws Exception {
            // Clearing first means a failed lookup leaves no router from an earlier element
            // behind.
            m_logRouter = null;

            int routerMatrixID = -1;
            String routerName = attributes.getValue("name");

            m_logRouter = (LogicalRouterImpl) RouterManager.getInstance().getLogicalRouter(routerName);

            if (m_logRouter == null) {
                // The exception is given -1 because this handler reads only the router name, not a
                // matrix id.
                throw new LogicalRouterNotFoundException(routerMatrixID);
            }
        }
    }

    /**
     * Callback for lock defs.
     */
    private class LockConfig extends ElementHandler {

        public void startElement(Attributes attributes) throws Exception {
            // Only the upper bound is checked: with 16 destinations, ids 0 to 15 pass and 16
            // throws.
            m_currentDest = Integer.parseInt(attributes.getValue("destination"));

            int maxNum = m_logRouter.getNumberOfDestinations();
            if (m_currentDest >= maxNum) {
                throw new InvalidDestException(m_currentDest);
            }

            String expires = attributes.getValue("expires");
            if (expires != null) {
                m_expiration = Calendar.getInstance();
                // Throws a ParseException when the text does not match s_dateFormat; the base
                // class wraps it in a SAXException.
                m_expiration.setTime(s_dateFormat.parse(expires));
            } else {
                m_expiration = null;
            }

            m_buffer = new LinkedList();
            // Resetting here gives a lock without a COMMENT child a null comment instead of text
            // from an earlier element.
            m_currentComment = null;

        }

        /**
         * Creates one lock per buffered level, and all of them share the same destination, comment
         * and expiry. For example, levels 1 and 3 on destination 5 add two locks. A level id that
         * the router does not define stops the loop with an exception, so locks already added for
         * earlier levels remain.
         */
        public void endElement() throws Exception {
            Iterator iter = m_buffer.iterator();
            int[] levelIds = m_logRouter.getLevelIds();
            while (iter.hasNext()) {
                Integer value = (Integer) iter.next();

                if (!checkValue(levelIds, value.intValue())) {
                    throw new InvalidLogicalLevelException(value.intValue());
                }
                m_logRouter.internalAddLock(new LockImpl(m_currentDest, value.intValue(), m_currentComment, m_expiration));
            }
        }
    }

    /**
     * Callback for lock comment.
     */
    private class CommentConfig extends ElementHandler {
        public void startElement(Attributes attributes) {
            // Clears any earlier comment so that only this element's text is used.
            m_currentComment = null;

            m_msgBuffer = new StringBuffer();
        }

        public void endElement() {
            // The text is complete only here, after every characters() call for the element has
            // appended to the buffer.
            m_currentComment = m_msgBuffer.toString();
        }
    }

    /**
     * {@inheritDoc}.
     */
    public void characters(char[] ch, int start, int length) {
        if (m_msgBuffer != null) {
            // SAX may deliver one text node in several chunks; each chunk is trimmed and then
            // joined to the others with no separator.
            m_msgBuffer.append(new String(ch, start, length).trim());
        }
    }

    /**
     * Callback for logical levels (e.g. in salvos, groups etc.)
     */
    private class LevelConfig extends ElementHandler {

        public void startElement(Attributes attributes) throws Exception {
            int level = Integer.parseInt(attributes.getValue("id"));
            // Assumes an enclosing container has already created m_buffer; this handler only
            // appends.
            m_buffer.add(new Integer(level));
        }
    }

    /**
     * Superclass for all crosspoints (exclusion, salvo)
     */
    private class GenericCrosspointConfig extends ElementHandler {

        /**
         * Reads and range-checks source and destination, then starts an empty level list for the
         * nested level elements.
         */
        public void startElement(Attributes attributes) throws Exception {
            m_currentSource = Integer.parseInt(attributes.getValue("source"));
            int sources = m_logRouter.getNumberOfSources();
            if (m_currentSource >= sources) {
                throw new InvalidSourceException(m_currentSource);
            }

            m_currentDest = Integer.parseInt(attributes.getValue("destination"));
            int dest = m_logRouter.getNumberOfDestinations();
            if (m_currentDest >= dest) {
                throw new InvalidDestException(m_currentDest);
            }

            m_buffer = new LinkedList();
        }

        /**
         * Access to the accumulated crosspoint data.
         * 
         * @return the crosspoint.
         * @throws Exception if anything should gone wrong.
         */
        Crosspoint getCrosspoint() throws Exception {
            // Copies the buffered levels into an array in document order, rejecting any id not in
            // the router's level list. For example, buffered 2 and 4 with levels {1,2,4} give data
            // {2,4}.
            int[] data = new int[m_buffer.size()];

            Iterator iter = m_buffer.iterator();
            int i = 0;
            int[] levelIds = m_logRouter.getLevelIds();
            while (iter.hasNext()) {
                Integer value = (Integer) iter.next();

                if (!checkValue(levelIds, value.intValue())) {
                    throw new InvalidLogicalLevelException(value.intValue());
                }

                data[i++] = value.intValue();
            }
            return new CrosspointImpl(m_currentSource, m_currentDest, data);
        }
    }

    /**
     * Implementation of exclusion definition callback class.
     */
    private class ExclusionConfig extends GenericCrosspointConfig {
        public void startElement(Attributes attributes) throws Exception {
            super.startElement(attributes);

            // Runs after the crosspoint setup so that the exclusion's comment comes only from its
            // own COMMENT child.
            m_currentComment = null;
        }

        public void endElement() throws Exception {
            // getCrosspoint is called at the end tag because the level children are read only
            // after the start tag.
            m_logRouter.internalAddExclusion(new ExclusionImpl(m_currentComment, getCrosspoint()));
        }
    }

    /**
     * Callback for salvo groups and groups.
     */
    private class CategoryConfig extends ElementHandler {

        public void startElement(Attributes attributes) throws Exception {
            // The name remains in effect until the next category element starts, so following
            // salvos and groups are filed under it.
            m_currentCategory = attributes.getValue("name");
        }
    }

    /**
     * Implementation of the salvo definition callback.
     */
    private class SalvoConfig extends ElementHandler {

        public void startElement(Attributes attributes) throws Exception {
            m_currentSalvo = new SalvoImpl(attributes.getValue("name"));
        }

        public void endElement() throws Exception {
            // By the end tag, the nested CROSSPOINT handlers have already added their crosspoints
            // to this salvo object.
            m_logRouter.addSalvo(m_currentCategory, m_currentSalvo);
        }
    }

    /**
     * Implementation of crosspoint (in salvo context)
     */
    private class CrosspointConfig extends GenericCrosspointConfig {
        public void endElement() throws Exception {
            Crosspoint cp = getCrosspoint();
            // Adds the crosspoint to the salvo created by the enclosing SALVO element, which must
            // have started first.
            m_currentSalvo.getCrosspoints().add(cp);
        }
    }

    /**
     * Callback for destination groups in categories.
     */
    private class DestGroupConfig extends ElementHandler {

        public void startElement(Attributes attributes) throws Exception {
            // The group name is kept in m_currentComment until the end tag uses it.
            m_currentComment = attributes.getValue("name");
            m_buffer = new LinkedList();
        }

        public void endElement() throws Exception {
            int[] data = new int[m_buffer.size()];
            Iterator iter = m_buffer.iterator();
            int i = 0;
            int maxDest = m_logRouter.getNumberOfDestinations();
            while (iter.hasNext()) {
                Integer value = (Integer) iter.next();
                // Each member must be a valid destination index; the first out-of-range member
                // aborts the whole group.
                if (value.intValue() >= maxDest) {
                    throw new InvalidDestException(value);
                }
                data[i++] = value.intValue();
            }
            DestGroup dg = new DestGroupImpl(m_currentComment, data);
            m_logRouter.addDestGroup(m_currentCategory, dg);
        }
    }

    /**
     * Callback for source groups in categories.
     */
    private class SrcGroupConfig extends ElementHandler {

        public void startElement(Attributes attributes) throws Exception {
            m_currentComment = attributes.getValue("name");
            m_buffer = new LinkedList();
        }

        public void endElement() throws Exception {
            int[] data = new int[m_buffer.size()];
            Iterator iter = m_buffer.iterator();
            int i = 0;
            int maxSrc = m_logRouter.getNumberOfSources();
            while (iter.hasNext()) {
                Integer value = (Integer) iter.next();
                // The same check as for destination groups, but against the router's source count.
                if (value.intValue() >= maxSrc) {
                    throw new InvalidSourceException(value);
                }
                data[i++] = value.intValue();
            }
            SrcGroup sg = new SrcGroupImpl(m_currentComment, data);
            m_logRouter.addSrcGroup(m_currentCategory, sg);
        }
    }

    /**
     * Implementation of the monitoring output call back.
     */
    private class MonOutConfig extends ElementHandler {

        public void startElement(Attributes attributes) throws Exception {
            m_currentDest = Integer.parseInt(attributes.getValue("destination"));
            // Destination and level are both validated at the start tag, before any nested content
            // is read.
            if (m_currentDest >= m_logRouter.getNumberOfDestinations()) {
                throw new InvalidDestException(m_currentDest);
            }

            m_currentLevel = Integer.parseInt(attributes.getValue("level"));

            if (!checkValue(m_logRouter.getLevelIds(), m_currentLevel)) {
                throw new InvalidLogicalLevelException(m_currentLevel);
            }

            // Cleared so the output's comment is either null or the text of a COMMENT element that
            // ends inside it.
            m_currentComment = null;
            m_url = attributes.getValue("url");

        }

        public void endElement() {
            MonitoringOutput mo = new MonitoringOutputImpl(m_currentDest, m_currentLevel, m_currentComment, m_url);
            m_logRouter.internalAddMonitor(mo);

        }
    }

    /**
     * Implementation of the view callback.
     */
    private class ViewConfig extends ElementHandler {

        public void startElement(Attributes attributes) throws Exception {
            // A view is modifiable only when the attribute is exactly "Y"; a missing attribute or
            // any other value gives false.
            m_currentView = new RouterViewImpl(attributes.getValue("name"), attributes.getValue("category"), "Y"
                    .equals(attributes.getValue("modifyable")));

            m_guis = new ArrayList();
            m_constraints = new ArrayList();
        }

        public void endElement() {
            int numConstraints = m_constraints.size();
            // Constraints are set only when at least one was parsed, but GUI classes are always
            // set, even as an empty array.
            if (numConstraints > 0) {
                RouterConstraint[] constr = (RouterConstraint[]) m_constraints.toArray(new RouterConstraint[numConstraints]);
                m_currentView.setConstraints(constr);
            }
            String[] guis = (String[]) m_guis.toArray(new String[m_guis.size()]);
            m_currentView.setGuiClasses(guis);
            m_logRouter.internalAddView(m_currentView);
        }
    }

    /**
     * Callback for GUI definitions.
     */
    private class GuiConfig extends ElementHandler {
        public void startElement(Attributes attributes) throws Exception {
            m_guis.add(attributes.getValue("name"));
        }
    }

    /**
     * Callback for view constraints.
     */
    private class ContactConstrConfig extends ElementHandler {
        public void startElement(Attributes attributes) throws Exception {
            m_currentConstraint = new ContactConstraintImpl();
            // The constraint is added to the list right away, so the CSOURCE and CDEST elements
            // that follow change the same object that is already in the list.
            m_constraints.add(m_currentConstraint);
        }
    }

    /**
     * Callback for view constraint sources.
     */
    private class SrcConstr extends ElementHandler {

        public void startElement(Attributes attributes) throws Exception {
            // Marks the given source id in the current constraint; a CONTACT_CONSTR element must
            // have started first.
            m_currentConstraint.getSources().set(Integer.parseInt(attributes.getValue("id")));
        }
    }

    /**
     * Callback for view constraint destinations.
     */
    private class DestConstr extends ElementHandler {
        public void startElement(Attributes attributes) throws Exception {
            int id = Integer.parseInt(attributes.getValue("id"));

            m_currentConstraint.getDests().set(id);

            // A destination marked read-only is also recorded in the ordinary destination set
            // above.
            if ("Y".equals(attributes.getValue("rdonly"))) {
                m_currentConstraint.getReadOnlyDests().set(id);
            }
        }
    }
}
