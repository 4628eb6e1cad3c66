/*
 * Reads source and destination labels from a comma-separated text file picked with the main
 * frame's shared file chooser. Each label is stored in one of two vectors at the position given by
 * the number at the start of its line. Callers set the number of sources and destinations before
 * showDialog, because parsing can only fill slots pre-created from those counts. getSourceLabel
 * and getDestLabel later copy the labels into arrays of a requested size, and getLabelImport hands
 * out one shared instance.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.common.Resource;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class LabelImport {

  private Vector m_sourceLabel = new Vector();

  private Vector m_destLabel = new Vector();

  private JFileChooser m_jChooser = null;

  private File m_file = null;

  private String m_line = null;

  private FileReader m_inputFile = null;

  private BufferedReader m_buffer = null;

  private int m_numberOfSources = 0;

  private int m_numberOfDestinations = 0;
  
  private int labelImportId;

  /**
   * Shared instance created lazily by getLabelImport; repeated calls reuse it, and with it the
   * vectors of labels read last time.
   */
  private static LabelImport labImport = null;

  public LabelImport() {
    jbInit();
  }

  public static LabelImport getLabelImport() {
    if (labImport == null) {
      labImport = new LabelImport();
    }
    return labImport;
  }

  private void jbInit() {
      // The chooser is the static MainFrame.m_jFileChooser, so closeAll's cancelSelection acts on
      // the chooser the rest of the application uses.
      m_jChooser = MainFrame.m_jFileChooser;
  }

  public void showDialog(Component parent) throws Exception {
    int number = 0; 
    int option = -100;
    option = m_jChooser.showOpenDialog(parent);
    if (option == JFileChooser.APPROVE_OPTION) {
      m_file = m_jChooser.getSelectedFile();
      if (m_file != null && !m_file.isDirectory()) {
        
        // Open the file
        try {
          m_inputFile = new FileReader(m_file);
          m_buffer = new BufferedReader(m_inputFile);
        } catch (Exception ex) {
          JOptionPane.showMessageDialog(parent,
              Resource.getString("CONF_CANT_READ_FILE"));
          closeAll();
          return;
        }

        // Drops labels from a previous import and recreates the null slots from the current
        // counts.
        setVectors2Null();

        while (m_buffer.ready()) {
          m_line = m_buffer.readLine();
          // skip empty lines
          if ((m_line == null) || (m_line.length() == 0)) {
            continue;
          }

          // A line is either "n,source" with one comma or "n,source,dest" with two or more.
          // Example: "3,CAM 1,MON 2" stores "CAM 1" at source index 2 and "MON 2" at destination
          // index 2.
          int firstComma = m_line.indexOf(',');
          int lastComma = m_line.lastIndexOf(',');
          int lineLength = m_line.trim().length();

          if (firstComma != -1) {
                   
            // Obtain the number from String and store it in "number".
            String key = m_line.substring(0, firstComma);
            if ((key==null) || (key.length() == 0))
            {
              continue; 
            }
            
            try {
              // A non-numeric key stops the whole read with a message; labels stored from earlier
              // lines stay in the vectors.
              number = new Integer(key).intValue();
            } catch (NumberFormatException ex) {
              JOptionPane.showMessageDialog(parent,
                  Resource.getString("CONF_INVALID_NUMBER") + "  " + key + "  "
                      + (Resource.getString("CONF_IN_THE_FILE")));
              closeAll();
              return;
            }

            if (firstComma == lastComma) {
              String source = m_line.substring(firstComma + 1, lineLength);
              if ((source != null) && (source.length() != 0)) {
                // Line numbers are 1-based. setElementAt needs number - 1 inside the pre-filled
                // slots, otherwise Vector throws ArrayIndexOutOfBoundsException out of showDialog.
                m_sourceLabel.setElementAt(source, number - 1);
              }
            }

            if (firstComma != lastComma) {
              // With more than two commas the source takes everything between the first and last
              // comma; only the source is trimmed.
              String source = m_line.substring(firstComma + 1, lastComma)
                  .trim();
              String dest = m_line.substring(lastComma + 1, lineLength);

              // need to check that we actually got a label
              if ((source != null) && (source.length() != 0)) {
                m_sourceLabel.setElementAt(source, number - 1);
              }
              // need to check that we actually got a label
              if ((dest != null) && (dest.length() != 0)) {
                m_destLabel.setElementAt(dest, number - 1);
              }
            }
          }
        }
      } else {
        JOptionPane.showMessageDialog(parent,
            Resource.getString("CONF_CANT_READ_FILE"));
      }
    }

    // Reached on every path except the two early returns, which call closeAll themselves.
    closeAll();

  }

  /**
   * Returns null when no slots exist. Otherwise it copies up to min(size, slot count) labels and
   * leaves the rest null. Example: size 4 with 2 slots fills indexes 0 and 1, and indexes 2 and 3
   * stay null.
   */
  public String[] getSourceLabel(int size) {
    String[] sourceLabel = null;

    if (m_sourceLabel.size() == 0) {
      return null;
    }

    sourceLabel = new String[size];
    for (int i = 0; i < size; i++) {
      sourceLabel[i] = null;
    }

    for (int i = 0; i < ((size > m_sourceLabel.size()) ? m_sourceLabel.size()
        : size); i++) {
      if (m_sourceLabel.get(i) != null) {
          sourceLabel[i] = (String) m_sourceLabel.get(i);
      }
    }

    return sourceLabel;
  }

  public String[] getDestLabel(int size) {
    String[] destLabel = null;

    if (m_destLabel.size() == 0) {
      return null;
    }

    destLabel = new String[size];
    for (int i = 0; i < size; i++) {
      destLabel[i] = null;
    }

    for (int i = 0; i < ((size >= m_destLabel.size()) ? m_destLabel.size()
        : size); i++) {
      if (m_destLabel.get(i) != null) {
        destLabel[i] = (String) m_destLabel.get(i);
      }
    }
    return destLabel;
  }

  /**
   * Must be called before showDialog, since setVectors2Null creates one slot per source from this
   * count.
   */
  public void setNumberOfSources(int num) {
    m_numberOfSources = num;
  }

  public void setNumberOfDestinations(int num) {
    m_numberOfDestinations = num;
  }

  // Fills both vectors with nulls so that labels read from the file
  // can be stored at their numbered position, whatever the order in
  // which the lines appear in the file.
  private void setVectors2Null() {
    // First, remove all possible strings from previous use of the
    // dialog
    m_destLabel.removeAllElements();
    m_sourceLabel.removeAllElements();

    for (int i = 0; i < m_numberOfSources; i++) {
      m_sourceLabel.add(i, null);
    }

    for (int j = 0; j < m_numberOfDestinations; j++) {
      m_destLabel.add(j, null);
    }
  }

  /**
   * Closes the reader and its buffer, forgets the file and cancels the chooser selection so the
   * next open starts fresh.
   */
  private void closeAll() throws Exception {
    if (m_inputFile != null) {
      m_inputFile.close();
    }

    if (m_buffer != null) {
      m_buffer.close();
    }

    m_file = null;

    if (m_jChooser != null) {
      m_jChooser.cancelSelection();
    }

  }
  
  /**
   * Only stored and returned here; nothing in this class reads it.
   */
  public int getLabelImportId() {
    return labelImportId;
  }

  public void setLabelImportId(int labelImportId) {
    this.labelImportId = labelImportId;
  }

}
