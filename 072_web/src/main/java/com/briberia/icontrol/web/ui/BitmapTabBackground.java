/*
 * Builds a properties panel with a color section, where the user picks a page background color and
 * its alpha, and an image section that previews, selects or removes the page's background image.
 * Choosing an image builds a BackgroundFigure sized from the chooser's spinners and hands it to
 * setBackgroundFigure, which swaps it in for the current frame's background figure and sends it to
 * the back of the drawing. The picked color lives in the color field and is read through getColor,
 * while the image state lives in the current frame's background figure; previewChanged re-syncs
 * the preview and file name field from that figure. The inner Preview loads images through
 * ImageCache and draws them shrunk to fit 320 by 240.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.icontrol.web.view.WebCreatorDrawingView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * <p/>
 * A tab in the properties frame. This tab allows to select the background Image for the page.
 *
 */
public class BitmapTabBackground extends JPanel 
                                 implements CreatorVariables, 
                                            Properties, 
                                            SiteVariables {
                                            	
  private static final Logger log = Logger.getLogger(BitmapTabBackground.class);
  /**
   * Created at field initialisation, before the constructor body runs, so buildBitmapPane can
   * place it and the constructor can load the first image into it.
   */
  private Preview previewBase = new Preview();
  private JButton removeBase;
  /**
   * URL of the background file
   */
  private URL baseImage;
  /**
   * Owner window for the color and file dialogs, source of the drawing view, and target of menu
   * refreshes after the background changes.
   */
  private MirandaPageMaker mpm;
  /**
   * Read-only field showing the path part of the current image URL; kept in step by select, remove
   * and previewChanged.
   */
  private JTextField fileName;
  /**
   * Null means the default background; the spinner and the color dialog replace it with a new
   * Color that carries the spinner's alpha.
   */
  private Color color;

  /**
   * Constructor
   *
   */
  public BitmapTabBackground(JDialog frame, BackgroundFigure figure, MirandaPageMaker mpm, Color color) {
    this.mpm = mpm;

    // With no figure, baseImage stays null, so the preview is blank and the file name field starts
    // empty.
    if(figure != null) {
      baseImage = figure.getImageLocation();
    }
    this.color = color;
    
    setLayout(new BorderLayout());
    add(buildColorPane(), BorderLayout.NORTH);
    // buildBitmapPane reads baseImage to fill the file name field, so baseImage must be set before
    // this call.
    add(buildBitmapPane(), BorderLayout.CENTER);
 

    previewBase.changeImage(baseImage);
    
  }
  
  private JPanel buildColorPane() {
    JPanel main = new JPanel();      
    main.setBorder(BorderFactory.createTitledBorder("Background color"));
    main.setLayout(new BorderLayout());
    // Fills its whole area with the background color, alpha included, so a translucent pick is
    // visible; after Default sets the color to null, getBackground falls back to the parent's
    // color.
    final JPanel prev = new JPanel() {
      public void paint(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0,0,getWidth(),getHeight());
      }        
    };
    prev.setBackground(color);
    prev.setOpaque(true);
    main.add(prev, BorderLayout.CENTER);
    JPanel trans = new JPanel();
    // Bounded to 0..255 below, the range of a Color alpha; a color with alpha 128 starts the
    // spinner at 128, and a null or opaque color starts it at 255.
    final JSpinner spin = new JSpinner(new SpinnerNumberModel());
    spin.setPreferredSize(new Dimension(50,20));
    ((SpinnerNumberModel)spin.getModel()).setMaximum(new Integer(255));
    ((SpinnerNumberModel)spin.getModel()).setMinimum(new Integer(0));
    if (color != null && color.getAlpha() != 255) {
      spin.getModel().setValue(new Integer(color.getAlpha()));
    } else {
      spin.getModel().setValue(new Integer(255));      
    }

    // Rebuilds the color with the same RGB and the spinner's alpha; while the color is null
    // (default) spinner moves change nothing.
    spin.addChangeListener(new ChangeListener() {
      public  void stateChanged(ChangeEvent event) {
        if (color != null) {
          Color c = color;
          color = new Color(c.getRed(), c.getGreen(), c.getBlue(), 
                  ((Integer)spin.getValue()).intValue()
                  );
          prev.setBackground(color);
        }
      }
    });
    JButton butt = new JButton("Change color");
    butt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final JColorChooser jc = new JColorChooser();
        // The OK handler joins the chooser's RGB with the spinner's alpha, so any alpha from the
        // chooser is ignored; Cancel leaves the color as it was.
        JDialog diag = JColorChooser.createDialog(mpm,"Select a color for the background",true,jc, 
          new ActionListener() {
           // OK
           public void actionPerformed(ActionEvent e) {
             Color c = jc.getColor();
             color = new Color(c.getRed(), c.getGreen(), c.getBlue(), 
                     ((Integer)spin.getValue()).intValue()
                     );
              prev.setBackground(color);             
           }
           }, new ActionListener() {
           // Cancel
           public void actionPerformed(ActionEvent e) {
             
           }               
          });
       diag.setVisible(true); 
      }
    });
    JButton def = new JButton("Default");
    def.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The color is cleared before the spinner is reset, so the spinner's change listener sees
        // null and does not build a new color from the old RGB.
        color = null;
        spin.setValue(new Integer(255));        
        prev.setBackground(color);
      }      
    });

    // Puts the Translucency label in column 1 of row 0, above the spinner, with the color button
    // and Default on either side of the spinner in row 1.
    trans.setLayout(new GridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.insets.left = 2;
    gc.gridx = 1;
    gc.gridy = 0;
    trans.add(new JLabel("Translucency"), gc);
    gc.gridx = 0;
    gc.gridy = 1;
    trans.add(butt,gc);
    gc.gridx = 1;
    gc.gridy = 1;
    trans.add(spin,gc);
    gc.gridx = 2;
    gc.gridy = 1;
    trans.add(def,gc);
    main.add(trans, BorderLayout.EAST);
    return main;
  }
  
  private JPanel buildBitmapPane() {
    JButton     selectButton;
    JLabel fileLabel;
    JPanel      imagesSelectorPanel;
   
    selectButton = new JButton("Select...");
    fileLabel = new JLabel("File name: ");
    fileName = new JTextField();
    fileName.setEditable(false);
                  
    removeBase = new JButton(new AbstractAction("Remove") {
      public void actionPerformed(ActionEvent e) {
        removeBaseImage();        
      }

    });         
  
    
    selectButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
       
        // The answer type and the width and height spinners are read from the chooser once
        // setVisible returns.
        BackgroundFileChooser fc = new BackgroundFileChooser(mpm, BitmapTabBackground.this);
        fc.pack();
        Utils.center(fc);
        fc.setVisible(true);                  
        
        File file = null;
        if (fc.getAnswerType() == JFileChooser.APPROVE_OPTION 
           && (file = fc.getSelectedFile()) != null) {
          try {
            // use get file - so notice that the file passed in has to have a valid name...
            baseImage = new URL (MirandaPageMaker.getSite().getBackgroundPath() , file.getName());
          
            // The spinner values become the figure's display box from the origin, e.g. 800 and 600
            // give a box from (0,0) to (800,600).
            int width = ((Integer)fc.widthSpin.getModel().getValue()).intValue();
            int height = ((Integer)fc.heightSpin.getModel().getValue()).intValue();
            if(log.isDebugEnabled()) {
              log.debug("buildBitmapPane - width="+width + "; height=" +height); //$NON-NLS-2$//$NON-NLS-3$
            }
            BackgroundFigure figure = new BackgroundFigure(baseImage);
            figure.basicDisplayBox(new Point(0, 0), new Point(width, height));
            setBackgroundFigure(figure);
            previewBase.changeImage(baseImage);
                        
            if (baseImage != null) {
              fileName.setText(baseImage.getFile());
            } else {
              fileName.setText("");
            }
                        
          } catch(MalformedURLException ex) {
            log.error("buildButtonPanel - Could not create URL on " //$NON-NLS-1$
            +MirandaPageMaker.getSite().getBackgroundPath()
            + file.getName() , ex);               
          }
        }
      }            
    });

    fileName.setText(baseImage!=null?baseImage.getFile():"");
    
    imagesSelectorPanel = new JPanel();
    imagesSelectorPanel.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    // The preview spans the whole first row; the row below holds the label, the stretching file
    // name field, Select and Remove.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    imagesSelectorPanel.add(previewBase, constraints);
    constraints.gridwidth = 1;
    constraints.insets.left = 5;
    constraints.weightx = 0;
    constraints.weighty = 0;
    
    constraints.gridy++;
    imagesSelectorPanel.add (fileLabel,constraints);
    constraints.weightx = 0.1;
    constraints.insets.left = 5;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridx++;     
    imagesSelectorPanel.add (fileName,constraints);
    constraints.insets.left = 5;
    constraints.insets.bottom = 5;
    constraints.weightx = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.gridx++;        
    imagesSelectorPanel.add (selectButton, constraints);
    constraints.weightx = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets.left = 5;
    constraints.gridx++;        
    imagesSelectorPanel.add (removeBase, constraints); 
        
    


    imagesSelectorPanel.setBorder(BorderFactory.createTitledBorder("Image")); //$NON-NLS-1$

    return imagesSelectorPanel;
  }
  
  /**
   * Replaces the current frame's background: the old figure is cleaned up and orphaned from the
   * drawing, the new one is added, recorded on the frame and sent to the back so page figures draw
   * over it, then the view is redrawn at once and the menus are refreshed.
   */
  public void setBackgroundFigure(BackgroundFigure figure) {
    WebCreatorDrawingView view = (WebCreatorDrawingView)mpm.view();

    BackgroundFigure bg = MyMDI_DrawApplication.getCurrentFrame().getBackgroundFigure();
    if (bg != null) {
      bg.cleanup();
      BackgroundFigure deletedFigure = (BackgroundFigure)view.drawing().orphan(bg) ;

      log.info("execute - deleted background " +                                //$NON-NLS-1$
            deletedFigure.getImageLocation());
    } else {
      log.info("buildButtonPanel - no background to delete"); //$NON-NLS-1$
    }

    view.add(figure);
    MyMDI_DrawApplication.getCurrentFrame().setBackgroundFigure(figure);
    view.drawing().sendToBack(figure);
    view.checkDamage();
    view.paint(view.getGraphics());
        
    mpm.checkMenu();
  }

  /**
   * Does nothing when the frame has no background figure, so the preview and file name are only
   * cleared when a figure was removed.
   */
  public void removeBaseImage() {
    BackgroundFigure bg = MyMDI_DrawApplication.getCurrentFrame().
          getBackgroundFigure();

    if (bg != null) {
      removeBackgroundFigure(bg); 
      previewBase.changeImage(null);
      fileName.setText("");
    }
  }

  /**
   * Reloads the preview and file name from the frame's background figure, clearing both when there
   * is no figure or it has no image location.
   */
  public void previewChanged() {        
    BackgroundFigure bg = MyMDI_DrawApplication.getCurrentFrame().
          getBackgroundFigure();
    if (bg != null && bg.getImageLocation()!= null) {
      previewBase.changeImage(bg.getImageLocation());
      fileName.setText(bg.getImageLocation().getFile());
    } else {
      previewBase.changeImage(null);
      fileName.setText("");
    }
  }
  
  /**
   * Orphans the figure from the drawing, cleans it up and clears the frame's reference, so the
   * frame no longer reports a background afterwards.
   */
  public void removeBackgroundFigure(BackgroundFigure bg) {
    BackgroundFigure deletedFigure = (BackgroundFigure)
      mpm.view().drawing().orphan(bg);

    deletedFigure.cleanup();
    MyMDI_DrawApplication.getCurrentFrame().setBackgroundFigure(null);

    log.info("execute - deleted background " +                                //$NON-NLS-1$
       deletedFigure.getImageLocation());

    mpm.checkMenu();
    mpm.repaint();
  }
  
  public Color getColor() {
    return color;
  }
  public void setColor(Color color) {
    this.color = color;
  }
  
  /**
   * Preview box size in pixels; scaleFactor is the 1% step used to shrink larger images.
   */
  private static final int defaultWidth = 320;
  private static final int defaultHeight = 240;
  private static final double scaleFactor = .01;

  private class Preview extends JComponent {
    private BufferedImage thumbnail = null;
    private Dimension dim = null;
    private URL file = null;

    public Preview() {
      setPreferredSize(new Dimension(defaultWidth, defaultHeight));
    }

    /**
     * Load the image
     */
    public void loadImage() {

      // A null URL clears the thumbnail, leaving the preview blank.
      if (file == null) {
        thumbnail = null;
        return;
      }

      // If the cache yields no image, thumbnail keeps its value, which changeImage has already set
      // to null, so nothing is drawn.
      BufferedImage tmpIcon = ImageCache.getImage(file).getImage();
      if(tmpIcon != null) {
        dim = calcSizes((double)tmpIcon.getWidth(), (double)tmpIcon.getHeight());
        thumbnail = tmpIcon;
      }
    }

    /**
     * Shrinks width and height by 1% of their current values per step until both fit 320 by 240,
     * keeping the aspect ratio; 640 by 480 needs 69 steps (0.99^69 is about 0.4998) and ends at
     * 319 by 239 after truncation, while images that already fit keep their size.
     */
    private Dimension calcSizes(double width, double height) {
      if (width > defaultWidth || height > defaultHeight) {
        while (width > defaultWidth || height > defaultHeight) {
          double increment = width * scaleFactor;
          width = width - increment;
          increment = height * scaleFactor;
          height = height - increment;
        }
      }

      return new Dimension((int)width, (int)height);
    }
    
    protected void paintComponent(Graphics g) {
      if (thumbnail == null) {
        loadImage();
      }
      if (thumbnail != null) {
        // The offsets are clamped so an image larger than the component starts at x = 5 and y = 0;
        // drawImage then scales it into the size from calcSizes.
        int x = getWidth()/2 - thumbnail.getWidth()/2;
        int y = getHeight()/2 - thumbnail.getHeight()/2;
        if (y < 0) {
          y = 0;
        }
        if (x < 5) {
          x = 5;
        }
        g.drawImage(thumbnail, x, y, dim.width, dim.height, null);
      }
    }

    /**
     * Clearing the thumbnail first makes loadImage reload from the new URL rather than keep the
     * old image.
     */
    public void changeImage(URL image) {
      this.file = image;
      thumbnail = null;
      loadImage();
      repaint();
    }    
  }
}
