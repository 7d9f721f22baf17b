/*
 * Action listener that passes each action event to the owning HistoryCombo's
 * nextButtonActionPerformed.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HistoryActionForwarderTwo implements ActionListener 
{
    private HistoryCombo owner;
    
    HistoryActionForwarderTwo(HistoryCombo h) 
    {
        this.owner = h;
    }
    
    public final void actionPerformed(ActionEvent event) 
    {
        this.owner.nextButtonActionPerformed(event);
    }
}
