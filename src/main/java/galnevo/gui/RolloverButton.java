/*
 * Provides a button whose border is hidden and shows only while the mouse is over it, when
 * rollover is on. init, called by every constructor, hides the border and attaches a MouseHandler
 * that shows or hides it on enter and exit. Both steps depend on m_rollover at construction time.
 */
package galnevo.gui;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A button who changes appearance when the cursor is over it.
 */
public class RolloverButton extends JButton {
  static class MouseHandler extends MouseAdapter {

    private final RolloverButton button;

    MouseHandler(RolloverButton rolloverbutton) {
      button = rolloverbutton;
    }

    public void mouseEntered(MouseEvent e) {
      // Disabled buttons keep their border state, so a button turned off by setOff stays
      // borderless under the cursor.
      if (button.isEnabled() && button.m_rollover)
        button.setBorderPainted(true);
    }

    public void mouseExited(MouseEvent e) {
      if (button.isEnabled() && button.m_rollover)
        button.setBorderPainted(false);
    }
  }

  /** Indique si l'apparence change quand la souris passe dessus */
  private boolean m_rollover = true;

  /**
   * The mouse handler is attached only by init, so this changes hover behaviour only for buttons
   * built with rollover on; turning it off leaves the border painted.
   */
  public void setRollover(boolean flag) {
    m_rollover = flag;
    setBorderPainted(!flag);
  }

  public void setOff() {
    if (m_rollover)
      setBorderPainted(false);
    setEnabled(false);
  }

  /**
   * Initialisation du bouton. Si mode rollover actif, just
   * {@link #setBorderPainted(boolean)} avec un {@link MouseListener}
   */
  private void init() {
    if (m_rollover) {
      setBorderPainted(false);
      addMouseListener(new MouseHandler(this));
    }
  }

  public RolloverButton() {
    init();
  }

  public RolloverButton(Icon icon) {
    super(icon);
    init();
  }

  public RolloverButton(Icon icon, String message) {
    super(icon);
    setMargin(new Insets(0, 0, 0, 0));
    setToolTipText(message);
    init();
  }

  public RolloverButton(Icon icon, String message, boolean flag) {
    super(icon);
    setMargin(new Insets(0, 0, 0, 0));
    setToolTipText(message);
    // Set before init so that false skips the handler and keeps the default border.
    m_rollover = flag;
    init();
  }

  public RolloverButton(String s) {
    super(s);
    init();
  }

  public RolloverButton(String s, Icon icon) {
    super(s, icon);
    init();
  }

  public RolloverButton(String s, boolean flag) {
    super(s);
    m_rollover = flag;
    init();
  }
}
