/*
 * Action listener that passes each action event to the owning HistoryCombo's
 * previousButtonActionPerformed.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HistoryActionForwarderOne implements ActionListener 
{
    private HistoryCombo owner;
    
    HistoryActionForwarderOne(HistoryCombo h) 
    {
        this.owner = h;
    }
    
    public final void actionPerformed(ActionEvent event) 
    {
        this.owner.previousButtonActionPerformed(event);
    }
}
