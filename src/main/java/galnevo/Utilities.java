package galnevo;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Fonctions utilitaires de Galnevo */
public class Utilities {

  /** La position qui centre child sur parent */
  public static Point getCenterComponentChild(Component parent, Component child) {
    return new Point(parent.getX() + (parent.getWidth() - child.getWidth()) / 2,
        parent.getY() + (parent.getHeight() - child.getHeight()) / 2);
  }

  /** Une image chargee comme ressource, relativement a la classe c */
  public static Image getImage(String path, Class c) {
    return new ImageIcon(c.getResource(path)).getImage();
  }

  /** Une icone chargee comme ressource, relativement a la classe c */
  public static Icon getIcon(String path, Class c) {
    return new ImageIcon(c.getResource(path));
  }

  /** L'extension du fichier avec son point (".arff"), "" s'il n'en a pas */
  public static String getFileExtension(String path) {
    int i = path.lastIndexOf('.');
    return i == -1 ? "" : path.substring(i);
  }
}
