/*
 * Provides Swing editors for typed properties, all built on one contract: RetrieveValueComponent,
 * which lets a caller load and read a property as a plain string whatever editor shows it. The
 * string constants name the property kinds, and GenericServiceField uses them to pick which
 * WebSiteCreator map it browses. Most editors keep the value in a text field or text area, with a
 * Browse or Edit button that opens a modal dialog and overwrites the text only when the user
 * confirms. AliasField and ComponentSelector build a lazily expanded tree over the figures of a
 * MyStandardDrawing and turn the chosen tree path into a script expression string.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.gsm.client.MultiGSMAlarmChooserPanel;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.view.GenericView;
import com.briberia.icontrol.web.view.ZoneView;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public interface PropertyPanels {
  
  /**
   * GenericServiceField matches its aType argument against ROUTER_ID, SERVICE, AUDIO, SCOPE, VBI,
   * VIDEO and VTR with equals, so renaming one of these labels changes which source map and
   * selector kind that field gets.
   */
  String DEFAULT = "String";
  String ACTION_SCRIPT = "Action Script";
  String URI = "URI";
  String ROUTER_ID = "Router identification";
  String SERVICE = "Service";
  String AUDIO = "Audio stream";
  String SCOPE = "Scope stream";
  String VBI = "VBI stream";
  String VIDEO = "Video stream";
  String VTR = "VTR service";
  String ZONE_SELECTOR = "Zone selector";
  String PAGE_SELECTOR = "Page selector";

  /** Sort keys of the property types in util.scriptableTypes; DEFAULT_STYLE (0) sorts first. */
  int DEFAULT_STYLE = 0;
  int ACTION_SCRIPT_STYLE = 1;
  int URI_STYLE = 2;
  int ROUTER_ID_STYLE = 3;
  int SERVICE_STYLE = 4;
  int AUDIO_STYLE = 5;
  int SCOPE_STYLE = 6;
  int VBI_STYLE = 7;
  int VIDEO_STYLE = 8;
  int VTR_STYLE = 9;
  int ZONE_SELECTOR_STYLE = 10;
  int PAGE_SELECTOR_STYLE = 11;

  /**
   * Every editor class below implements this, so callers can store and restore any property value
   * as text without knowing which widget is showing it.
   */
  public static interface RetrieveValueComponent {
    public String getValue();

    public void setValue(String aValue);
  }

  /**
   * Edits an alarm URI through the chooser panel that GSMAggregator supplies, not through a text
   * field of its own.
   */
  public static class URIField extends JPanel implements RetrieveValueComponent {
    /**
     * The cast requires getGlobalAlarmChooser to return a MultiGSMAlarmChooserPanel; any other
     * type throws ClassCastException when the field is created.
     */
    MultiGSMAlarmChooserPanel picker = (MultiGSMAlarmChooserPanel) GSMAggregator
        .getInstance().getGlobalAlarmChooser();

    public URIField() {
      setLayout(new BorderLayout());
      add(picker, BorderLayout.CENTER);
      setBorder(BorderFactory.createEtchedBorder());
    }

    /**
     * The value is whatever text the chooser's alarm URL component currently holds.
     */
    public String getValue() {
      return picker.getAlarmURL().getText();
    }

    /**
     * The string is parsed into an AlarmDescriptorImpl; if the constructor throws, a stays null
     * and is still passed on as the only array element.
     */
    public void setValue(String aValue) {
      AlarmDescriptor a = null;
      try {
        a = new AlarmDescriptorImpl(aValue);
      }
      catch (Exception e) {
      }
      // Activating the single descriptor asks the aggregator for its current status; the first and
      // third arguments are passed as null.
      AlarmProducer.SubscriptionResult result = GSMAggregator.getInstance().activateAlarms(
          null, new AlarmDescriptor[] { a }, null);
      // If a first status entry comes back, its descriptor replaces the parsed one so the chooser
      // shows the aggregator's view; otherwise the parsed descriptor, or null, is shown.
      if (result.currentStatus != null && result.currentStatus.length > 0
          && result.currentStatus[0] != null) {
        a = result.currentStatus[0].getDescriptor();
      }
      picker.setAlarmDescriptors(new AlarmDescriptor[] { a });
    }
  } // URIField

  /**
   * Text field plus a Browse button that fills it from a GenericServiceSelector; the property kind
   * decides both the list offered and which value is copied back.
   */
  public static class GenericServiceField extends JPanel implements
      PropertyPanels.RetrieveValueComponent {
    GenericServiceSelector selector;
    JTextField jtf = new JTextField();
    // selector kind: 0 service id, 1 audio, 2 video thumbnail, 3 scope, 4 VBI
    int type = 0;

    public GenericServiceField(
        String aType,
        final WebSiteCreator creator,
        final JDialog dialogOwner) {
      // Only the audio, scope, VBI and video kinds change type; router id, service and VTR keep 0,
      // so they all copy back the service id.
      Map mt = null;
      if (aType.equals(PropertyPanels.ROUTER_ID)) {
        mt = creator.getAllRouterServices();
      }
      else if (aType.equals(PropertyPanels.SERVICE)) {
        mt = creator.getAllServices();
      }
      else if (aType.equals(PropertyPanels.AUDIO)) {
        mt = creator.getAllAudioStreams();
        type = 1;
      }
      else if (aType.equals(PropertyPanels.SCOPE)) {
        mt = creator.getAllScopeStreams();
        type = 3;
      }
      else if (aType.equals(PropertyPanels.VBI)) {
        mt = creator.getAllVBIStreams();
        type = 4;
      }
      else if (aType.equals(PropertyPanels.VIDEO)) {
        mt = creator.getAllVideoStreams();
        type = 2;
      }
      else if (aType.equals(PropertyPanels.VTR)) {
        mt = creator.getAllVTRServices();
        type = 0;
      }
      else {
        // An unrecognised kind gets an empty map and type 0, so the selector opens with nothing to
        // choose.
        mt = new HashMap();
      }
      // The selector is built once here and the same instance is reused on every Browse click.
      selector = new GenericServiceSelector(dialogOwner, mt, "", type);

      JButton button = new JButton("Browse");
      button.addActionListener(new ActionListener() {
        // The value is copied only when selector.ok is true, and it is read right after setVisible
        // returns, so the selector must block there as a modal dialog for ok to reflect the user's
        // choice.
        public void actionPerformed(ActionEvent e) {
          selector.setLocationRelativeTo(GenericServiceField.this);
          selector.pack();
          // setLocationRelativeTo(null) centres the dialog on the screen, so it replaces the
          // placement relative to this panel made just before pack.
          selector.setLocationRelativeTo(null);
          selector.setVisible(true);
          if (selector.ok) {
            String val = null;
            // Example: a field built for VIDEO has type 2 and receives getRtspURL_Thumb(); a VTR
            // field has type 0 and receives getServiceID().longId.
            if( type == 1)
              val = selector.getRtspURL_Audio();
            else if( type == 3)
                val = selector.getRtspURL_LineGrabber();
            else if( type == 2)
              val = selector.getRtspURL_Thumb();
            else if( type == 4)
              val = selector.getRtspURL_VBI();
            else 
              val = selector.getServiceID().longId;
              
            jtf.setText(val);
            // Moving the caret to 0 keeps the start of a long value visible in the narrow field.
            jtf.setCaretPosition(0);
          }
        } // actionPerformed
      });

      // The text field takes all spare width (weightx 1, horizontal fill) while the button keeps
      // its preferred size; the same layout recurs in the other panels.
      setBorder(BorderFactory.createEtchedBorder());
      setLayout(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.insets.top = 5;
      gc.insets.left = 5;
      gc.insets.bottom = 5;
      gc.insets.right = 5;
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      add(jtf, gc);
      gc.gridx++;
      gc.weightx = 0;
      gc.fill = GridBagConstraints.NONE;
      add(button, gc);
    }

    public String getValue() {
      return jtf.getText();
    }

    public void setValue(String aValue) {
      jtf.setText(aValue);
    }
  } // GenericServiceField

  /**
   * Plain free-text editor; the constructor is package-private, so only code in this package can
   * create one.
   */
  public static class DefaultField extends JPanel implements
      RetrieveValueComponent {
    JTextField jtf = new JTextField();

    DefaultField() {
      setBorder(BorderFactory.createEtchedBorder());
      setLayout(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.insets.top = 5;
      gc.insets.left = 5;
      gc.insets.bottom = 5;
      gc.insets.right = 5;
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      add(jtf, gc);
    }

    public String getValue() {
      return jtf.getText();
    }

    public void setValue(String aValue) {
      jtf.setText(aValue);
    }
  } // DefaultField

  /**
   * Script editor whose text area is read-only, so changes go only through the Edit dialog.
   */
  public static class ActionField extends JPanel implements
      RetrieveValueComponent {
    JTextArea jta = new JTextArea();

    ActionField(final WebSiteCreator creator) {
      jta.setRows(3);
      jta.setColumns(50);
      jta.setEditable(false);
      JButton button = new JButton("Edit");
      button.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          // The dialog starts with the current script, and the text is replaced only when
          // isOkSelected() is true; cancelling leaves it as it was.
          SimpleScriptDialog sd = new SimpleScriptDialog(creator, "Script",
              jta.getText());
          sd.pack();
          // Passing creator here means WebSiteCreator must be a Component, because
          // setLocationRelativeTo takes a Component.
          sd.setLocationRelativeTo(creator);
          sd.setVisible(true);
          if (sd.isOkSelected())
            setValue(sd.getText());
        }

      });

      // Both scrollbars always show, so the 3-row, 50-column area keeps a fixed viewport and
      // scrolls longer or wider scripts.
      JScrollPane jsp = new JScrollPane(jta,
          JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
          JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

      setBorder(BorderFactory.createEtchedBorder());
      setLayout(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.insets.top = 5;
      gc.insets.left = 5;
      gc.insets.bottom = 5;
      gc.insets.right = 5;
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 1;
      gc.weighty = 1;
      gc.fill = GridBagConstraints.BOTH;
      add(jsp, gc);
      // weighty is cleared before the button is added so that only the scroll pane grows
      // vertically.
      gc.weighty = 0;
      gc.gridx++;
      gc.weightx = 0;
      gc.fill = GridBagConstraints.NONE;
      add(button, gc);
    }

    public String getValue() {
      return jta.getText();
    }

    public void setValue(String aValue) {
      jta.setText(aValue);
    }
  } // ActionField

  /**
   * Alias editor: a checkbox turns alias mode on or off, and the text field with its Browse button
   * builds an element reference from a tree of the drawing's figures.
   */
  public static class AliasField extends JPanel implements RetrieveValueComponent {
    JTextField jtf = new JTextField();
    JCheckBox jck = new JCheckBox();
    JButton button = new JButton("Browse");

    AliasField(final MyStandardDrawing draw, final JDialog dialogOwner,
        final boolean isDocument) {
      setBorder(BorderFactory.createEtchedBorder());
      setLayout(new GridBagLayout());
      // Clicking the checkbox enables or disables the text field and button together.
      jck.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          updateAlias();
        }
      });
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // A one-element array is used because the listeners below can only capture final locals,
          // yet must report back whether the user confirmed.
          final boolean ans[] = new boolean[] { false };
          final JDialog diag = new JDialog(dialogOwner, "Select value", true);

          PropertyNode root = new PropertyNode(draw);
          // The true flag makes the model ask each node whether it allows children instead of
          // counting them, so a node that allows children can show an expand handle while still
          // empty and be filled when expanded.
          final DefaultTreeModel model = new DefaultTreeModel(root, true);

          // Only figures that expose at least one script property get a top-level node; figures
          // with none cannot be chosen.
          Iterator anIt = draw.figuresSortedOnId();
          while (anIt.hasNext()) {
            GenericView fig = (GenericView) anIt.next();
            if (fig.scriptProperties() != null && fig.scriptProperties().length > 0)
              model.insertNodeInto(new PropertyNode(fig), root, root
                  .getChildCount());
          }
          // For a non-document drawing, the drawing's own script properties are added under the
          // root beside its figures.
          if (!isDocument) {
            Object[] o = draw.scriptProperties();
            for (int i = 0; i < o.length; i++)
              model.insertNodeInto(new PropertyNode(o[i].toString(), false),
                  root, root.getChildCount());
          }
          final JTree tree = new JTree(model);
          // For a document the root is hidden, and it is also left out of the built expression
          // below.
          if (isDocument)
            tree.setRootVisible(false);
          tree.addTreeWillExpandListener(new TreeWillExpandListener() {
            public void treeWillCollapse(TreeExpansionEvent event)
                throws ExpandVetoException {
            }

            public void treeWillExpand(TreeExpansionEvent event)
                throws ExpandVetoException {
              PropertyNode node = (PropertyNode) event.getPath()
                  .getLastPathComponent();
              // Children are added only on the first expansion, when the node is still empty, so
              // collapsing and expanding again does not add them twice.
              if (node.getChildCount() == 0) {
                Object[] elems = node.getFigure().scriptProperties();
                for (int i = 0; i < elems.length; i++) {
                  // A nested view becomes an expandable node only if it has script properties of
                  // its own; any other element with a non-empty string becomes a property node.
                  if (elems[i] instanceof GenericView) {
                    if (((GenericView) elems[i]).scriptProperties() != null
                        && ((GenericView) elems[i]).scriptProperties().length > 0)
                      node.add(new PropertyNode((GenericView) elems[i]));
                  }
                  else if (!elems[i].toString().equals("")) {
                    node.add(new PropertyNode(elems[i].toString()));
                  }
                }
                // Scrolling to the first new child shows the items that were just loaded.
                if (node.getChildCount() > 0)
                  tree.scrollPathToVisible(new TreePath(((PropertyNode) node
                      .getChildAt(0)).getPath()));
              }
            }
          });
          tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
              int row = tree.getRowForLocation(e.getX(), e.getY());
              // A double-click on a leaf row accepts at once; a double-click on a branch is left
              // to the tree's normal expand handling.
              if (row != -1 && e.getClickCount() >= 2) {
                final TreePath path = tree.getPathForRow(row);
                if (((TreeNode) path.getLastPathComponent()).isLeaf()) {
                  ans[0] = true;
                  diag.dispose();
                }
              }
            }
          });
          // Closing the window disposes it without setting ans[0], so it counts as a cancel.
          diag.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
          JButton okButton = new JButton("Select");
          okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              ans[0] = true;
              diag.dispose();
            }
          });
          JButton cancelButton = new JButton("Cancel");
          cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              diag.dispose();
            }
          });
          JPanel okCancelPanel = new JPanel();
          okCancelPanel.add(okButton);
          okCancelPanel.add(cancelButton);

          JPanel main = new JPanel();
          main.setLayout(new BorderLayout());
          main.add(new JScrollPane(tree), BorderLayout.CENTER);
          main.add(okCancelPanel, BorderLayout.SOUTH);
          diag.getContentPane().add(main);
          diag.pack();
          // The fixed 300 by 400 size replaces the size pack computed.
          diag.setSize(300, 400);
          diag.setLocationRelativeTo(null);
          // The dialog is modal, so this call blocks until one of the handlers above disposes it.
          diag.setVisible(true);

          // A path count above 1 requires something below the root; choosing the root alone leaves
          // the text unchanged.
          if (ans[0] && tree.getSelectionPath() != null
              && tree.getSelectionPath().getPathCount() > 1) {
            Object[] path = tree.getSelectionPath().getPath();
            StringBuffer str = new StringBuffer();
            // Only a non-document reference starts with the root's label followed by a dot.
            if (!isDocument)
              str.append(path[0]).append('.');
            int i = 1;
            // Each middle element becomes a getElementById call; when the loop ends, i points at
            // the last path element.
            for (i = 1; i < path.length - 1; i++) {
              str.append("getElementById(\"").append(path[i]).append("\").");
            }
            // Example: labels D, panel1, color with color a leaf and isDocument false give
            // D.getElementById("panel1").color; if the last node were a branch it would end in
            // getElementById("color") instead.
            if (((PropertyNode) path[i]).isLeaf()) {
              str.append(path[i]);
            }
            else {
              str.append("getElementById(\"").append(path[i]).append("\")");
            }
            jtf.setText(str.toString());
          }
        }
      });
      GridBagConstraints gc = new GridBagConstraints();
      gc.insets.top = 2;
      gc.insets.left = 0;
      gc.insets.bottom = 0;
      gc.insets.right = 2;
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 0;
      gc.fill = GridBagConstraints.NONE;
      add(jck, gc);
      gc.gridx = 1;
      gc.gridy = 0;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      add(jtf, gc);
      gc.gridx = 2;
      gc.gridy = 0;
      gc.weightx = 0;
      gc.fill = GridBagConstraints.NONE;
      add(button, gc);
    }

    /**
     * setSelected does not fire the checkbox's action listener, so updateAlias is called here to
     * keep the field and button enabled state in step.
     */
    public void
        setAlias(boolean flag) {
      jck.setSelected(flag);
      updateAlias();
    }

    public boolean isAlias() {
      return jck.isSelected();
    }

    public String getValue() {
      return jtf.getText();
    }

    public void setValue(String aValue) {
      jtf.setText(aValue);
    }

    /**
     * Until setAlias is called or the box is clicked, the field and button keep their default
     * enabled state whatever the checkbox shows.
     */
    private void updateAlias() {
      boolean jckSelected = jck.isSelected();
      jtf.setEnabled(jckSelected);
      button.setEnabled(jckSelected);
    }
  }

  /**
   * Lets the user pick a component path from a tree of the drawing's zone figures and stores it as
   * a bracketed reference string.
   */
  public static class ComponentSelector extends JPanel implements RetrieveValueComponent {
    JTextField jtf = new JTextField();
    int alias;

    ComponentSelector(
        final MyStandardDrawing draw,
        final JDialog dialogOwner,
        final boolean isDocument,
        Class aType) {

      setBorder(BorderFactory.createEtchedBorder());
      setLayout(new GridBagLayout());
      JButton button = new JButton("Browse");
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          final boolean ans[] = new boolean[] { false };
          final JDialog diag = new JDialog(dialogOwner,
              "Select a component", true);

          PropertyNode root = new PropertyNode(draw);
          final DefaultTreeModel model = new DefaultTreeModel(root, true);

          Iterator anIt = draw.figuresSortedOnId();
          while (anIt.hasNext()) {
            GenericView fig = (GenericView) anIt.next();
            // Only ZoneView figures appear at the top level, and each node is built from the
            // figure's script id.
            if (fig instanceof ZoneView) {
              model.insertNodeInto(new PropertyNode(fig.getScriptID()), root,
                  root.getChildCount());
            }
          }
          final JTree tree = new JTree(model);
          if (isDocument)
            tree.setRootVisible(false);
          tree.addTreeWillExpandListener(new TreeWillExpandListener() {

            public void treeWillCollapse(TreeExpansionEvent event)
                throws ExpandVetoException {
            }

            public void treeWillExpand(TreeExpansionEvent event)
                throws ExpandVetoException {
              PropertyNode node = (PropertyNode) event.getPath()
                  .getLastPathComponent();
              if (node.getChildCount() == 0) {
                Object[] elems = node.getFigure().scriptProperties();
                // Only nested views with script properties are added on expansion; plain property
                // values are skipped, unlike in AliasField.
                for (int i = 0; i < elems.length; i++) {
                  if (elems[i] instanceof GenericView) {
                    if (((GenericView) elems[i]).scriptProperties() != null
                        && ((GenericView) elems[i]).scriptProperties().length > 0) {
                      node.add(new PropertyNode((GenericView) elems[i]));
                    }
                  }
                }
                if (node.getChildCount() > 0)
                  tree.scrollPathToVisible(new TreePath(((PropertyNode) node
                      .getChildAt(0)).getPath()));
              }
            }
          });
          tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
              int row = tree.getRowForLocation(e.getX(), e.getY());
              if (row != -1 && e.getClickCount() >= 2) {
                final TreePath path = tree.getPathForRow(row);
                if (((TreeNode) path.getLastPathComponent()).isLeaf()) {
                  ans[0] = true;
                  diag.dispose();
                }
              }
            }
          });
          diag.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
          JButton okButton = new JButton("Select");
          okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              ans[0] = true;
              diag.dispose();
            }
          });
          JButton cancelButton = new JButton("Cancel");
          cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              diag.dispose();
            }
          });
          JPanel okCancelPanel = new JPanel();
          okCancelPanel.add(okButton);
          okCancelPanel.add(cancelButton);

          JPanel main = new JPanel();
          main.setLayout(new BorderLayout());
          main.add(new JScrollPane(tree), BorderLayout.CENTER);
          main.add(okCancelPanel, BorderLayout.SOUTH);
          diag.getContentPane().add(main);
          diag.pack();
          diag.setSize(300, 400);
          diag.setLocationRelativeTo(null);
          diag.setVisible(true);

          // As in AliasField, the text changes only after a confirmed choice of a node below the
          // root.
          if (ans[0] && tree.getSelectionPath() != null
              && tree.getSelectionPath().getPathCount() > 1) {
            Object[] path = tree.getSelectionPath().getPath();
            StringBuffer str = new StringBuffer();
            if (!isDocument)
              str.append(path[0]).append('.');
            int i = 1;
            // Middle elements are wrapped in brackets: labels D, zone1, label with isDocument
            // false give D.[zone1].label, and for a document with only one level below the root
            // the result is just zone1.
            for (i = 1; i < path.length - 1; i++)
              str.append('[').append(path[i]).append("].");
            str.append(path[i]);

            jtf.setText(str.toString());
          }
        }
      });
      GridBagConstraints gc = new GridBagConstraints();
      gc.insets.top = 5;
      gc.insets.left = 5;
      gc.insets.bottom = 5;
      gc.insets.right = 5;
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      add(jtf, gc);
      gc.gridx = 1;
      gc.gridy = 0;
      gc.weightx = 0;
      gc.fill = GridBagConstraints.NONE;
      add(button, gc);
    }

    public String getValue() {
      return jtf.getText();
    }

    public void setValue(String aValue) {
      jtf.setText(aValue);
    }

    /**
     * Returns alias, an int field that starts at 0.
     */
    public int aliasable() {
      return alias;
    }
  }

  /**
   * As a member of an interface this class is implicitly public and static, so it can be created
   * without an enclosing instance.
   */
  class PageSelector extends JPanel implements PropertyPanels.RetrieveValueComponent {
    PagesBrowserDialog selector;
    JTextField jtf = new JTextField();

    public PageSelector(final JDialog dialogOwner) {
      JButton button = new JButton("Browse...");
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // A new modal PagesBrowserDialog is built on every click, so setVisible blocks until it
          // closes.
          selector = new PagesBrowserDialog(dialogOwner, false);
          selector.setModal(true);
          selector.setLocationRelativeTo(PageSelector.this);
          selector.pack();
          selector.setLocationRelativeTo(null);
          selector.setVisible(true);
          // A null selection counts as a cancel and leaves the current text untouched.
          if (selector.getSelectedValue() != null) {
            jtf.setText(selector.getSelectedValue());
            jtf.setCaretPosition(0);
          }
        } // actionPerformed
      });

      setBorder(BorderFactory.createEtchedBorder());
      setLayout(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.insets.top = 5;
      gc.insets.left = 5;
      gc.insets.bottom = 5;
      gc.insets.right = 5;
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      add(jtf, gc);
      gc.gridx++;
      gc.weightx = 0;
      gc.fill = GridBagConstraints.NONE;
      add(button, gc);
    }

    public String getValue() {
      return jtf.getText();
    }

    public void setValue(String aValue) {
      jtf.setText(aValue);
    }
  } // PageSelector
}
