/*
 * Tracks a mouse text selection over a TerminalPanel's screen and copies it to, or reads text
 * from, the system clipboard. Three TextRanges share the work: current is the range being dragged,
 * selection is its normalized, clipped copy that is kept and tested, and repaintArea is the region
 * to redraw. startSelection anchors current at a click and extendSelection moves its end,
 * repainting old and new areas. copySelection ends the drag and copies the text, and
 * shiftSelection moves the ranges up by a number of rows.
 */
package Dorrator;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

final class SelectionEditor 
{
    /**
     * Guards installListeners so the mouse listeners are added at most once.
     */
    private boolean listening;
    private TextRange current;
    private TextRange selection;
    private TextRange repaintArea;
    final TerminalPanel host;
    
    SelectionEditor(TerminalPanel host) 
    {
        this.host = host;
        this.listening = false;
        this.current = new TextRange(this.host);
        this.selection = new TextRange(this.host);
        this.repaintArea = new TextRange(this.host);
    }
    
    final void installListeners() 
    {
        if (!this.listening) 
        {
            this.listening = true;

            this.host.textArea.addMouseListener(new SelectionMouseListener(this));
            this.host.textArea.addMouseMotionListener(new SelectionMouseMotionListener(this));
        }
    }
    
    final void shiftSelection(int offs) 
    {
        // During a drag (non-negative start row) only the anchor row moves, and selection is
        // rebuilt from current.
        if (this.current.start.row >= 0) 
        {
            this.current.start.row -= offs;
            this.current.normalize();
            this.current.clip(this.host.screen.columns, this.host.screen.lines.length);
            this.selection.copyFrom(this.current);
            this.selection.normalize();
            this.selection.clip(this.host.screen.columns, this.host.screen.lines.length);
        } 
        else if (this.selection.start.row >= 0 && this.selection.end.row >= offs)
        {
            // A finished selection moves up by offs rows if its end row is at least offs; e.g.
            // rows 5 to 8 with offs 3 become 2 to 5, while offs 9 clears it.
            this.selection.start.row -= offs;
            this.selection.end.row -= offs;
            this.selection.normalize();
            this.selection.clip(this.host.screen.columns, this.host.screen.lines.length);
        } 
        else 
        {
            this.selection.clear();
        }
        this.repaintArea.clear();
    }
    
    final void startSelection(int x, int y) 
    {
        if (this.selection.start.column >= 0) 
        {
            // The previous range is kept in repaintArea so its area can be repainted once the new
            // anchor is set.
            this.repaintArea.copyFrom(this.selection);
        } 
        else 
        {
            this.repaintArea.clear();
        }
        // Both ends start at the mouse position, are converted to cells together, then offset by
        // the scroll position so rows index screen.lines.
        this.current.end.column = x;
        this.current.start.column = x;
        this.current.end.row = y;
        this.current.start.row = y;
        this.host.textArea.toCellCoords(this.current);
        this.current.start.row += this.host.textArea.scrollOffset;
        this.current.end.row += this.host.textArea.scrollOffset;
        this.current.normalize();
        this.current.clip(this.host.screen.columns, this.host.screen.lines.length);
        this.selection.copyFrom(this.current);
        this.selection.normalize();
        this.selection.clip(this.host.screen.columns, this.host.screen.lines.length);
        // The previous selection is repainted only if there was one, after the new anchor is set,
        // so its old highlight is redrawn.
        if (this.repaintArea.start.column >= 0) 
        {
            this.repaintArea.normalize();
            this.repaintArea.clip(this.host.screen.columns, this.host.screen.lines.length);
            this.host.textArea.repaintRange(this.repaintArea);
        }
        this.host.textArea.moveCursor(this.current.start);
    }
    
    final void copySelection(int x, int y) 
    {
        this.extendSelection(x, y);
        // Clearing current ends the drag; only selection keeps the copied range.
        this.current.clear();
        // Capacity is rows times (selected columns + 1 for the newline); e.g. rows 2 to 4 and
        // columns 3 to 7 give 3 * 6 = 18.
        StringBuffer sb = new StringBuffer((this.selection.end.row - this.selection.start.row + 1) * (this.selection.end.column - this.selection.start.column + 2));
        for (int row = this.selection.start.row; row <= this.selection.end.row; row++) 
        {
            // The same column span is taken from every row, so the copy is a rectangle; rows are
            // joined with newlines and none follows the last.
            sb.append(this.host.screen.lines[row].getChars(), this.selection.start.column, this.selection.end.column - this.selection.start.column + 1);
            if (row < this.selection.end.row) 
            {
                sb.append('\n');
            }
        }
        String selContents = sb.toString();
        try 
        {
            Clipboard clipboard = this.host.getToolkit().getSystemClipboard();
            StringSelection stringSelection = new StringSelection(selContents);
            // Any exception from clipboard access makes a beep instead of propagating, and nothing
            // is copied.
            clipboard.setContents(stringSelection, stringSelection);
        } 
        catch (Exception e) 
        {
            this.host.getToolkit().beep();
        }
    }
    
    final void extendSelection(int x, int y) 
    {
        // Starting the repaint region from the old drag range means cells that leave the selection
        // also get redrawn.
        this.repaintArea.copyFrom(this.current);
        this.current.end.column = x;
        this.current.end.row = y;
        // Only the end point is converted to cells; the start stays where startSelection put it.
        this.host.textArea.toCellCoords(this.current.end);
        this.current.end.row += this.host.textArea.scrollOffset;
        this.current.normalize();
        this.current.clip(this.host.screen.columns, this.host.screen.lines.length);
        // grow the region to repaint so that it also covers the new end point
        TextPoint end = this.current.end;
        if (this.repaintArea.start.column > end.column) 
        {
            this.repaintArea.start.column = end.column;
        }
        if (this.repaintArea.start.row > end.row) 
        {
            this.repaintArea.start.row = end.row;
        }
        if (this.repaintArea.end.column < end.column) 
        {
            this.repaintArea.end.column = end.column;
        }
        if (this.repaintArea.end.row < end.row) 
        {
            this.repaintArea.end.row = end.row;
        }
        this.repaintArea.normalize();
        this.repaintArea.clip(this.host.screen.columns, this.host.screen.lines.length);
        this.selection.copyFrom(this.current);
        this.selection.normalize();
        this.selection.clip(this.host.screen.columns, this.host.screen.lines.length);
        this.host.textArea.repaintRange(this.repaintArea);
    }
    
    final String readClipboard() 
    {
        String ret = "";
        try 
        {
            Clipboard clipboard = this.host.getToolkit().getSystemClipboard();
            Transferable contents = clipboard.getContents(this);
            // If the clipboard is empty, holds no text or cannot be read, the exception beeps and
            // an empty string is returned.
            ret = (String) contents.getTransferData(DataFlavor.stringFlavor);
        } 
        catch (Exception e) 
        {
            this.host.getToolkit().beep();
        }
        return ret;
    }
    
    final boolean containsPoint(int x, int y) 
    {
        // Bounds are inclusive on both axes; e.g. columns 2 to 5 and rows 1 to 3 contain (5, 3)
        // but not (6, 3).
        if (x < this.selection.start.column || x > this.selection.end.column || y < this.selection.start.row || y > this.selection.end.row) 
        {
            return false;
        }
        return true;
    }    
}
