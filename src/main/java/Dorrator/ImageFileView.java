/*
 * File chooser view that labels and decorates image files by their extension. The extension comes
 * from CanvasInteraction.getExtension. jpeg/jpg, gif, tiff/tif and png each map to a type
 * description and to one of four icons loaded from classpath resources when the view is built, and
 * anything else returns null. getName, getDescription and isTraversable always return null, which
 * leaves those answers to the chooser's look and feel.
 */
package Dorrator;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

public final class ImageFileView extends FileView 
{
  private ImageIcon jpegIcon = new ImageIcon(getClass().getResource("/Dorrator/images/jpgIcon.gif"));
  private ImageIcon gifIcon = new ImageIcon(getClass().getResource("/Dorrator/images/gifIcon.gif"));
  private ImageIcon tiffIcon = new ImageIcon(getClass().getResource("/Dorrator/images/tiffIcon.gif"));
  private ImageIcon pngIcon = new ImageIcon(getClass().getResource("/Dorrator/images/pngIcon.png"));
    
  public final String getName(File file) 
  {
      return null;
  }
  
  public final String getDescription(File file) 
  {
      return null;
  }
  
  public final Boolean isTraversable(File file) 
  {
      return null;
  }
  
  public final String getTypeDescription(File file) 
  {
      String type = CanvasInteraction.getExtension(file);
      String typeDescription = null;
  
      // Matching is exact string comparison, so it depends on the case getExtension returns; a
      // null or unlisted extension yields null.
      if (type != null) 
      {
          if (type.equals("jpeg") || type.equals("jpg")) 
          {
              typeDescription = "JPEG Image";
          } 
          else if (type.equals("gif")) 
          {
              typeDescription = "GIF Image";
          } 
          else if (type.equals("tiff") || type.equals("tif")) 
          {
              typeDescription = "TIFF Image";
          } 
          else if (type.equals("png")) 
          {
              typeDescription = "PNG Image";
          }
      }
      return typeDescription;
  }
  
  public final Icon getIcon(File file) 
  {
      String type = CanvasInteraction.getExtension(file);
      ImageIcon icon = null;
  
      // Uses the same extension table as getTypeDescription; a new format needs adding in both
      // methods.
      if (type != null) 
      {
          if (type.equals("jpeg") || type.equals("jpg")) 
          {
              icon = this.jpegIcon;
          } 
          else if (type.equals("gif")) 
          {
              icon = this.gifIcon;
          } 
          else if (type.equals("tiff") || type.equals("tif")) 
          {
              icon = this.tiffIcon;
          } 
          else if (type.equals("png")) 
          {
              icon = this.pngIcon;
          }
      }
      return icon;
  }
}
