/*
 * Accepts directories, so the chooser can still navigate, and files whose extension matches one
 * given to addExtension, compared without regard to case.
 */
package galnevo.gui;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

import galnevo.Utilities;

/** Filtre des fichiers d'un JFileChooser par extension */
public class ExampleFileFilter extends FileFilter {
  private final Vector m_extensions = new Vector();

  private String m_description;

  public void addExtension(String extension) {
    // Stored lowercased with its dot to match what Utilities.getFileExtension returns, e.g. "ARFF"
    // becomes ".arff".
    m_extensions.add("." + extension.toLowerCase());
  }

  public void setDescription(String description) {
    m_description = description;
  }

  public boolean accept(File f) {
    return f.isDirectory()
        || m_extensions.contains(Utilities.getFileExtension(f.getName()).toLowerCase());
  }

  public String getDescription() {
    return m_description;
  }
}
