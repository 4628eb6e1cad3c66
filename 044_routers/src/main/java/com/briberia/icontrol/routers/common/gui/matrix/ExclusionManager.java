/*
 * Shows a router's crosspoint exclusions as an editable matrix with a comment field below it, and
 * keeps the matrix, its model, the comment field and the router in step. The panel listens to its
 * ExclusionMatrixModel and, once its owner registers it, to a RouterClient's property handler.
 * propertyChange turns router init and exclusion events, and the model's added, removed and
 * updated events, into cell refreshes, sounds and comment-field updates. Edits stay in the model
 * until saveExclusions replaces the router's exclusions with them, and initExclusions reloads the
 * model from the router. Saving and clearing do nothing until routerChanged has been given a
 * router.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.Resource;
import com.briberia.common.gui.LogoPanel;
import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.icontrol.routers.common.Exclusion;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.commands.ExclusionCommand;
import com.briberia.icontrol.routers.common.gui.RouterChangeInterface;
import com.briberia.icontrol.routers.exceptions.CrosspointExistsException;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class ExclusionManager extends JPanel
                              implements PropertyChangeListener,
                                         RouterChangeInterface {
    private final static Logger log = Logger.getLogger (ExclusionManager.class);

    /**
     * Its model comes from ExclusionMatrix.createMatrixModel as an ExclusionMatrixModel, which
     * every cast to that type in this class relies on.
     */
    protected ExclusionMatrix m_matrix = new ExclusionMatrix ();
    protected BorderLayout m_borderLayout = new BorderLayout ();
    protected JPanel m_controls = new JPanel ();
    protected JLabel m_commentLabel = new JLabel ();
    protected JTextField m_comment = new JTextField ();
    protected BorderLayout m_controlBorderLayout = new BorderLayout ();

    /**
     * Router that save and clear act on; it is null until routerChanged receives one, and both
     * methods return at once while it is null.
     */
    protected LogicalRouter m_router = null;
    /**
     * Property handler of the last RouterClient that sent an event; save errors are reported on
     * it, and nothing is reported while it is null.
     */
    protected PropertyChangeSupport m_messageChanger = null;
    protected LogoPanel m_logo = new LogoPanel ();

    public ExclusionManager () {
        jbInit ();
    }

    public void showLogo (boolean val) {
        m_logo.setVisible (val);
    }

    private void jbInit () {
        setLayout (m_borderLayout);

        m_commentLabel.setText (Resource.getString("ExclusionManager_LabelComment"));
        
        // Each edit of the comment field copies the text into the matrix, where the next new
        // exclusion picks it up, and into the model's selected exclusion. With nothing selected,
        // getCurrentExclusion returns null and the swallowed NullPointerException leaves only the
        // matrix updated.
        m_comment.getDocument().addDocumentListener (new DocumentListener () {
                    public void changedUpdate (DocumentEvent e) {
                        try {
                            m_matrix.setComment (m_comment.getText());
                            ((ExclusionMatrixModel)m_matrix.getMatrixModel()).
                                getCurrentExclusion().setComment (m_comment.getText());
                        } catch (NullPointerException ex) {}
                    }

                    public void removeUpdate (DocumentEvent e) {
                        try {
                            m_matrix.setComment (m_comment.getText());
                            ((ExclusionMatrixModel)m_matrix.getMatrixModel()).
                                getCurrentExclusion().setComment (m_comment.getText());
                        } catch (NullPointerException ex) {}
                    }

                    public void insertUpdate (DocumentEvent e) {
                        try {
                            m_matrix.setComment (m_comment.getText());
                            ((ExclusionMatrixModel)m_matrix.getMatrixModel()).
                                getCurrentExclusion().setComment (m_comment.getText());
                        } catch (NullPointerException ex) {}
                    }
                }
                );
        
        m_controls.setLayout (m_controlBorderLayout);

        m_controlBorderLayout.setHgap (3);
        m_borderLayout.setVgap (3);

        add (m_matrix, BorderLayout.CENTER);
        add (m_controls, BorderLayout.SOUTH);

        m_logo.setOpaque (false);
        
        m_controls.add (m_commentLabel, BorderLayout.WEST);
        m_controls.add (m_comment, BorderLayout.CENTER);
        m_controls.add (m_logo, BorderLayout.EAST);
        
        ((ExclusionMatrixModel)m_matrix.getMatrixModel()).addPropertyListener (this);
    }

    /**
     * Router client events carry the router name as a prefix, so the name is taken from a
     * RouterClient source. Events from the model have no such source, so the prefix stays empty
     * and they match the bare constants.
     */
    public void propertyChange (PropertyChangeEvent ev) {
        String routerName = "";
        if (ev.getSource() instanceof RouterClient) {
            routerName = ((RouterClient)ev.getSource()).getRouterName();
            // The client's handler is also given to the model, so both save paths can report
            // errors on it.
            m_messageChanger = ((RouterClient)ev.getSource()).getPropertyHandler();
            ((ExclusionMatrixModel)m_matrix.getMatrixModel()).setMessageSupport (m_messageChanger);
        }

        if (ev.getPropertyName().equals(routerName + "ROUTER_CLIENT_INIT_EVENT")) {
            // A null new value plays the unavailable sound, and that null router is still passed
            // on to routerChanged.
            MirandaSoundFactory.play 
                (ev.getNewValue() == null ? 
                 "RouterUnavailableSound" : "RouterAvailableSound");

            routerChanged ((LogicalRouter)ev.getNewValue());
        } else if (ev.getPropertyName().equals
                   (routerName + "ROUTER_CLIENT_EXCLUSION_EVENT")) {

            ExclusionCommand cmd = (ExclusionCommand)ev.getNewValue();
            // Only command types 0 and 1 refresh the cell and play the sound; commands of any
            // other type are ignored.
            if (cmd.getType() == 0 ||
                cmd.getType() == 1) {
                Exclusion excl = cmd.getExclusion();
                m_matrix.getMatrixModel().updateDestinationStatus 
                    (excl.getCrosspoint().getSource(),
                     excl.getCrosspoint().getDest());

                MirandaSoundFactory.play 
                    ("ExclusionStateSound");
            }
        } else if (ev.getPropertyName().equals
                   (ExclusionMatrixModel.EXCLUSION_ADDED)) {
            Exclusion excl = (Exclusion)ev.getNewValue();
            m_matrix.getMatrixModel().updateDestinationStatus 
                (excl.getCrosspoint().getSource(),
                 excl.getCrosspoint().getDest());
        } else if (ev.getPropertyName().equals
                   (ExclusionMatrixModel.EXCLUSION_REMOVED)) {
            // Clearing the field runs the document listener, which resets the matrix comment. The
            // model has already dropped its selection, so the listener's update of the selected
            // exclusion hits null and the exception is swallowed.
            m_comment.setText ("");
            
            Exclusion excl = (Exclusion)ev.getOldValue();
            m_matrix.getMatrixModel().updateDestinationStatus 
                (excl.getCrosspoint().getSource(),
                 excl.getCrosspoint().getDest());
        } else if (ev.getPropertyName().equals
                   (ExclusionMatrixModel.EXCLUSION_UPDATED)) {
            Exclusion excl = (Exclusion)ev.getNewValue();
            // The model has already made this exclusion current, so when the listener reacts to
            // the new text it writes the same comment back to it.
            m_comment.setText (excl.getComment());
            
            m_matrix.getMatrixModel().updateDestinationStatus 
                (excl.getCrosspoint().getSource(),
                 excl.getCrosspoint().getDest());
        }
    }

    /**
     * Replaces the router's exclusions with the model's. Every source/destination pair is scanned
     * and removed first (16 sources by 8 destinations means 128 lookups), then each model
     * exclusion is set on the router and its cell repainted.
     */
    public void saveExclusions () {
        if (m_router == null) return;

        // First clear all exclusions
        for (int src = 0; src < m_router.getNumberOfSources(); src++)
            for (int dst = 0; dst < m_router.getNumberOfDestinations(); dst++) {
                Exclusion ex = m_router.getExclusion (src, dst);
                if (ex != null) m_router.removeExclusion (src, dst);
            }
        // Now save the new ones
        Iterator excls = ((ExclusionMatrixModel)m_matrix.getMatrixModel()).
            getExclusions().iterator();

        while (excls.hasNext()) {
            Exclusion ex = (Exclusion)excls.next();

            // The exception is caught per exclusion, so a CrosspointExistsException reports its
            // message under the router-prefixed error property and the loop goes on with the rest.
            try {
                m_router.setExclusion (ex.getCrosspoint().getSource(),
                                       ex.getCrosspoint().getDest(),
                                       ex.getCrosspoint().getLevels(),
                                       ex.getComment ());
                m_matrix.repaintCell (ex.getCrosspoint().getSource(),
                                      ex.getCrosspoint().getDest());

            } catch (CrosspointExistsException e) {
                if (m_messageChanger != null)
                    m_messageChanger.firePropertyChange
                        (m_router.getRouterName () + "ROUTER_CLIENT_ERROR_MESSAGE",
                         null, e.getMessage());
            }
        }
    }

    /**
     * Empties only the model's list: the router is untouched and no table change event is fired
     * here.
     */
    public void clearExclusions () {
        if (m_router == null) return;

        // Clear all exclusions model
        ((ExclusionMatrixModel)m_matrix.getMatrixModel()).getExclusions().clear ();
    }

    /**
     * Reverts unsaved edits by reloading the model from the current router.
     */
    public void initExclusions () {
        ((ExclusionMatrixModel)m_matrix.getMatrixModel()).initExclusions ();
    }

    /**
     * ExclusionMatrix.routerChanged also reloads the exclusions, and zoom is reset to 1.0. Any
     * exception is logged and not passed on, and m_router stays set to the new value.
     */
    public void routerChanged (LogicalRouter router) {
        try {
            m_router = router;
            m_matrix.routerChanged (router);
            m_matrix.zoom (1.0);
            validate ();
        } catch (Exception e) {
            log.error ("routerChanged", e);
        }
    } 
}
