/*
 * Swing action with the given text that calls the static CanvasInteraction.onRun each time it is
 * performed.
 */
package Dorrator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RunAction extends AbstractAction 
{
  private CanvasInteraction owner;
    
   RunAction(CanvasInteraction ci, String text) 
   {
       super(text);
       this.owner = ci;
   }
   
   public final void actionPerformed(ActionEvent arg0) 
   {
       CanvasInteraction.onRun();
   }
}
