package galnevo.gui;

/** Interface définissant la log du lancement et de la fin d'une tache */
public interface TaskLogger {
  /** A executer avant le lancement d'une tache */
  public void taskStarted();

  /** A executer apres la fin d'une tache */
  public void taskFinished();
}
