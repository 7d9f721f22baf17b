/*
 * Action listener that passes each action event to the owning HistoryCombo's
 * dateComboActionPerformed.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HistoryActionForwarderThree implements ActionListener 
{
    private HistoryCombo owner;
    
    HistoryActionForwarderThree(HistoryCombo h) 
    {
        this.owner = h;
    }
    
    public final void actionPerformed(ActionEvent event) 
    {
        this.owner.dateComboActionPerformed(event);
    }
}
