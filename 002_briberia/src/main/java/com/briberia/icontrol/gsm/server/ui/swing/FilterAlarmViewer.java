package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.OpMode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;

/**
 * 
 * Support for filter viewing of alarms.<br/>
 * 
 * This class implements the main panel and user interface, actions and
 * listeners, responsible for driving the removal, insertion or
 * rearranging of tree nodes based on user input.<br/>
 * 
 * As such, it also requires an external support for displaying, actually
 * adding or removing the nodes from the managed alarm tree. This is done
 * using an {@link AlarmTreeActionHandler} which is in charge of providing
 * actions for instance upon double mouse clicking a node, or handling the
 * transfer of control to another instance of the alarm viewer component.
 * 
 */
public class FilterAlarmViewer
{

   private static final Logger log = Logger.getLogger( FilterAlarmViewer.class );

   /**
    * Type value used to select alarms of any type.
    */
   public static final int TYPE_ANY = -1;

   /**
    * The type values offered for filtering.
    */
   public static final Integer[] TYPE_CHOICES =
      ArrayUtils.toObject( new int[] { TYPE_ANY, 1, 4, 5, 32 } );

   /**
    * The values of all states used for filtering purposes. Note that states
    * which represent a combination of states like the ANY or FAULT marker
    * will be treated separately when matching the filter against the real,
    * managed, alarm.
    */
   public static final Integer[] STATE_CHOICES =
      ArrayUtils.toObject( new int[] { -6, 30, 25, 20, 40, -1, 10, -4 } );

   /**
    * The values of the 4 operation modes, plus none.
    */
   public static final Byte[] MODE_CHOICES =
      ArrayUtils.toObject( new byte[] { 1, 2, 4, 8, 0 } );

   /**
    * These are loaded from the factory together with the model and are appended to the state
    * selection when -6 is chosen.
    */
   private int[] faultStates;

   /**
    * The title of the viewer window.
    */
   private final String title;

   /**
    * The tree model and renderer factory which supplies the alarms to the
    * alarm tree.
    */
   private final AlarmFilterModelFactory factory;

   /**
    * The action handler for some post processing after filtering operations
    * are performed. Generally, this is a hook into the main alarm viewer
    * GUI component. Can be null, in which case no action is performed.
    */
   private final AlarmTreeActionHandler treeActionHandler;

   private JFrame viewerFrame;

   private TreeModel dataModel;

   private JComponent treePanel;

   private JTree jtree;

   private JComboBox typeCombo;

   private JList stateList;

   private JList modeList;

   private JCheckBox reloadCheck;

   private final TypeRenderer typeRenderer = new TypeRenderer();

   private final ModeRenderer modeRenderer = new ModeRenderer();

   private JButton applyButton;

   private JButton resetButton;

   /**
    * Constructor. Just holds the references to the required values and
    * components.
    * 
    * @param title the title the viewer frame will have.
    * 
    * @param factory the model to be used with the alarm tree. This defines
    * the source of alarm nodes and the renderer for the tree.
    * 
    * @param treeActionHandler the action handler for the tree panel, allowing
    * for post processing of user selection.
    */
   FilterAlarmViewer( String title, AlarmFilterModelFactory factory, AlarmTreeActionHandler treeActionHandler )
   {
      this.title = title;
      this.factory = factory;
      this.treeActionHandler = treeActionHandler;
   }

   /**
    * @return the factory which provided this viewer.
    */
   public AlarmFilterModelFactory getFactory()
   {
      return( factory );
   }

   /**
    * @return the data model being displayed by this viewer, or null if the
    * model has neither been retrieved from the factory, nor a filtered model
    * assigned later on.
    * 
    * @see #loadDataModel()
    */
   public synchronized TreeModel getDataModel()
   {
      return( dataModel );
   }

   /**
    * Load the model from the factory, setting it to be the new data model for
    * this viewer. Needless to say, the data model must not be null after this
    * method exists nominally.
    */
   public synchronized void loadDataModel()
   {
      dataModel = factory.getTreeModel();
      // faultStates must be assigned before applyFilters() runs, because the StateFilter
      // constructor reads it.
      faultStates = factory.getFaultStates();

      // if no filters have been set, this will still allow filters to be
      // popped up later on.
      applyFilters();
   }

   /**
    * @return The viewer's tree component, or null if it could not be retrieved
    * from the alarm manager.
    */
   private JTree getJTree()
   {
      if ( jtree == null )
      {
         jtree = createJTree();
      }
      if ( jtree == null )
      {
         log.error( "getJTree - jtree is null" );
      }

      return( jtree );
   }

   /**
    * Retrieve the content panel of the viewer as displayed in its own frame.
    * Basically holds the filter lists and buttons on the upper-left side, and
    * the tree on the right side. The tree itself is loaded in the background.
    * 
    * @return The viewer panel.
    */
   public JComponent getContentPanel()
   {
      // Type combo box
      typeCombo = new JComboBox( TYPE_CHOICES );
      typeCombo.setRenderer( typeRenderer );

      JLabel typeLabel = new JLabel( "Type" );
      typeLabel.setLabelFor( typeCombo );

      // State list
      JLabel stateLabel = new JLabel( "States" );
      // Using the number of choices as the visible row count shows every choice without scrolling.
      stateList = createJList( STATE_CHOICES.length, stateLabel, STATE_CHOICES );
      stateList.setCellRenderer( AlarmRenderer.getInstance() );

      // Mode list
      JLabel modeLabel = new JLabel( "Operation modes" );
      modeList = createJList( MODE_CHOICES.length, modeLabel, MODE_CHOICES );
      modeList.setCellRenderer( modeRenderer );

      // Misc checks and buttons
      reloadCheck = new JCheckBox( "Reload alarm tree", true );
      applyButton = new JButton( new FilterAction() );
      resetButton = new JButton( new ResetAction() );

      JButton[] buttons = { applyButton, resetButton };
      // One row with any number of columns and a 5-pixel gap gives the buttons equal widths.
      JPanel filterButtonGrid = new JPanel( new GridLayout( 1, 0, 5, 0 ) );
      for ( int i = 0; i < buttons.length; i++ )
      {
         filterButtonGrid.add( buttons[i] );
      }

      // left pane - containing all fields and filter button
      JPanel fieldPanel = new JPanel( new GridBagLayout() );
      fieldPanel.setBorder( AlarmGuiUtils.createPaddedTitledBorder( "Filters" ) );
      // A minimum width of 0 lets the split divider shrink the filter pane freely.
      fieldPanel.setMinimumSize( new Dimension( 0, 100 ) );

      GridBagConstraints c = new GridBagConstraints();
      c.anchor = GridBagConstraints.WEST;
      c.fill = GridBagConstraints.BOTH;
      c.gridwidth = GridBagConstraints.REMAINDER;
      c.weightx = 1.0D;
      c.weighty = 0.0D;
      c.gridx = c.gridy = 0;

      fieldPanel.add( typeLabel, c );
      c.gridy++;
      fieldPanel.add( typeCombo, c );
      c.gridy++;
      // An empty panel with default FlowLayout gaps adds about 10 pixels of vertical spacing
      // between groups.
      fieldPanel.add( new JPanel(), c );

      c.gridy++;
      fieldPanel.add( stateLabel, c );
      c.gridy++;
      fieldPanel.add( new JScrollPane( stateList ), c );
      c.gridy++;
      fieldPanel.add( new JPanel(), c );

      c.gridy++;
      fieldPanel.add( modeLabel, c );
      c.gridy++;
      fieldPanel.add( new JScrollPane( modeList ), c );
      c.gridy++;
      fieldPanel.add( new JPanel(), c );

      c.gridy++;
      fieldPanel.add( new JSeparator(), c );
      c.gridy++;
      fieldPanel.add( reloadCheck, c );
      c.gridy++;
      fieldPanel.add( new JPanel(), c );

      c.gridy++;
      fieldPanel.add( filterButtonGrid, c );
      c.gridy++;
      // The last filler takes all extra height, keeping the fields pinned to the top.
      c.weighty = 1.0D;
      fieldPanel.add( new JPanel(), c );

      // ...and then the tree panel combination.
      setupTreePanel();

      JSplitPane split = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, fieldPanel, treePanel );
      split.setDividerLocation( 0.25D );

      // everything grouped together.
      JPanel content = new JPanel( new BorderLayout() );
      content.setBorder( AlarmGuiUtils.createDefaultEmptyBorder() );

      content.add( split, BorderLayout.CENTER );

      return( content );
   }

   private synchronized void setupTreePanel()
   {
      if ( treePanel == null )
      {
         treePanel = new JPanel( new BorderLayout() );
         treePanel.setBorder( BorderFactory.createTitledBorder( "Results" ) );
         treePanel.setPreferredSize( new Dimension( 400, 400 ) );
      }

      // The same treePanel is reused across reloads, so the split pane keeps its right-hand
      // component and only that component's children are swapped.
      treePanel.removeAll();
      treePanel.add( createTreeProgress(), BorderLayout.CENTER );
      treePanel.validate();

      // any changes wont be permitted until the tree load is over as we want
      // to play on the data model contents.
      applyButton.setEnabled( false );
      resetButton.setEnabled( false );

      // load a new root instance for the tree model. Set it back in the UI
      // once the data model has been retrieved.
      Runnable task = new Runnable()
      {
         public void run()
         {
            loadDataModel();

            // this should be the last thing to do, back in the EDT.
            SwingUtilities.invokeLater( new Runnable()
            {
               public void run()
               {
                  // Swing components are touched only inside invokeLater, after the model is
                  // loaded.
                  buildTreeUI();

                  applyButton.setEnabled( true );
                  resetButton.setEnabled( true );
               }
            } );
         }
      };

      // this should run outside of the EDT, otherwise we will freeze the UI.
      ( new Thread( task ) ).start();
   }

   private JComponent buildTreeUI()
   {
      final JComponent panel = treePanel;
      panel.removeAll();

      final JTree tree = getJTree();
      if ( tree != null )
      {
         // The model is set on every build, because each reload replaces dataModel with a new
         // factory model, and the lazily created tree may still hold an older or null model.
         tree.setModel( getDataModel() );

         // setup the checkbox to display the latches and acks
         JCheckBox detailsCheck = new JCheckBox( "Show status details" );
         // The AlarmRenderer instance is shared, so toggling details changes what every tree using
         // it shows, but only this tree is repainted here.
         detailsCheck.setSelected( AlarmRenderer.getInstance().isShowAcksAndLatches() );
         detailsCheck.addActionListener( new ActionListener()
         {
            public void actionPerformed( ActionEvent e )
            {
               boolean selected = ( ( JCheckBox )e.getSource() ).isSelected();
               AlarmRenderer.getInstance().showAcksAndLatches( selected );

               // repaint the tree when toggling so that we avoid side
               // effects after other component refresh...
               tree.repaint();

            }
         } );

         // flow layout to keep the button placement
         JPanel checkPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 0, 0 ) );
         checkPanel.add( detailsCheck );

         panel.add( new JScrollPane( tree ), BorderLayout.CENTER );
         panel.add( checkPanel, BorderLayout.SOUTH );
      }
      else
      {
         // something went really wrong
         JLabel label = new JLabel( "Failed to retrieve alarm tree from GSM." );
         label.setHorizontalAlignment( SwingConstants.CENTER );

         panel.add( label, BorderLayout.CENTER );
      }

      panel.validate();
      return( panel );
   }

   /**
    * Build the temporary panel with the progress bar to be added to the viewer
    * instead of the managed alarm tree while waiting for it to load.
    * 
    * @return the tree progress bar compound panel to be displayed during
    * tree loading.
    */
   private JComponent createTreeProgress()
   {
      JProgressBar jprog = new JProgressBar();
      jprog.setIndeterminate( true );

      // small wrap-around panel to stretch the progress bar
      JComponent jprogPanel = Box.createVerticalBox();
      jprogPanel.setBorder( BorderFactory.createEmptyBorder( 0, 10, 0, 10 ) );

      jprogPanel.add( Box.createVerticalGlue() );
      jprogPanel.add( jprog );
      jprogPanel.add( Box.createVerticalGlue() );

      return( jprogPanel );
   }

   private JList createJList( int rows, JLabel label, Object[] items )
   {
      // A null items array gives an empty list.
      JList jlist = ( items != null ) ? new JList( items ) : new JList();
      jlist.setVisibleRowCount( rows );
      label.setLabelFor( jlist );

      return( jlist );
   }

   private JTree createJTree()
   {
      JTree newTree = new JTree( getDataModel() );
      newTree.setVisibleRowCount( 25 );
      newTree.setCellRenderer( AlarmRenderer.getInstance() );
      newTree.addMouseListener( new MouseAdapter()
      {
         public void mouseClicked( MouseEvent e )
         {
            if ( handleLocalAction( e ) )
            {
               return;
            }
            // if control is not handled here, let the treeActionHandler take
            // care of it. In this model, we will almost always notify the
            // handler upon a double click, and as such the handler usually
            // wants to access the JTree via #getJTree().
            else if ( treeActionHandler != null && e.getClickCount() == 2 )
            {
               // lazily create the tree instance to avoid recursive calls.
               // if this returns null, then usually the handler just
               // wont do anything...
               treeActionHandler.handleDefaultAction( getJTree(), e );
            }
         };
      } );

      return( newTree );
   }

   protected boolean handleLocalAction( MouseEvent e )
   {
      if ( e.getButton() != MouseEvent.BUTTON3 )
      {
         // we only want to handle right clicks
         return( false );
      }

      // avoid loops, retrieve it, to build the popup
      final JTree tree = getJTree();
      if ( tree == null )
      {
         // Returning true still consumes the right click, so a missing tree does not fall through
         // to the double-click handler.
         return( true );
      }

      // Selection paths are captured when the menu opens, so Expand and Collapse act on that
      // selection even if it changes before an item is chosen. A null value means nothing was
      // selected.
      final TreePath[] paths = tree.getSelectionPaths();

      JPopupMenu menu = new JPopupMenu( "Options" );
      menu.add( new AbstractAction( "Expand all" )
      {
         private static final long serialVersionUID = 360L;

         public void actionPerformed( ActionEvent e )
         {
            // nothing selected, nothing to expand
            if ( paths == null )
            {
               return;
            }

            // only expand the selection paths.
            for ( int i = 0; i < paths.length; i++ )
            {
               // display all tree paths starting with the corresp path.
               DefaultMutableTreeNode treeNode = ( DefaultMutableTreeNode )paths[i].getLastPathComponent();

               // The depth-first enumeration visits children before their parent and the selected
               // node last, so the whole subtree below each selected path is expanded.
               Enumeration enumeration = treeNode.depthFirstEnumeration();
               while ( enumeration.hasMoreElements() )
               {
                  treeNode = ( DefaultMutableTreeNode )enumeration.nextElement();
                  tree.expandPath( new TreePath( treeNode.getPath() ) );
               }
            }
         };
      } );

      menu.add( new AbstractAction( "Collapse all" )
      {
         private static final long serialVersionUID = 360L;

         public void actionPerformed( ActionEvent e )
         {
            // nothing selected, nothing to collapse
            if ( paths == null )
            {
               return;
            }

            // only collapse the selection paths.
            for ( int i = 0; i < paths.length; i++ )
            {
               // collapse all tree paths starting with the corresponding path
               DefaultMutableTreeNode treeNode = ( DefaultMutableTreeNode )paths[i].getLastPathComponent();

               // In the same post-order, the deepest nodes are collapsed first and the selected
               // node last.
               Enumeration enumeration = treeNode.depthFirstEnumeration();
               while ( enumeration.hasMoreElements() )
               {
                  treeNode = ( DefaultMutableTreeNode )enumeration.nextElement();
                  tree.collapsePath( new TreePath( treeNode.getPath() ) );
               }
            }
         };
      } );

      // only add the action stuff if we have some handler available.
      if ( treeActionHandler != null )
      {
         menu.addSeparator();

         menu.add( new AbstractAction( "Browse in main alarm tree" )
         {
            private static final long serialVersionUID = 360L;

            public void actionPerformed( ActionEvent e )
            {
               // The handler receives this viewer before the frame is disposed. A disposed frame
               // stays referenced and is shown again by showView().
               treeActionHandler.handleControlTransfer( tree, FilterAlarmViewer.this, e );

               // automatically close the viewer frame
               closeFrame();
            };
         } );

         menu.add( new AbstractAction( "Properties..." )
         {
            private static final long serialVersionUID = 360L;

            public void actionPerformed( ActionEvent e )
            {
               // it's up to the handler to decide how to display.
               treeActionHandler.handleDefaultAction( tree, e );
            };
         } );
      }

      int x = e.getX();
      int y = e.getY();
      menu.show( ( Component )e.getSource(), x, y );

      return( true );
   }

   /**
    * Build the filter pipeline which could be used to evaluate the managed
    * tree nodes and determine which ones should be displayed. By default,
    * provides an empty pipeline.<br/>
    * 
    * This method can be overriden by subclasses to change the pipeline.
    * 
    * @return a new filter instance, independent from other ones.
    * 
    * @see #loadDataModel()
    * @see #factory
    */
   public TreeFilter createTreeFilter()
   {
      TreeFilterPipeline pipeline = new TreeFilterPipeline();
      return( pipeline );
   }

   /**
    * Apply the filters for all specified properties, if {@link #dataModel} is
    * a FilterTreeModel. Does not reload this viewer's tree instance.
    * 
    * @see FilterTreeModel#setFilter(TreeFilter)
    */
   private synchronized void applyFilters()
   {
      TreeModel model = getDataModel();
      if ( model instanceof FilterTreeModel )
      {
         TreeFilterPipeline pipeline = new TreeFilterPipeline();
         pipeline.addFilter( new TypeFilter() );
         pipeline.addFilter( new StateFilter() );
         pipeline.addFilter( new ModeFilter() );

         FilterTreeModel fmodel = ( FilterTreeModel )model;
         // reset the filters to avoid cumulation effects like double
         // inversion and different filter instances and settings
         fmodel.resetFilters();
         fmodel.setFilter( pipeline );
         fmodel.reload();
      }
   }

   /**
    * Open the viewer's main {@link #viewerFrame} for the instance, setting the
    * correct bounds and building the frame if required.
    * 
    * @return the viewer managed frame, or <code>null</code> if we were not
    * able to create it (very unlikely).
    * 
    * @see #getContentPanel()
    */
   public Frame showView()
   {
      boolean firstTime = ( viewerFrame == null );

      if ( firstTime )
      {
         JComponent content = getContentPanel();
         if ( content == null )
         {
            DialogUtils.showError( null, "Failed to retrieve alarms from GSM" );
            return( null );
         }

         viewerFrame = new JFrame( title );
         viewerFrame.setContentPane( content );
      }
      else
      {
         // the frame was already created, so reload the tree with either
         // operator filters if checked, or blank filters.
         reloadTree();
         // The tree reload runs on its own thread, while the selections are cleared here
         // immediately on the calling thread.
         doResetAction();
      }

      if ( !viewerFrame.isVisible() )
      {
         if ( firstTime )
         {
            // The frame is packed and centred only on the first showing, so later showings keep
            // the size and position the user gave it.
            viewerFrame.pack();
            viewerFrame.setLocationRelativeTo( null );
         }
         viewerFrame.setVisible( true );
      }

      // NORMAL restores an iconified frame before it is brought to the front.
      viewerFrame.setState( Frame.NORMAL );
      viewerFrame.toFront();

      return( viewerFrame );
   }

   private void closeFrame()
   {
      if ( viewerFrame != null )
      {
         viewerFrame.dispose();
      }
   }

   private void reloadTree()
   {
      setupTreePanel();
   }

   private void doFilterAction()
   {
      // When checked, the model is fetched again in the background and the current selections are
      // applied there. Otherwise the selections are applied to the model already shown.
      if ( reloadCheck.isSelected() )
      {
         reloadTree();
      }
      else
      {
         applyFilters();
      }
   }

   private void doResetAction()
   {
      // need to reset filters in case there are other dialogs opened simult.
      TreeModel m = getDataModel();
      // This clears only the model filters on the current model. The model is not fetched again
      // from the factory.
      if ( m instanceof FilterTreeModel )
      {
         FilterTreeModel fm = ( FilterTreeModel )m;
         fm.resetFilters();
         fm.reload();
      }

      // reset the component selections
      typeCombo.setSelectedIndex( 0 );
      stateList.clearSelection();
      modeList.clearSelection();
   }

   private class FilterAction extends AbstractAction
   {
      FilterAction()
      {
         super( "Filter" );
      }

      public void actionPerformed( ActionEvent e )
      {
         doFilterAction();
      }
   }

   private class ResetAction extends AbstractAction
   {
      ResetAction()
      {
         super( "Reset" );
      }

      public void actionPerformed( ActionEvent e )
      {
         doResetAction();
      }
   }

   /**
    * Base filter implementation, loading the list of selected values to
    * filter in from a Swing component. One filter instance is allowed to
    * return true for a node or not.<br/>
    * 
    * This class basically supports properties for a managed filter and
    * implements the {@link TreeFilter#resetFilters()} behaviour.
    * 
    * <br/>
    * The filter values are set upon build and only cleared by
    * {@link #resetFilters()}.
    */
   private static abstract class DefaultAlarmTreeFilter implements TreeFilter
   {
      /**
       * The set of selected items to use as they were extracted by its
       * superclass initialization. This set can also be set from an array of
       * object by using the corresponding protected method call. Or, null to
       * allow all elements to pass.
       * 
       * @see #allows(Object)
       * @see #resetFilters()
       */
      private Set filterValues;

      public DefaultAlarmTreeFilter()
      {
         // The cast selects the Object[] overload, whose constructor skips null and leaves the
         // filter open.
         this( ( Object[] )null );
      }

      public DefaultAlarmTreeFilter( Object[] filterValues )
      {
         if ( filterValues != null )
         {
            setFilterValues( filterValues );
         }
      }

      /**
       * Subclasses in charge of defining rules for deciding whether some
       * Alarm data model value have an associated value in the specified
       * collection or not.
       * 
       * @param a the alarm to check for allowance by the filter.
       * 
       * @param filterValues the values for which to check in the alarm data
       * model items.
       * 
       * @return whether the tree node should be part of the model instance or
       * not.
       */
      protected abstract boolean allowsNode( Alarm a, Collection filterValues );

      /**
       * Implementation of the
       * {@link com.briberia.icontrol.gsm.server.ui.swing.TreeFilter#allows(Object)}
       * method which does the following :<br/>
       * 1) If the object is <b>not</b> a
       * {@link javax.swing.tree.DefaultMutableTreeNode}, the test will
       * return <code>false</code>.<br/>
       * 2) If the selected values are null or the list is empty, avoid any
       * further tests and return true.<br/>
       * 3) If the node does not contain an {@link Alarm} in its user object,
       * return <code>false</code>.<br/>
       * 4) Otherwise, relay the test evaluation to the
       * {@link #allowsNode(Alarm, Collection)} method with the appropriate
       * parameters.
       */
      public final synchronized boolean allows( Object obj )
      {
         // Objects that are not DefaultMutableTreeNode instances are rejected even when no values
         // are set.
         if ( !( obj instanceof DefaultMutableTreeNode ) )
         {
            return( false );
         }

         Set values = getFilterValues();
         // An empty or null selection passes every node before the user-object check, so group
         // nodes without an Alarm survive an unused filter.
         if ( values == null || values.isEmpty() )
         {
            return( true );
         }
         else
         {
            DefaultMutableTreeNode node = ( DefaultMutableTreeNode )obj;
            Object userObject = node.getUserObject();
            if ( userObject instanceof Alarm )
            {
               return( allowsNode( ( Alarm )userObject, values ) );
            }
            else
            {
               return( false );
            }
         }
      }

      /**
       * Just reset the selected items to null, so that all items will be
       * allowed by subsequent calls to {@link #allows(Object)}.
       */
      public synchronized void resetFilters()
      {
         // The cast selects the Set overload. A null set means every node is allowed.
         setFilterValues( ( Set )null );
      }

      /**
       * @return The set of selected items extracted from the user selection
       * during instance build. These items are used to filter in or out all
       * tree node objects sent to this instance's {@link #allows(Object)}
       * method.
       * 
       * @see #setFilterValues(Set)
       * @see #setFilterValues(Object[])
       */
      protected Set getFilterValues()
      {
         return( filterValues );
      }

      /**
       * Set the list of object representing the selected values for the
       * filter.
       * 
       * @param values the values for this filter, or null to clear the values
       * and allow all tree nodes passed to {@link #allows(Object)} to be
       * allowed.
       * 
       * @see #setFilterValues(Object[])
       */
      protected void setFilterValues( Set values )
      {
         this.filterValues = values;
      }

      /**
       * Set the list of object representing the selected values for the
       * filter.
       * 
       * @param values the array of objects for which to evaluate the filter
       * instance.
       * 
       * @see #setFilterValues(Set)
       */
      protected void setFilterValues( Object[] values )
      {
         // values must not be null, because Arrays.asList cannot wrap a null array. Duplicate
         // entries collapse in the set.
         setFilterValues( new HashSet( Arrays.asList( values ) ) );
      }

      protected static boolean isValueInFilter( Collection filterValues, int value )
      {
         // Every element must be a Number. An empty collection returns false, though allows()
         // never passes one here.
         Iterator iter = filterValues.iterator();
         while ( iter.hasNext() )
         {
            Object obj = iter.next();
            // this should crash with a nice CastException if it is no Number
            int selection = ( (Number) obj ).intValue();

            // A value passes when it equals a selection or shares any bit with it. For example,
            // type 5 passes the selections 1, 4, 5 and -1, while type 1 passes 1, 5 and -1 but not
            // 4 or 32. The selection -1 has every bit set, so it matches any nonzero value. A
            // selection of 0 can only match by equality, because value & 0 is always 0.
            if ( value == selection
                 || ( value & selection ) != 0 )
            {
               return( true );
            }
         }

         return( false );
      }

      public String toString()
      {
         return( ClassUtils.getShortClassName( getClass() ) + String.valueOf( filterValues ) );
      }
   }

   /**
    * Partial filter implementation, allowing a node only when the values
    * extracted from its alarm are all among the filter values.
    */
   private static abstract class SubsetValueFilter extends DefaultAlarmTreeFilter
   {
      /**
       * Subclasses must return the values of the alarm which will be checked
       * against the filter values.
       * 
       * @param a the alarm instance for which to extract the subset values of
       * interest for this filter type.
       * 
       * @return The collection against which checks will be performed in
       * order to allow the tree node or not. The method should return
       * <b>null</b> if the subset values cannot be found in for the alarm
       * data model instance. This will return false in any case...
       */
      protected abstract Collection getNodeValues( Alarm a );

      /**
       * defined as final to force the following operations upon invocation
       * :<br/>
       * <b>1)</b> Extract the values for this node - <b>2)</b> If 1) returns
       * null, return false - <b>3)</b> invoke the
       * {@link CollectionUtils#isSubCollection(Collection, Collection)} method
       * using as first parameter the collections returned from 1), and the 2nd
       * parameter being the filter values.
       * 
       * @param a the alarm instance for which to extract the subset values of
       * interest for this filter type.
       * 
       * @param filterValues the collection against which checks will be
       * performed in order to allow the tree node or not.
       * 
       * @return whether the node is part of the filtered subset of alarms or
       * not.
       */
      protected final boolean allowsNode( Alarm a, Collection filterValues )
      {
         Collection nodeValues = getNodeValues( a );
         if ( nodeValues == null )
         {
            return( false );
         }

         // The node collection holds a single state, so this is a membership test: the alarm's
         // state must be one of the selected states or appended fault states.
         return( CollectionUtils.isSubCollection( nodeValues, filterValues ) );
      }

      /**
       * Just return a collection view of the argument specified.
       * 
       * @param obj the object to use to build the list.
       * 
       * @return a new list holding the object specified.
       */
      public static Collection createCollection( Object obj )
      {
         ArrayList list = new ArrayList();
         list.add( obj );
         return( list );
      }
   }

   /**
    * Simple filter implementation for the alarm type specified in the type
    * combo box.
    * 
    * @see #allowsNode(Alarm, Collection)
    * @see #TYPE_ANY
    */
   private final class TypeFilter extends DefaultAlarmTreeFilter
   {
      private TypeFilter()
      {
         // A combo box with items always has a selected object, so once the combo has items this
         // filter's set is never empty. Through allows(), it therefore rejects every node whose
         // user object is not an Alarm, even when -1 is selected.
         super( typeCombo.getSelectedObjects() );
      }

      /**
       * Checks the alarm's type against the value selected in the type combo,
       * either by equality or by common flag bits.
       */
      protected final boolean allowsNode( Alarm a, Collection filterValues )
      {
         return( isValueInFilter( filterValues, a.getDescriptor().getType() ) );
      }
   }

   /**
    * Filter implementation for the operation modes.<br/>
    * This filter requires a slightly more elaborate code than the type alone
    * as the alarm interface returns the flags into the status value as bytes.<br/>
    * 
    * @see #allowsNode(Alarm, Collection)
    */
   private final class ModeFilter extends DefaultAlarmTreeFilter
   {
      private ModeFilter()
      {
         // With nothing selected, this is an empty array, which yields an empty set that allows
         // all nodes.
         super( modeList.getSelectedValues() );
      }

      /**
       * Implementation of the mode flags comparisons based on the status
       * value of the managed alarm: the mode part of the current states is
       * checked against the selected modes.
       */
      protected final boolean allowsNode( Alarm a, Collection filterValues )
      {
         // extract the mode part of the status, to check if it's on the
         // selection.
         byte modePart = OpMode.modePart( a.getCurrentStates() );

         // The byte mode part is widened to int before the bit test. A mode part of 3 passes the
         // selections 1 and 2, while a mode part of 0 passes only the "None" selection.
         return( isValueInFilter( filterValues, modePart ) );
      }
   }

   /**
    * State filter, adding the fault states to the selection when the fault
    * marker is selected.
    */
   private final class StateFilter extends SubsetValueFilter
   {
      private StateFilter()
      {
         // There is no re-sorting when adding the fault state values, this
         // should be OK as we just stuff them into a collection.
         super();

         // add the fault states if the fault marker has been selected
         Object[] values = stateList.getSelectedValues();
         // When -6 is selected, the factory's fault states are appended to the selection, and -6
         // itself stays in it. A null faultStates appends nothing, because ArrayUtils.toObject
         // returns null for a null array and addAll then just copies values.
         if ( ArrayUtils.contains( values, new Integer( -6 ) ) )
         {
            values = ArrayUtils.addAll( values, ArrayUtils.toObject( faultStates ) );
         }

         // An empty state selection gives an empty set and disables this filter.
         super.setFilterValues( values );
      }

      /**
       * Implementation relying on a single item for the state.
       * 
       * @see DefaultAlarmTreeFilter#getFilterValues()
       */
      protected Collection getNodeValues( Alarm a )
      {
         // add the state value for this alarm.
         return( SubsetValueFilter.createCollection( new Integer( a.getState() ) ) );
      }
   }

   private static class MappedTextRenderer implements ListCellRenderer
   {
      protected Map labelMap;

      /**
       * One label is reused for every cell. The returned component is valid only until the next
       * call.
       */
      protected final JLabel cell = new JLabel();

      public MappedTextRenderer()
      {
         super();
      }

      public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
      {
         // Keys must have the same boxed type as the list items. ModeRenderer uses Byte keys to
         // match MODE_CHOICES; an Integer 1 would not equal Byte 1 and would render as "Invalid
         // value (1)".
         Object labelValue = labelMap.get( value );
         String text;
         if ( labelValue != null )
         {
            text = labelValue.toString();
         }
         else
         {
            text = new StringBuffer( "Invalid value (" ).append( value ).append( ')' ).toString();
         }

         if ( isSelected )
         {
            cell.setBackground( list.getSelectionBackground() );
            cell.setForeground( list.getSelectionForeground() );
         }
         else
         {
            cell.setBackground( list.getBackground() );
            cell.setForeground( list.getForeground() );
         }
         // Unselected cells are transparent so the list background shows through. Only selected
         // cells paint their own background.
         cell.setOpaque( isSelected );
         cell.setText( text );

         return( cell );
      }

      public String toString()
      {
         return( "MappedTextRenderer:" + String.valueOf( labelMap ) );
      }
   }

   private static class TypeRenderer extends MappedTextRenderer
   {
      TypeRenderer()
      {
         super();

         labelMap = new HashMap();
         labelMap.put( new Integer( FilterAlarmViewer.TYPE_ANY ), "*Any*" );
         labelMap.put( new Integer( 1 ), "Status" );
         labelMap.put( new Integer( 4 ), "Text" );
         labelMap.put( new Integer( 5 ), "Status & Text" );
         labelMap.put( new Integer( 32 ), "Incident template" );
      }
   }

   private static class ModeRenderer extends MappedTextRenderer
   {
      ModeRenderer()
      {
         super();

         labelMap = new HashMap();
         labelMap.put( new Byte( ( byte )1 ), "Offline" );
         labelMap.put( new Byte( ( byte )2 ), "In maintenance" );
         labelMap.put( new Byte( ( byte )4 ), "Snoozing" );
         labelMap.put( new Byte( ( byte )8 ), "Inverse" );
         labelMap.put( new Byte( ( byte )0 ), "None" );
      }
   }
}
