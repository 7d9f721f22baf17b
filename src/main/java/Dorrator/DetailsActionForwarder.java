/*
 * Action listener that passes every action event to the owning NodeDetailsPanel's
 * closeButtonActionPerformed, so that panel's close handling runs.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DetailsActionForwarder implements ActionListener 
{
    private NodeDetailsPanel owner;
    
    DetailsActionForwarder(NodeDetailsPanel d) 
    {
        this.owner = d;
    }
    
    public final void actionPerformed(ActionEvent event) 
    {
        this.owner.closeButtonActionPerformed(event);
    }
}
