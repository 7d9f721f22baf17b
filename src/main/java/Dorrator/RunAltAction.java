/*
 * Swing action with the given text that, like RunAction, calls the static CanvasInteraction.onRun
 * when performed.
 */
package Dorrator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RunAltAction extends AbstractAction 
{
  private CanvasInteraction owner;
    
  RunAltAction(CanvasInteraction ci, String text) 
  {
      super(text);
      this.owner = ci;
  }
  
  public final void actionPerformed(ActionEvent arg0) 
  {
      CanvasInteraction.onRun();
  }

}
