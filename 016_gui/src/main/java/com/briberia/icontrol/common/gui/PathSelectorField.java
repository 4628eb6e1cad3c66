package com.briberia.icontrol.common.gui;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang.StringUtils;

/**
 * This JComponent extension is used to define the text field with a button to
 * select a file to be opened or saved to.
 * <p>
 * {@link #getParentWindow()} retrieves the parent window of this component.
 * <p>
 * While this component could be set non visible, it could also be set to enable
 * and disable the button.
 * 
 */
 abstract class PathSelectorField extends JComponent
{

  /**
   * The filter defaults to null, and decoratePath passes it on unchanged.
   */
  private FileFilter filter;

  protected JTextField pathField;

  protected JButton browseButton;

  protected ActionListener actionListener;

  /**
   * Creates a component to select a file, made of a path text field and a
   * browse button.
   */
  public PathSelectorField()
  {
    // The component itself is the container: the text field fills the centre and the button sits
    // at the east edge, 3 pixels apart.
    JComponent contentPanel = this;
    pathField = new JTextField(25);
    // Kept in a field so subclasses can reach it. The button runs doBrowse and ignores its result.
    actionListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doBrowse();
      }
    };
    browseButton = new JButton("...");
    browseButton.addActionListener(actionListener);
    contentPanel.setLayout(new BorderLayout(3, 0));
    contentPanel.add(pathField, BorderLayout.CENTER);
    contentPanel.add(browseButton, BorderLayout.EAST);
  }

  /**
   * Remove the stuff we've installed.
   */
  public void destroy()
  {
    // This only detaches the children. pathField and browseButton stay referenced, so the
    // accessors still act on the detached components.
    super.removeAll();
  }

  /**
   * Determines whether the path to a file is editable by the user.
   * 
   * @return true path should be editable, false otherwise
   */
  public boolean isPathEditable()
  {
    return pathField.isEditable();
  }

  /**
   * Sets whether the path to a file is editable by the user.
   * 
   * @param value
   *          true path should be editable, false otherwise
   */
  public void setPathEditable(boolean value)
  {
    pathField.setEditable(value);
  }

  /**
   * Determines whether the browse button to an gui-action is enabled. Defaults
   * to enabled.
   * 
   * @return true if path may be searched, false otherwise.
   */
  public boolean isBrowseEnabled()
  {
    return browseButton.isEnabled();
  }

  /**
   * Sets whether the browse button to an gui-action is enabled. Defaults to
   * enabled.
   * 
   * @param value
   *          true if path may be searched, false otherwise.
   */
  public void setBrowseEnabled(boolean value)
  {
    browseButton.setEnabled(value);
  }

  /**
   * Determines whether the browse button to an gui-action is visible. Defaults
   * to visible.
   * 
   * @return true if browse-button may be seen, false otherwise.
   */
  public boolean isBrowseVisible()
  {
    // Reports the button's own visible flag, not whether it is currently on screen.
    return browseButton.isVisible();
  }

  /**
   * Sets whether the browse button to an gui-action is visible. Defaults to
   * visible.
   * 
   * @param value
   *          true if browse-button may be seen, false otherwise.
   */
  public void setBrowseVisible(boolean value)
  {
    browseButton.setVisible(value);
  }

  /**
   * Get the FileFilter for this component, if one is assigned then it will be a
   * javax.swing.filechooser.FileFilter If there is no FileFilter then this will
   * return null.
   * 
   * @return null or the assigned FileFilter
   */
  public FileFilter getFilter()
  {
    return filter;
  }

  /**
   * Set the FileFilter for this component, it must be a javax.swing.filechooser.FileFilter,
   * setting to null will remove any set filters.
   * 
   * @param filter
   *          null or assigned filter
   */
  public void setFilter(FileFilter filter)
  {
    this.filter = filter;
  }
  
  /**
   * Utility routine to return a path with the default extension if not already
   * otherwise extended.
   * 
   * @param pathName
   *          Path with or without extension
   * @return Path with default extension (if set) and not already extended.
   */
  protected String decoratePath(String pathName)
  {
    // Null or blank input becomes an empty string before the default extension is applied.
    return FileManager.decorateWithDefaultExtension(
          StringUtils.trimToEmpty(pathName), getFilter());
  }

  /**
   * Returns the parent window of this component
   * 
   * @return the parent window
   */
  protected Window getParentWindow()
  {
    return DialogUtils.getWindowForComponent(this);
  }

  /**
   * Returns the pathName which is displayed at the moment
   * 
   * @return the displayed file-name
   */
  public String getCurrentPathName()
  {
    // Returns null for empty or whitespace-only text and the trimmed text otherwise, so " a " set
    // through setCurrentPathName reads back as "a".
    return StringUtils.trimToNull(pathField.getText());	
  }

  /**
   * Sets the displayed file
   * 
   * @param pathName
   *          file-path to display
   */
  public void setCurrentPathName(String pathName)
  {
    pathField.setText(pathName);
  }

  /**
   * Do real browse-operation
   * 
   * @return true if file has been selected, otherwise false
   */
  public abstract boolean doBrowse();

}
