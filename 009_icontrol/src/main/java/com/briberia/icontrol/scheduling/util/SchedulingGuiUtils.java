/*
 * Static helpers for the scheduling Swing screens: shared day-name and date/duration format
 * settings read from system properties, recursive enable and read-only toggling over component
 * trees, a centered equal-width button row, and creation of dialogs owned by the window that holds
 * a given component. createDialog relies on getWindowForComponent to find that owner.
 */
package com.briberia.icontrol.scheduling.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

public final class SchedulingGuiUtils{

  /**
   * Index 0 is Sunday and index 6 is Saturday.
   */
  public static final String[] DAY_NAMES = new String[] {
    "Sun",
    "Mon",
    "Tue",
    "Wed",
    "Thu",
    "Fri",
    "Sat",
  };
  /**
   * Each pattern is read once, when the class loads, and falls back to the given default when the
   * property is unset.
   */
  public static final String PATTERN_DATE = System.getProperty(
    "icontrol.scheduling.format.date", "yyyy-MM-dd");
  public static final String PATTERN_DATE_TIME = System.getProperty(
    "icontrol.scheduling.format.dateTime", "yyyy-MM-dd hh:mm:ss a");
  // duration of time
  public static final String PATTERN_DURATION = System.getProperty(
    "icontrol.scheduling.format.duration", "HH:mm:ss");
  public static final String PATTERN_DURATION_COLUMN = System.getProperty(
    "icontrol.scheduling.format.durationColumn", "H'h' mm'm' ss's'");
  /**
   * True only when the column property is the word "verbose" in any case, so the default pattern
   * gives false.
   */
  public static final boolean VERBOSE_DURATION = "verbose".equalsIgnoreCase(
    PATTERN_DURATION_COLUMN) ? true : false;
  /**
   * Boolean.getBoolean gives true only when the property is set to "true", ignoring case.
   */
  public static final boolean HIDDEN_ACTIONS_DISABLED = Boolean.getBoolean(
    "icontrol.scheduling.hiddenActionsDisabled");

  private SchedulingGuiUtils(){}

  /**
   * Leaves the parent itself unchanged and only changes its descendants.
   */
  public static void setReadOnlyComponents(Container parent, boolean enabled){
    if(parent == null)
    {
      return;
    }

    Component[] subs = parent.getComponents();
    for(int i = 0; i < subs.length; i++)
    {
      Component c = subs[i];
      // Text components are made non-editable rather than disabled, so they stay enabled.
      if(c instanceof JTextComponent){
        ((JTextComponent)c).setEditable(enabled);
      } else if((c instanceof JLabel) || (c instanceof JTable) ||
                (c instanceof JTree)){
        // NOOP
      } else{
        // Labels, tables and trees are skipped above, and nothing inside them is visited.
        c.setEnabled(enabled);
        if(c instanceof Container){
          SchedulingGuiUtils.setReadOnlyComponents((Container)c, enabled);
        }
      }
    }
  }

  /**
   * Unlike setReadOnlyComponents, this also changes the parent and every descendant, text fields
   * included.
   */
  public static void setEnabledAll(Container parent, boolean enabled){
    if(parent == null)
    {
      return;
    }
    parent.setEnabled(enabled);

    Component[] subs = parent.getComponents();
    for(int i = 0; i < subs.length; i++)
    {
      Component c = subs[i];
      c.setEnabled(enabled);
      if(c instanceof Container){
        SchedulingGuiUtils.setEnabledAll((Container)c, enabled);
      }
    }
  }

  public static JPanel createButtonGrid(Component[] buttons){
    // Rows 1 and columns 0 put every item in one row with a 5 pixel gap; three buttons plus two
    // glue cells give five equal-width cells.
    JPanel p = new JPanel(new GridLayout(1, 0, 5, 0));
    p.add(Box.createHorizontalGlue());
    for(int i = 0; i < buttons.length; i++)
    {
      p.add(buttons[i]);
    }
    p.add(Box.createHorizontalGlue());

    // Wrapping the grid in a centered FlowLayout keeps it at its preferred size instead of
    // stretching it to the container width.
    JPanel res = new JPanel(new FlowLayout(FlowLayout.CENTER));
    res.add(p);

    return res;
  }

  public static JDialog createDialog(Component parent, String title,
                                     boolean modal){
    Window window = getWindowForComponent(parent);
    JDialog dialog;
    // The owner returned by getWindowForComponent is a Frame or a Dialog, and the matching JDialog
    // constructor is chosen.
    if(window instanceof Frame){
      dialog = new JDialog((Frame)window, title, modal);
    } else{
      dialog = new JDialog((Dialog)window, title, modal);
    }
    return dialog;
  }

  public static Window getWindowForComponent(Component parentComponent)
  throws HeadlessException{
    // A null component, or a parent chain that ends without a Frame or Dialog, falls back to the
    // JOptionPane root frame.
    if(parentComponent == null)
    {
      return JOptionPane.getRootFrame();
    }
    if(parentComponent instanceof Frame || parentComponent instanceof Dialog)
    {
      return (Window)parentComponent;
    }
    return getWindowForComponent(parentComponent.getParent());
  }
}
