package Dorrator;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * Tracks the mouse text selection in a terminal view. Each range is normalized and then clipped to
 * the buffer's columns by lines, and a negative start means the range is empty.
 */
final class SelectionEditor 
{
    private boolean listening;
    private TextRange current;
    private TextRange undoStack;
    private TextRange redoStack;
    final TerminalPanel host;
    
    SelectionEditor(TerminalPanel host) 
    {
        this.host = host;
        this.listening = false;
        this.current = new TextRange(this.host);
        this.undoStack = new TextRange(this.host);
        this.redoStack = new TextRange(this.host);
    }
    
    final void installListeners() 
    {
        // Guards against adding the mouse listeners twice.
        if (!this.listening) 
        {
            this.listening = true;

            this.host.textArea.addMouseListener(new SelectionMouseListener(this));
            this.host.textArea.addMouseMotionListener(new SelectionMouseMotionListener(this));
        }
    }
    
    /**
     * Moves the selection up by offs rows when the buffer scrolls. If the selection would scroll
     * off entirely it is cleared, and the repaint range is always reset.
     */
    final void shiftSelection(int offs) 
    {
        if (this.current.start.row >= 0) 
        {
            this.current.start.row -= offs;
            this.current.normalize();
            this.current.clip(this.host.screen.columns, this.host.screen.lines.length);
            this.undoStack.copyFrom(this.current);
            this.undoStack.normalize();
            this.undoStack.clip(this.host.screen.columns, this.host.screen.lines.length);
        } 
        else if (this.undoStack.start.row >= 0 && this.undoStack.end.row >= offs)
        {
            this.undoStack.start.row -= offs;
            this.undoStack.end.row -= offs;
            this.undoStack.normalize();
            this.undoStack.clip(this.host.screen.columns, this.host.screen.lines.length);
        } 
        else 
        {
            this.undoStack.clear();
        }
        this.redoStack.clear();
    }
    
    final void recordEdit(int x, int y) 
    {
        if (this.undoStack.start.column >= 0) 
        {
            // The previous range is kept in redoStack so its area can be repainted once the new
            // anchor is set.
            this.redoStack.copyFrom(this.undoStack);
        } 
        else 
        {
            this.redoStack.clear();
        }
        TextPoint ssa = this.current.start;
        this.current.end.column = x;
        ssa.column = x;
        ssa = this.current.start;
        this.current.end.row = y;
        ssa.row = y;
        // Pixel coordinates become cells, then the scroll offset turns view rows into buffer rows.
        this.host.textArea.toCellCoords(this.current);
        this.current.start.row += this.host.textArea.scrollOffset;
        this.current.end.row += this.host.textArea.scrollOffset;
        this.current.normalize();
        this.current.clip(this.host.screen.columns, this.host.screen.lines.length);
        this.undoStack.copyFrom(this.current);
        this.undoStack.normalize();
        this.undoStack.clip(this.host.screen.columns, this.host.screen.lines.length);
        if (this.redoStack.start.column >= 0) 
        {
            this.redoStack.normalize();
            this.redoStack.clip(this.host.screen.columns, this.host.screen.lines.length);
            this.host.textArea.repaintRange(this.redoStack);
        }
        this.host.textArea.moveCursor(this.current.start);
    }
    
    /**
     * Finishes the drag at (x, y) and copies the selected rectangle to the system clipboard, one
     * line per row joined by '\n'.
     */
    final void copySelection(int x, int y) 
    {
        this.replaceSelection(x, y);
        this.current.clear();
        // The capacity estimate is rows times (width + 1 for the newline + 1).
        StringBuffer sb = new StringBuffer((this.undoStack.end.row - this.undoStack.start.row + 1) * (this.undoStack.end.column - this.undoStack.start.column + 2));
        for (int y2 = this.undoStack.start.row; y2 <= this.undoStack.end.row; y2++) 
        {
            sb.append(this.host.screen.lines[y2].getChars(), this.undoStack.start.column, this.undoStack.end.column - this.undoStack.start.column + 1);
            if (y2 < this.undoStack.end.row) 
            {
                sb.append('\n');
            }
        }
        String selContents = sb.toString();
        try 
        {
            Clipboard clipboard = this.host.getToolkit().getSystemClipboard();
            StringSelection stringSelection = new StringSelection(selContents);
            clipboard.setContents(stringSelection, stringSelection);
        } 
        catch (Exception e) 
        {
            // Any clipboard failure only beeps; no exception reaches the caller.
            this.host.getToolkit().beep();
        }
    }
    
    final void replaceSelection(int x, int y) 
    {
        // The old range is saved first so the repaint covers both the old and the new extent.
        this.redoStack.copyFrom(this.current);
        this.current.end.column = x;
        this.current.end.row = y;
        this.host.textArea.toCellCoords(this.current.end);
        this.current.end.row += this.host.textArea.scrollOffset;
        this.current.normalize();
        this.current.clip(this.host.screen.columns, this.host.screen.lines.length);
        // grow the region to repaint so that it also covers the new end point
        TextRange uu = this.redoStack;
        TextPoint end = this.current.end;
        if (uu.start.column > end.column) 
        {
            uu.start.column = end.column;
        }
        if (uu.start.row > end.row) 
        {
            uu.start.row = end.row;
        }
        if (uu.end.column < end.column) 
        {
            uu.end.column = end.column;
        }
        if (uu.end.row < end.row) 
        {
            uu.end.row = end.row;
        }
        this.redoStack.normalize();
        this.redoStack.clip(this.host.screen.columns, this.host.screen.lines.length);
        this.undoStack.copyFrom(this.current);
        this.undoStack.normalize();
        this.undoStack.clip(this.host.screen.columns, this.host.screen.lines.length);
        this.host.textArea.repaintRange(this.redoStack);
    }
    
    /**
     * Returns the clipboard text, or "" after a beep if it is unavailable or not a string.
     */
    final String readClipboard() 
    {
        String ret = "";
        try 
        {
            Clipboard clipboard = this.host.getToolkit().getSystemClipboard();
            Transferable contents = clipboard.getContents(this);
            ret = (String) contents.getTransferData(DataFlavor.stringFlavor);
        } 
        catch (Exception e) 
        {
            this.host.getToolkit().beep();
        }
        return ret;
    }
    
    /**
     * Bounds are inclusive on all four sides.
     */
    final boolean containsPoint(int x, int y) 
    {
        if (x < this.undoStack.start.column || x > this.undoStack.end.column || y < this.undoStack.start.row || y > this.undoStack.end.row) 
        {
            return false;
        }
        return true;
    }    
}
