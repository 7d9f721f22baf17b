/*
 * Action listener that passes each action event to the owning FindNodePanel's
 * okButtonActionPerformed.
 */
package Dorrator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindActionForwarderOne implements ActionListener 
{
   private FindNodePanel owner;
    
   FindActionForwarderOne(FindNodePanel d) 
   {
       this.owner = d;
   }
   
   public final void actionPerformed(ActionEvent event) 
   {
       this.owner.okButtonActionPerformed(event);
   }
}
