/*
 * Routes button action events to ToolbarPanel.buttonActionPerformed, passing along the
 * ToolbarPanel given at construction.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarButtonListener
  implements ActionListener
{
  private ToolbarPanel owner;
  
  ToolbarButtonListener(ToolbarPanel instance)
  {
    this.owner = instance;
  }
  
  public final void actionPerformed(ActionEvent evt) {
    ToolbarPanel.buttonActionPerformed(this.owner, evt);
  }
}
