/*
 * Runnable that calls the static NodeDetailsPanel.refresh each time it runs.
 */
package Dorrator;

final class SelectionUpdate implements Runnable
{
   SelectionUpdate(final CanvasClickHandler canvasClickHandler) 
   {
   }
   
   public final void run() 
   {
       NodeDetailsPanel.refresh();
   }
}
