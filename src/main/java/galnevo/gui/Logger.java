package galnevo.gui;

/** Interface pour l'affichage des messages de log */
public interface Logger {
  /** Ajoute un message */
  public void logMessage(String message);
}
