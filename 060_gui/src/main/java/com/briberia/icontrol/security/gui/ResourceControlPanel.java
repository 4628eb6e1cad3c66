/*
 * Shows a tree table of resources against the given roles' action permissions, with a selector
 * that rebuilds the table in a "Default" or "Action" structure and a right-click menu that copies
 * permission settings between resources of the same type. The constructor stores its inputs,
 * builds the widgets in initComponents and then fills them through setResource, which resolves
 * navigation IDs into resources and loads them into the MultiResourceActionModel. The model
 * reports edits to stateChanged, which passes them on to an outside listener. commitChanges and
 * dropChanges walk the same roles collection to save or discard the edited permissions.
 */
package com.briberia.icontrol.security.gui;

import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.directory.Role;
import com.briberia.icontrol.security.PrivilegeManagerUtils;
import com.briberia.icontrol.security.gui.treeTable.ActionTreeNode;
import com.briberia.icontrol.security.gui.treeTable.ActionTreeTable;
import com.briberia.icontrol.security.gui.treeTable.MultiResourceActionModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.AbstractTreeTableModel;

public class ResourceControlPanel
    extends JPanel
    implements MultiResourceActionModel.TreeTableRedrawListener, 
               Changeable, ChangeListener {

  private static final Logger log =
      Logger.getLogger(ResourceControlPanel.class);
  /**
   * Roles whose permissions the table shows; passed to the model and walked by commitChanges and
   * dropChanges, so it must hold only Role objects.
   */
  private Collection roles = null;
  private int answer;
  private MultiResourceActionModel rasm;
  private ActionTreeTable ttp;
  /**
   * Outside listener for model edits; while it is null, edits are not passed on.
   */
  private ChangeListener changeListener = null;
  /**
   * Structure view selector; its selected string is passed to the model as the sorting and also
   * decides how the copy menus walk the tree.
   */
  private JComboBox chocies;
  private DirectoryManager dirMan;
  private Domain domain;
  /**
   * Kept with dirMan and domain so that a change of view can rebuild the model from the same
   * inputs.
   */
  private ResourceIdentifier[] resFromNav;

  /**
   * Order matters here: initComponents creates rasm and ttp, and setResource fills them at once,
   * so the panel opens in the Default view.
   */
  public ResourceControlPanel(DirectoryManager dirMan, Domain domain,
                              ResourceIdentifier[] resFromNav, Collection roles) throws
      DirectoryException {

    this.dirMan = dirMan;
    this.domain = domain;
    this.resFromNav = resFromNav;
    this.roles = roles;

    setLayout(new java.awt.BorderLayout());
    initComponents();

    setResource(dirMan, domain, resFromNav, "Default");
  }

  public void setResource(DirectoryManager dirMan, Domain domain, ResourceIdentifier[] resFromNav,
                          String currentSortting) throws DirectoryException {

    // Null IDs, IDs the domain resolves to null and IDs whose lookup throws are all skipped, the
    // last one with a log entry; for IDs [a, null, b] where b throws, only a's resource reaches
    // the model.
    Vector v = new Vector();

    for (int i = 0; i < resFromNav.length; i++) {
      try{
        if (resFromNav[i] != null) {
          Object o = domain.getResource(resFromNav[i]);
          if (o != null)
            v.add(o);
        }
      }catch(Exception e)
      {
      	log.error("setResource - error getting resource from domain, ID: "+resFromNav[i].getID()+" type: "+resFromNav[i].getType());
      }
    }
    Resource[] navResources = (Resource[]) v.toArray(new Resource[v.size()]);
    rasm.setData(domain, roles, navResources, dirMan, null, currentSortting);

    ttp.setTreeTableModel(rasm);
    ttp.setRootVisible(true);
    // The hierarchical column is drawn by a JTree renderer, so column 0 starts as wide as that
    // tree's preferred width.
    JTree renderer = (JTree)ttp.getDefaultRenderer(
    AbstractTreeTableModel.hierarchicalColumnClass );
    ttp.getColumnModel().getColumn(0).setPreferredWidth(renderer.getPreferredSize().width);
    // widen the tree column when expanded nodes no longer fit
    renderer.addTreeExpansionListener(new TreeExpansionListener(){
      public void treeCollapsed(TreeExpansionEvent event){}
      public void treeExpanded(TreeExpansionEvent event){
        JTree renderer = (JTree)event.getSource();
        int colW = ttp.getColumnModel().getColumn(0).getPreferredWidth();
        int renW = renderer.getPreferredSize().width;
        // The column only grows: collapsing does nothing, and a preferred width below the current
        // one is ignored.
        if(renW >= colW)
           ttp.getColumnModel().getColumn(0).setPreferredWidth(renW);
      }
    });
    ttp.expandAll(0);

    // Repaint is queued on the event thread, after the new model and column widths are in place.
    redraw();

  }

  public int getAnswer() {
    return answer;
  }

  private void initComponents() {
    // do the layout

    JPanel topPanel = new JPanel( new GridBagLayout());

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx = 0;
    gbc.gridy = 0;

    gbc.insets.top = 5;
    gbc.insets.bottom = 5;
    gbc.insets.left = 10;
    gbc.insets.right = 10;

    // Several of these values are set more than once; the ones in force when the scroll pane is
    // added are gridx 1, gridy 1, fill BOTH and both weights 1.0, so the table takes all spare
    // space in the top panel.
    gbc.weighty = 0.0;
    gbc.gridx = 1;
    gbc.weightx = 1.0;

    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridy++;
    gbc.weighty = 1.0;
    gbc.weightx = 1.0;

    rasm = new MultiResourceActionModel();
    // The panel listens to its own model for redraw requests and for edits, which stateChanged
    // forwards.
    rasm.setTreeTableRedrawListener( this);
    rasm.setChangeListener(this);

    // nodes outside the configuration are rendered in italic
    ttp = new ActionTreeTable( rasm) {
      public Component prepareRenderer( TableCellRenderer renderer,
          int row, int column) {
        Component c = super.prepareRenderer( renderer, row, column);
        Object o = nodeForRow( row);
        if( o instanceof ActionTreeNode) {
          Font f = c.getFont();
          if( ((ActionTreeNode) o).isInConfiguration()) {
            // The font is replaced only when its style differs from the wanted one, so rows
            // already in the right style keep their Font object.
            if( !f.isPlain())
              c.setFont( f.deriveFont( Font.PLAIN));
          } else {
            if( !f.isItalic())
              c.setFont( f.deriveFont( Font.ITALIC));
          }
        }
        return c;
      }
    };
    // Clicks on the table are handled by MyMouseListener below, which selects the clicked row and
    // opens the context menu.
    ttp.removeTreeMouseListener();
    ttp.addMouseListener(new MyMouseListener());
    ttp.setRootVisible(true);

    ttp.expandAll(0);
    JScrollPane jsp = new JScrollPane(ttp);
    topPanel.add(jsp,gbc);
    add( topPanel, BorderLayout.CENTER);

    JPanel north = new JPanel();

    // The listener and both copy menus compare against these values with ==, which matches because
    // identical string literals are one shared object.
    String vals[] = {"Default", "Action"};

    chocies = new JComboBox( vals);
    chocies.setSelectedItem("Default");
    north.add(chocies);


    chocies.addItemListener( new ItemListener() {

      public void itemStateChanged( ItemEvent e) {

        // The combo fires DESELECTED for the old item and SELECTED for the new one, so only
        // SELECTED triggers a rebuild. Pending permission edits are dropped first because
        // rebuilding replaces the tree they were shown in. setResource runs on the event thread,
        // which paints the model it rebuilds, so fireStateChanged runs against the rebuilt model.
        if( e.getItem() == "Default" &&
            e.getStateChange() == ItemEvent.SELECTED) {
          // The two branches differ only in the sorting string passed to setResource; if the
          // rebuild throws, the error is logged and the change event still fires.
          SwingUtilities.invokeLater( new Runnable() {
            public void run() {
              dropChanges();
              try{
                setResource( dirMan, domain, resFromNav, "Default");
              }catch(Exception exc){
                log.error("itemStateChanged - failed to change sorting to Default",exc);
              }
              rasm.fireStateChanged();
            }
          });

        } else if( e.getItem() == "Action" &&
                   e.getStateChange() == ItemEvent.SELECTED) {
          SwingUtilities.invokeLater( new Runnable() {
            public void run() {
              dropChanges();
              try{
                setResource( dirMan, domain, resFromNav, "Action");
              }catch(Exception exc){
                log.error("itemStateChanged - failed to change sorting to Action",exc);
              }
              rasm.fireStateChanged();
            }
          });

        }
      }
    });

    north.setBorder(BorderFactory.createTitledBorder("Select structure view"));
    add( north, BorderLayout.NORTH);

  }


  public boolean commitChanges() throws DirectoryException {

    // Only roles that report changes are committed. If one commit throws, the exception
    // propagates, roles after it are not committed and earlier commits stay done; otherwise the
    // result is always true.
    for (Iterator it = roles.iterator(); it.hasNext(); ) {
      Role role = (Role) it.next();
      if (role.wasModified())
        role.commit();
    }
    return true;
  }

  public void dropChanges() {
    // Unmodified roles are left alone; modified ones lose their pending permission edits, which is
    // why the view change calls this before rebuilding.
    for (Iterator it = roles.iterator(); it.hasNext(); ) {

      Role role = (Role) it.next();
      if (role.wasModified())
        role.dropPermissionChanges();
    }

  }

  public boolean wasModified() {

    // Before initComponents has created the model this reports no changes.
    return rasm != null ? rasm.wasModified() : false;
  }

  public void setChangeListener( ChangeListener cl) {
    changeListener = cl;
  }

  public void stateChanged( ChangeEvent e) {

    // Only events from this panel's model are forwarded, re-sourced to the panel so the outside
    // listener sees the panel rather than the model.
    if (e.getSource()==rasm) {
      if (changeListener != null) {
        changeListener.stateChanged( new ChangeEvent( this));
      }
    }

  }

  public void redraw() {
    // Called by setResource and as the model's redraw listener; ttp is null before initComponents,
    // so early calls do nothing.
    if( ttp != null) {
      SwingUtilities.invokeLater( new Runnable() {
        public void run() {
          ttp.revalidate();
          ttp.repaint();
        }
      });
    }
  }


  /**
   * Menu entry that copies the permissions of l_source onto l_target for the model's roles; the
   * two copy menus pick which resource plays which part.
   */
  class CopyMenuItem extends JMenuItem{
    Resource l_source;
    Resource l_target;

    public CopyMenuItem(String text,Resource source,Resource target)
    {
      super(text);
      l_source = source;
      l_target = target;
      addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e)
        {
          // The model is told about the change only when the copy reports success, so a false
          // result leaves the table and the outside listener untouched.
          if (PrivilegeManagerUtils.copyResourcePermissions(
              l_source,
              l_target,
              rasm.getRoles())) {
            rasm.fireStateChanged();
          }
        }
      });
    }
  }
  public class MyMouseListener extends MouseInputAdapter {

    public void mouseClicked( MouseEvent iEvent) {
      Object obj = iEvent.getSource();

      if( obj instanceof ActionTreeTable) {
        ActionTreeTable treeTable = (ActionTreeTable) obj;
        final ActionTreeTable tt = treeTable;

        JTree lActiveTree = treeTable.getTree();

        Point p = new Point((int) iEvent.getPoint().getX(),
            (int) iEvent.getPoint().getY());
        // A click below the last row gives no path, so the cast below fails and the handler
        // returns without a menu.
        final int row = ((ActionTreeTable) obj).rowAtPoint( p);
        ActionTreeNode lClickedNode = null;

        final TreePath xt = lActiveTree.getPathForRow(row);
        try{
          lClickedNode = (ActionTreeNode) xt.getLastPathComponent();
          // The clicked row is selected first, so the menu always refers to the highlighted node.
          if( !lActiveTree.isPathSelected( xt))
            lActiveTree.setSelectionPath( xt);
        }catch(Exception excp){
          return;
        }

        int lClickCount = iEvent.getClickCount();
        // Modifiers must equal BUTTON3_MASK exactly, so a right click with Shift or Ctrl held
        // opens no menu.
        int lModifiers = iEvent.getModifiers();

        // single right click opens the context menu
        if( lClickedNode != null && lClickCount == 1 && lModifiers == InputEvent.BUTTON3_MASK) {

          JPopupMenu jpm = new JPopupMenu();

          JMenuItem item = new JMenuItem("Expand all");
          item.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
              // Expands from the clicked row, captured when the menu was built.
              tt.expandAll(row);
            }
          });
          jpm.add(item);
          JMenu menu = makeCopyToMenu( treeTable, lClickedNode);
          // Each copy submenu is added only when it has entries, which is never the case for the
          // root or when no candidate qualifies.
          if (menu.getMenuComponentCount() > 0) {
            jpm.add(menu);
          }

          menu = makeCopyFromMenu( treeTable, lClickedNode);
          if (menu.getMenuComponentCount() > 0) {
            jpm.add(menu);
          }
          jpm.show(treeTable, iEvent.getX(), iEvent.getY());
        }
      }
    }

    private JMenu makeCopyToMenu( ActionTreeTable treeTable, ActionTreeNode lClickedNode) {

      JMenu menu = new JMenu( "Copy settings to");

      // Candidates are the root's children in the Default view and the root's grandchildren (the
      // nodes under each action node) in the Action view. A candidate is listed when it has the
      // clicked resource's type, is a different resource and has different permissions for the
      // model's roles. Example: clicked R1 of type T, children R1, R2 (type T, other permissions)
      // and R3 (other type) lists only R2.
      ActionTreeNode root = (ActionTreeNode) rasm.getRoot();
      int childs = root.getChildCount();

      if(chocies.getSelectedItem() == "Default")
      {
        if (childs > 0 && lClickedNode != root) {
          Resource source = lClickedNode.getResource();
          JMenuItem item = null;
          for( int i = 0; i < childs; i++) {

            final ActionTreeNode aChild = (ActionTreeNode) root.getChildAt( i);
            Resource target = aChild.getResource();

            if (target.getType().equals(source.getType()) &&
                !target.equals(source) &&
                ! PrivilegeManagerUtils.areResourcePermissionsSame(
                source,
                target,
                rasm.getRoles())) {
              item = new CopyMenuItem(aChild.getDisplayName(),source,target);
              menu.add( item);
            }
          }
        }
      }
      else if(chocies.getSelectedItem() == "Action")
      {
         if (childs > 0 && lClickedNode != root) {
           Resource source = lClickedNode.getResource();
           JMenuItem item = null;
           // In the Action view the loop stops at once when the clicked node has no resource,
           // leaving the menu empty.
           for( int i = 0; i < childs && source!=null; i++) {
             ActionTreeNode anActionNode = (ActionTreeNode) root.getChildAt( i);
             for (int x=0; x < anActionNode.getChildCount(); x++) {
                final ActionTreeNode aChild = (ActionTreeNode) anActionNode.getChildAt( x);
                Resource target = aChild.getResource();
                
              if (target.getType().equals(source.getType()) &&
                  !target.equals(source) &&
                  ! PrivilegeManagerUtils.areResourcePermissionsSame(
                  source,
                  target,
                  rasm.getRoles())) {
                item = new CopyMenuItem(aChild.getDisplayName(),source,target);
                menu.add( item);
              }
             }
          }
         }
      }
      return menu;
    }


    private JMenu makeCopyFromMenu( ActionTreeTable treeTable, ActionTreeNode lClickedNode) {

      // Same candidates and filter as makeCopyToMenu, but the direction is reversed: the listed
      // node is the copy source and the clicked node is the target, so the permission comparison
      // also takes them in that order.
      JMenu menu = new JMenu( "Copy settings from");

      ActionTreeNode root = (ActionTreeNode) rasm.getRoot();
      int childs = root.getChildCount();

      if(chocies.getSelectedItem() == "Default")
      {
        if (childs > 0 && lClickedNode != root) {
          Resource source = lClickedNode.getResource();
          JMenuItem item = null;
          for( int i = 0; i < childs; i++) {

            final ActionTreeNode aChild = (ActionTreeNode) root.getChildAt( i);
            Resource target = aChild.getResource();

            if (target.getType().equals(source.getType()) &&
                !target.equals(source) &&
                ! PrivilegeManagerUtils.areResourcePermissionsSame(
                target,
                source,
                rasm.getRoles())) {
              // Arguments are swapped relative to the Copy-to menu: target is the listed node and
              // source the clicked one, so choosing the entry overwrites the clicked resource.
              item = new CopyMenuItem(aChild.getDisplayName(),target,source);
              menu.add( item);
            }
          }
        }
      }
      else if(chocies.getSelectedItem() == "Action")
      {
         if (childs > 0 && lClickedNode != root) {
           Resource source = lClickedNode.getResource();
           JMenuItem item = null;
           for( int i = 0; i < childs && source!=null; i++) {
             ActionTreeNode anActionNode = (ActionTreeNode) root.getChildAt( i);
             for (int x=0; x < anActionNode.getChildCount(); x++) {
                final ActionTreeNode aChild = (ActionTreeNode) anActionNode.getChildAt( x);
                Resource target = aChild.getResource();
                
              if (target.getType().equals(source.getType()) &&
                  !target.equals(source) &&
                  ! PrivilegeManagerUtils.areResourcePermissionsSame(
                  target,
                  source,
                  rasm.getRoles())) {
                item = new CopyMenuItem(aChild.getDisplayName(),target,source);
                menu.add( item);
              }
             }
          }
         }
      }
      return menu;
    }

  }
}
