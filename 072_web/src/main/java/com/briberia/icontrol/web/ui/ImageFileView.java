/*
 * Gives a Swing file chooser an icon and a type description for image files, chosen by the
 * lowercased text after the last dot of the file name. The icons are loaded from the classpath
 * once per instance as the fields are initialised, and any that cannot be found stay null. Name,
 * description and traversability return null so the chooser falls back to the look-and-feel's own
 * file view.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.web.mvcFigures.model.PageModel;

import java.io.File;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

import org.apache.log4j.Logger;

/**
 * A convenience implementation of FileView that knows how to recognize and
 * retreive the apporopiate icons.
 */
public class ImageFileView extends FileView {

  private static final Logger log = Logger.getLogger(PageModel.class);
  public final static String jpeg = "jpeg";
  public final static String jpg = "jpg";
  public final static String gif = "gif";
  public final static String tiff = "tiff";
  public final static String tif = "tif";
  public final static String png = "png";

  //Icons.
  ImageIcon jpgIcon = createImageIcon("/com/briberia/icontrol/web/images/logos/jpgIcon.gif");
  ImageIcon gifIcon = createImageIcon("/com/briberia/icontrol/web/images/logos/gifIcon.gif");
  ImageIcon tiffIcon = createImageIcon("/com/briberia/icontrol/web/images/logos/tiffIcon.gif");
  ImageIcon pngIcon = createImageIcon("/com/briberia/icontrol/web/images/logos/pngIcon.png");
  ImageIcon unknownIcon = createImageIcon("/com/briberia/icontrol/web/images/logos/unknownicon.gif");

  URL imagePath = null;

  /**
   * Constructor
   * 
   * @param imagePath
   *          a java.net.URL object containing the path to the images
   */
  public ImageFileView(URL imagePath) {
    this.imagePath = imagePath;
  }

  /**
   * Returns the extension only when a dot sits after the first character and before the last:
   * "Photo.JPG" gives "jpg" and "a.tar.gz" gives "gz", while ".hidden", "file." and "README" give
   * null.
   */
  public static String getExtension(File f) {
    String ext = null;
    String s = f.getName();
    int i = s.lastIndexOf('.');

    if (i > 0 && i < s.length() - 1) {
      ext = s.substring(i + 1).toLowerCase();
    }
    return ext;
  }

  /** Returns an ImageIcon, or null if the path was invalid. */
  protected static ImageIcon createImageIcon(String path) {
    // Resolved against the classpath; the leading slash in each icon path makes it absolute rather
    // than relative to this class's package.
    java.net.URL imgURL = ImageFileView.class.getResource(path);
    if (imgURL != null) {
      return new ImageIcon(imgURL);
    } else {
      log.error("createImageIcon - Couldn't find file: " + path);
      return null;
    }
  }

  @Override
  public String getName(File f) {
    return null; //let the L&F FileView figure this out
  }

  @Override
  public String getDescription(File f) {
    return null; //let the L&F FileView figure this out
  }

  @Override
  public Boolean isTraversable(File f) {
    return null; //let the L&F FileView figure this out
  }

  @Override
  public String getTypeDescription(File f) {
    // Unrecognised extensions and names without one yield null, which lets the chooser use its
    // default type text.
    String extension = getExtension(f);
    String type = null;

    if (extension != null) {
      if (extension.equals(jpeg) || extension.equals(jpg)) {
        type = "JPEG Image";
      } else if (extension.equals(gif)) {
        type = "GIF Image";
      } else if (extension.equals(tiff) || extension.equals(tif)) {
        type = "TIFF Image";
      } else if (extension.equals(png)) {
        type = "PNG Image";
      }
    }
    return type;
  }

  @Override
  public Icon getIcon(File f) {
    String extension = getExtension(f);
    Icon icon = null;

    // Every file gets an icon field: a null or unlisted extension maps to unknownIcon, but the
    // returned value can still be null if that resource was missing at load.
    if (extension != null) {
      if (extension.equals(jpeg) || extension.equals(jpg)) {
        icon = jpgIcon;
      } else if (extension.equals(gif)) {
        icon = gifIcon;
      } else if (extension.equals(tiff) || extension.equals(tif)) {
        icon = tiffIcon;
      } else if (extension.equals(png)) {
        icon = pngIcon;
      } else {
        icon = unknownIcon;
      }
    } else {
      icon = unknownIcon;
    }
    return icon;
  }
}
