/*
 * Vertical scroll bar for a TerminalPanel, carrying a suppressed flag that other code sets and
 * reads under the bar's lock. registerListener attaches a single ScrollListener; later calls add
 * no more.
 */
package Dorrator;

import javax.swing.JScrollBar;

final class TerminalScrollBar
  extends JScrollBar
{
  private boolean listenerRegistered = false;
  private boolean suppressed = false;
  final TerminalPanel owner;
  
  final void registerListener() {
    if (!this.listenerRegistered) {
      this.listenerRegistered = true;
      addAdjustmentListener(new ScrollListener(this));
    }
  }
  
  TerminalScrollBar(TerminalPanel instance) {
    super(VERTICAL);
    
    this.owner = instance;
  }
  
  final synchronized void setSuppressed(boolean bool) {
    this.suppressed = bool;
  }
  
  final synchronized boolean isSuppressed() {
    return this.suppressed;
  }
}
