/*
 * Builds a properties tab for the clone of a cross point set figure, with three rows (Selected,
 * Not selected, Not responding), each with a label, a thumbnail preview and a Select button. A
 * Preview's changeImage writes its URL to the matching setter on the clone, and for Selected also
 * to the clone's image figure, then reloads the thumbnail, so each preview and the clone stay in
 * step. The default button sets bundled PNG resources on the clone and refreshes all three
 * previews. Rows are told apart only by their text, and buildRow and Preview.changeImage branch on
 * the same three strings.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.figures.CrossPointSetFigure;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * A tab in the properties frame. This tab allows to set the images used by the cross point set.
 *
 */

public class BitmapTabCPS extends JPanel implements CreatorVariables,
                                                    Properties,
                                                    SiteVariables {

  /**
   * Supplies the cloned figure, the owner for the file chooser and the parent for error dialogs.
   */
  private PropertiesFrame frame = null;
  /**
   * All edits go to the clone taken from the frame; the cast requires that clone to be a
   * CrossPointSetFigure.
   */
  private CrossPointSetFigure cpSetCloned = null;

  public BitmapTabCPS(PropertiesFrame frame) {
    
    
    this.frame = frame;

    this.cpSetCloned = (CrossPointSetFigure)frame.linkCloned;
   
    setBorder(BorderFactory.createTitledBorder("Status images"));

    JPanel imagesSelectorPanel = new JPanel();
    imagesSelectorPanel.setLayout(new GridLayout(3, 1));

    final Preview previewSelected = new Preview("Selected");
    // Passing the clone's current URL back through changeImage writes the same value to the clone
    // and loads the first thumbnail.
    previewSelected.changeImage(cpSetCloned.getImageSelected());
    final Preview previewNotSelected = new Preview("Not selected");
    previewNotSelected.changeImage(cpSetCloned.getImageNotSelected());
    final Preview previewNotResponding = new Preview("Not responding");
    previewNotResponding.changeImage(cpSetCloned.getImageNotResponding());

    imagesSelectorPanel.add(buildRow("Selected", previewSelected));
    imagesSelectorPanel.add(buildRow("Not selected", previewNotSelected));
    imagesSelectorPanel.add(buildRow("Not responding", previewNotResponding));
    
    JButton button = new JButton("Use default images");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
                
        // The Selected image is also pushed into the clone's image figure, the same pair of
        // updates Preview.changeImage makes for Selected.
        cpSetCloned.setImageNotSelected(getClass().getResource("/com/briberia/icontrol/web/images/CrossPointSet/CrossPointNotSelected.png"));
        cpSetCloned.getImageFigure().setImage(getClass().getResource("/com/briberia/icontrol/web/images/CrossPointSet/CrossPointSelected.png"));                       
        cpSetCloned.setImageSelected(getClass().getResource("/com/briberia/icontrol/web/images/CrossPointSet/CrossPointSelected.png"));                       
        cpSetCloned.setImageNotResponding(getClass().getResource("/com/briberia/icontrol/web/images/CrossPointSet/CrossPointNotResponding.png"));                       

        previewSelected.changeImage(cpSetCloned.getImageSelected());
        previewNotSelected.changeImage(cpSetCloned.getImageNotSelected());
        previewNotResponding.changeImage(cpSetCloned.getImageNotResponding());                
                             
      }
    });
    JPanel buttonPanel = new JPanel();
    FlowLayout layout = new FlowLayout(FlowLayout.CENTER);
    buttonPanel.setLayout(layout);
        
    buttonPanel.add(button);
     
    // To make it appear nice
    setLayout(new BorderLayout());
    add(imagesSelectorPanel, BorderLayout.CENTER);
        
    add(buttonPanel, BorderLayout.SOUTH);
       
  }

  /**
   * The text must be one of the three preview type strings, since it picks which of the clone's
   * URLs preselects the chooser.
   */
  private JPanel buildRow(final String text, final Preview preview) {
  
    JLabel label = new JLabel(text);
    preview.loadImage();
    JButton selectButton = new JButton("Select...");
    selectButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          CPSetFileChooser fc = 
            new CPSetFileChooser(frame.owner);
       
          String previousFilename = null;
          // If the text matches none of the three, previousFilename stays null and the substring
          // call below throws, which the catch turns into an error dialog.
          if (text.equals("Selected")) {
            previousFilename = cpSetCloned.
                          getImageSelected().getFile();
          } else if (text.equals("Not selected")) {
            previousFilename = cpSetCloned.
                          getImageNotSelected().getFile();
          } else if (text.equals("Not responding")) {
            previousFilename = cpSetCloned.
                          getImageNotResponding().getFile();
          }
          
          
          // Keeps the part from the last '/' onward, slash included, so a URL file of
          // /site/img/on.png preselects /on.png.
          fc.fc.setSelectedFile(new File (previousFilename.substring(previousFilename.lastIndexOf('/'))));
          // force the file location
      
          fc.pack();                    
          Utils.center(fc);
          fc.setVisible(true);

          File file = null;
          if (fc.getAnswerType() == JFileChooser.APPROVE_OPTION
              && (file = fc.getSelectedFile()) != null) {
            // Only the chosen file's name is kept and resolved against the site's cross point set
            // images path.
            URL fImage = new URL(MirandaPageMaker.getSite().
                                 getCPSetImagesPath(),
                                 file.getName());
            // Besides redrawing, this stores the new URL on the clone through the preview's type.
            preview.changeImage(fImage);
          }
        } catch (Exception ex) {
          // Any exception from building the chooser, reading the previous URL or building the new
          // URL is shown to the user instead of propagating.
          ErrorDialog.showErrorDialog(frame,
              "iControlWeb",
              "Could not get link images",
              ex);
        }
      }
    });

    JPanel panel = new JPanel();
    panel.setLayout(new GridLayout(1, 3));
    panel.add(label);
    panel.add(preview);
    // Wrapping the button in a JPanel, whose default FlowLayout keeps its preferred size, stops
    // the grid cell from stretching it.
    JPanel tmp = new JPanel();
    tmp.add(selectButton);
    panel.add(tmp);

    return panel;
  }

  private class Preview extends JComponent {
    private ImageIcon thumbnail = null;
    private URL file = null;
    private String type;
    
    public Preview(String type) {
      this.type = type;
    }

    /**
     * Load the image
     */
    public void loadImage() {

      // A null URL clears the thumbnail, leaving the row's preview blank.
      if (file == null) {
        thumbnail = null;
        return;
      }
      ImageIcon tmpIcon = new ImageIcon(file);
      if(tmpIcon != null) {
        if (tmpIcon.getIconWidth() > 80) {
          thumbnail = new ImageIcon(tmpIcon.getImage().
            getScaledInstance(80, -1, Image.SCALE_DEFAULT));
        } else {
          thumbnail = tmpIcon;
        }
      }

      // The thumbnail is rebuilt here from the loaded icon: a width over 80 is scaled to 80 with
      // the aspect kept, then a height still over 60 is scaled to 60; 100 by 200 becomes 80 by 160
      // and then 30 by 60, 50 by 120 becomes 25 by 60, and 40 by 40 is kept as is.
      if(tmpIcon != null) {
        thumbnail = null;
        if (tmpIcon.getIconWidth() > 80) {
          thumbnail = new ImageIcon(tmpIcon.getImage().
              getScaledInstance(80, -1, Image.SCALE_DEFAULT));
        }
        if (thumbnail != null && thumbnail.getIconHeight() > 60) {
          thumbnail = new ImageIcon(thumbnail.getImage().
              getScaledInstance(-1, 60, Image.SCALE_DEFAULT));
        } else if (tmpIcon != null && tmpIcon.getIconHeight() > 60) {
          thumbnail = new ImageIcon(tmpIcon.getImage().
              getScaledInstance(-1, 60, Image.SCALE_DEFAULT));
        }
        if (thumbnail == null) {
          thumbnail = tmpIcon;
        }
      }
    }

    protected void paintComponent(Graphics g) {
      if (thumbnail == null) {
        loadImage();
      }
      if (thumbnail != null) {
        // Centres the icon, clamping so a wide icon starts at x = 5 and a tall one at y = 0.
        int x = getWidth()/2 - thumbnail.getIconWidth()/2;
        int y = getHeight()/2 - thumbnail.getIconHeight()/2;
        if (y < 0) {
          y = 0;
        }
        if (x < 5) {
          x = 5;
        }
        thumbnail.paintIcon(this, g, x, y);
      }
    }

    /**
     * Updates the clone before reloading, so every image change made through a preview, including
     * the initial load, is written to the figure; a type outside the three strings only changes
     * the preview.
     */
    public void changeImage(URL image) {
      if (type.equals("Selected")) {
        cpSetCloned.setImageSelected(image);
        cpSetCloned.getImageFigure().setImage(image);                       
      } else if (type.equals("Not selected")) {
        cpSetCloned.setImageNotSelected(image);
      } else if (type.equals("Not responding")) {
        cpSetCloned.setImageNotResponding(image);
      }
      this.file = image;
      thumbnail = null;
      loadImage();
      repaint();
    }    
  }
}
