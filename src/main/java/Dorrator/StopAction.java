/*
 * Swing action with the given text that calls the static CanvasInteraction.onStop each time it is
 * performed.
 */
package Dorrator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StopAction extends AbstractAction 
{
 private CanvasInteraction owner;
    
    StopAction(CanvasInteraction ci, String text) 
    {
        super(text);
        this.owner = ci;
    }
    
    public final void actionPerformed(ActionEvent arg0) 
    {
        CanvasInteraction.onStop();
    }
}
