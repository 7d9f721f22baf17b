/*
 * Routes popup action events to ToolbarPanel.popupActionPerformed, passing along the ToolbarPanel
 * given at construction.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PopupActionListener
  implements ActionListener
{
  private ToolbarPanel owner;
  
  PopupActionListener(ToolbarPanel instance)
  {
    this.owner = instance;
  }
  
  public final void actionPerformed(ActionEvent evt) {
    ToolbarPanel.popupActionPerformed(this.owner, evt);
  }
}
