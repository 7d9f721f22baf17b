/*
 * Routes action events to ToolbarPanel.toolbarActionPerformed, passing along the ToolbarPanel
 * given at construction.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarActionListener
  implements ActionListener
{
  private ToolbarPanel owner;
  
  ToolbarActionListener(ToolbarPanel instance)
  {
    this.owner = instance;
  }
  
  public final void actionPerformed(ActionEvent evt) {
    ToolbarPanel.toolbarActionPerformed(this.owner, evt);
  }
}
