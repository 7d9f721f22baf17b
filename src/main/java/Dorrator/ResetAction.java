/*
 * Swing action with the given name that calls the static CanvasInteraction.onReset each time it is
 * performed.
 */
package Dorrator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ResetAction extends AbstractAction 
{
  private CanvasInteraction owner;
    
  ResetAction(CanvasInteraction ci, String name) 
  {
      super(name);
      this.owner = ci;
  }
  
  public final void actionPerformed(ActionEvent arg0) 
  {
      CanvasInteraction.onReset();
  }

}
