/*
 * Action listener that passes each action event to the owning FindNodePanel's
 * cancelButtonActionPerformed.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindActionForwarderTwo implements ActionListener 
{
  private FindNodePanel owner;
    
  FindActionForwarderTwo(FindNodePanel d) 
  {
      this.owner = d;
  }
  
  public final void actionPerformed(ActionEvent event) 
  {
      this.owner.cancelButtonActionPerformed(event);
  }
}
