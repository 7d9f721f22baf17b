/*
 * Action listener that passes each action event to the owning ToolbarPanel's handleButtonAction.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewerActionForwarder implements ActionListener 
{
  private ToolbarPanel owner;
    
  ViewerActionForwarder(ToolbarPanel t) 
  {
      this.owner = t;
  }
  
  public final void actionPerformed(ActionEvent event) 
  {
      this.owner.handleButtonAction(event);
  }
}
