/*
 * Builds a tree of encoder presets with a Factory directory and a User directory, and turns popup
 * menu choices on its nodes into requests queued on the StreamingEncoder given to the constructor.
 * The update methods replace a directory's nodes with one node per distinct description and record
 * them in a per-directory map from description to node. Factory nodes offer only Apply. User nodes
 * offer Apply, Save and Remove, and the last two ask for a yes/no confirmation. The User
 * directory's Add item prompts for a description not already in use and queues an addUserPreset
 * request.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreeNode;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.streaming.services.EncoderParameterKeys;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class EncoderPresets implements
    GenericTreePopupMenuListener,
    GenericTreePopupMenuProvider,
    GenericTreeSelectionNodeListener,
    EncoderParameterKeys
{
    private static final Logger log = Logger.getLogger( EncoderPresets.class);

    private GenericTree tree;
    
    // The key is the description of the preset. The object is the tree node.
    private HashMap factoryNodeMap   = new HashMap();
    /**
     * The map is the only record of which nodes updatePresets must remove on the next refresh. Its
     * keys are also used for the duplicate check when adding.
     */
    private HashMap userNodeMap      = new HashMap();
    
    private GenericTreeNode factoryDirectory;
    private GenericTreeNode userDirectory;
    
    private GenericTreePopupMenuListener factoryPpMenuListener;
    private GenericTreePopupMenuListener userPpMenuListener;

    /**
     * These labels must match the strings compared in the popup listeners below, or a menu choice
     * will not map to a request.
     */
    private String[] factoryMenuLabels = { "Apply" };
    private String[] userMenuLabels    = { "Apply", "Save", "Remove" };
    
    private StreamingEncoder controlPanel;
    
    /**
     * The directories and both popup listeners are created here, so they exist before any update
     * method can run.
     */
    EncoderPresets( StreamingEncoder controlPanel)
      {
          this.controlPanel = controlPanel;
          
          tree = new GenericTree( "Preset Configurations", new String[] { "presetUnselected.png" }, new String[] { "presetSelected.png" }, this, this);

          factoryDirectory = tree.addDirectory( "Factory", tree.getRoot());
          userDirectory    = tree.addDirectory( "User", tree.getRoot());
          
          // Only the User directory offers Add. Its choice is handled by this class's own
          // ppMenuSelected.
          userDirectory.addPopupMenuItems( new String[] { "Add" }, this);
          
          factoryPpMenuListener = new FactoryPopupMenuListener();
          userPpMenuListener    = new UserPopupMenuListener();
      }

    public void updateFactoryPresets( Vector descriptions)
      {
          // A null list is logged and leaves the current factory nodes untouched.
          if ( descriptions == null)
            {
	        log.error( "updateFactoryPresets - called with a null argument.");
                return;
            }

          // Factory nodes get only the Apply item and the factory listener.
          updatePresets ( descriptions, factoryDirectory, factoryNodeMap, factoryMenuLabels, factoryPpMenuListener);
      }

    public void updateUserPresets( Vector descriptions)
      {
          // A null list is logged and leaves the current user nodes untouched.
          if ( descriptions == null)
            {
	        log.error( "updateUserPresets - called with a null argument.");
                return;
            }

          updatePresets ( descriptions, userDirectory, userNodeMap, userMenuLabels, userPpMenuListener);
      }

    /**
     * Synchronized so that factory and user refreshes do not interleave. Every node listed in
     * nodeMap is detached and the map is cleared before the new nodes are added.
     */
    private synchronized void updatePresets ( Vector  descriptions,
                                              GenericTreeNode directory,
                                              HashMap nodeMap,
                                              String[] menuLabels,
                                              GenericTreePopupMenuListener ppMenuListener)
      {
          // Remove all existing nodes.
          Iterator iter = nodeMap.keySet().iterator();
          while ( iter.hasNext())
            {
                String description = (String)iter.next();
                GenericTreeNode node = (GenericTreeNode)nodeMap.get( description);
                                
                node.removeFromParent();
            }
          nodeMap.clear();
          
          // A description repeated in the list is already in the map on its second occurrence, so
          // it gets only one node.
          for ( int i = 0; i < descriptions.size(); i++)
            {
                String description = (String)descriptions.get(i);
                GenericTreeNode node = (GenericTreeNode)nodeMap.get( description);
                                
                if ( node == null)
                  {
                      node = tree.addNode( description, 0, 0, directory);
                      node.addPopupMenuItems( menuLabels, ppMenuListener);
                      nodeMap.put( description, node);
                  }
            }
          
          // Called only for an empty list, where no node was added, so the tree still redraws the
          // emptied directory.
          if ( descriptions.size() == 0)
              tree.structureChanged( directory);
      }

    public JPanel getPanel()
      {
          return tree;
      }

    // intefaces

    // GenericTreePopupMenuProvider

    public int[] getDisabledPPMenu( GenericTreeNode source) { return null; } // enable all menu items
    
    // GenericTreeSelectionNodeListener

    public void nodeSelected( GenericTreeNode node) {} // do nothing

    // GenericTreePopupMenuListener

    public void ppMenuSelected( final GenericTreeNode source, String label)
      {
          // Handles Add for every label it receives. It prompts until the trimmed entry is not
          // already a user preset or the dialog is cancelled. The comparison is exact, so " Live "
          // and "Live" count as the same, but "live" is different.
          String description = null;
          String firstMessage = "Enter description";
          String existsMessage = "A preset with this description already exists,\nplease enter another description";
          String emptyMessage = "You entered an empty description,\nplease enter a description or click Cancel";
          String message = firstMessage;
          
          do
            {
                description = JOptionPane.showInputDialog( tree, message,
                                                           "New User Preset", JOptionPane.PLAIN_MESSAGE);

                if ( description != null)
                  {
                      description = description.trim();

                      message = ( description.length() == 0) ? emptyMessage : existsMessage;
                  }
            }
          while ( description != null && userNodeMap.containsKey( description));

          // A cancelled dialog or an empty trimmed entry queues nothing.
          if ( (description != null) && (description.length() > 0))
              controlPanel.queueParameter( "addUserPreset", description);
      }

    // nested classes
    class FactoryPopupMenuListener implements GenericTreePopupMenuListener
      {
          // GenericTreePopupMenuListener

          public void ppMenuSelected( final GenericTreeNode source, String label)
            {
                // Passes the node's user object as the value of the loadFactoryPreset request.
                if ( label.equals( "Apply"))
                    controlPanel.queueParameter( "loadFactoryPreset", source.getUserObject());
            }
      }
    
    /**
     * Maps each user-node menu label to a request key and queues that key with the node's user
     * object.
     */
    class UserPopupMenuListener implements GenericTreePopupMenuListener
      {
          // GenericTreePopupMenuListener

          public void ppMenuSelected( final GenericTreeNode source, String label)
            {
                String key = null;

                // An unknown label is logged and leaves key null, so nothing is queued.
                if ( label.equals( "Apply"))
                    key = "loadUserPreset";
                else if ( label.equals( "Save"))
                    key = "saveUserPreset";
                else if ( label.equals( "Remove"))
                    key = "removeUserPreset";
                else
	            log.error( "UserPopupMenuListener.ppMenuSelected - unhandled menu label '" + label + "'.");

                // Prompt for confirmation for "Save" and "Remove".
                if ( label.equals( "Save"))
                  {
                      // Only YES confirms. Closing the dialog is treated as NO, so the overwrite
                      // is not queued.
                      if ( JOptionPane.showConfirmDialog( tree, "Are you sure you want to overwrite preset?\n'" +
                           source.getUserObject() + "'\n\n" + "Click NO to cancel the operation.",
                           "Saving User Preset", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                          key = null;
                  }
                else if ( label.equals( "Remove"))
                  {
                      // As with Save, any answer other than YES, including closing the dialog,
                      // clears the key.
                      if ( JOptionPane.showConfirmDialog( tree, "Are you sure you want to remove this preset?\n'" +
                           source.getUserObject() + "'\n\n" + "Click NO to cancel the operation.",
                           "Removing User Preset", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                          key = null;
                  }

                // Reached with a key only for Apply, or for a confirmed Save or Remove.
                if ( key != null)
                    controlPanel.queueParameter( key, source.getUserObject());
            }
      }
}
