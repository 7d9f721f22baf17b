package Dorrator;

/**
 * Mutable record of one terminal escape sequence that is filled in character by character and then
 * turned back into text. Callers reset it and feed digits, separators and the markers '<' to '?'
 * to consumeChar. Up to 16 other characters go to addText, and setTerminator closes the sequence.
 * build then writes the type prefix, markers, semicolon-joined parameters, text, terminator and
 * any payload, and toString shows that output with control characters named.
 */
final class EscapeSequence 
{
    /**
     * Chooses the prefix in build: 1 ESC, 2 CSI, 3 DCS, 4 OSC, 5 PM, 6 APC; 7 returns only the
     * payload, and any other value writes no prefix.
     */
    public int type = 0;
    public int paramCount = 0;
    /**
     * Up to 64 parameters; paramPresent tells a real value from an empty field, which build writes
     * as nothing between separators.
     */
    public int[] params = new int[64];
    public boolean[] paramPresent = new boolean[64];
    /**
     * Bit n is set for marker character '<' + n.
     */
    public int flags;
    public int textLength = 0;
    public char[] textBuffer = new char[16];
    public StringBuffer payload = new StringBuffer(64);
    public char terminator = 0;
    
    public EscapeSequence() 
    { 
    }
    
    public final void reset() 
    {
        this.type = 0;
        // Clears up to and including paramCount, since consumeChar may have written the slot just
        // past the last counted one; the i < 64 bound covers a count of 64.
        for (int i = 0; i <= this.paramCount && i < 64; i++)
        {
            this.params[i] = 0;
            this.paramPresent[i] = false;
        }
        this.paramCount = 0;
        this.flags = 0;
        this.textLength = 0;
        this.payload.setLength(0);
        this.terminator = 0;
    }
    
    public final boolean addParam(int v, int flag)
    {
        if (this.paramCount < 64)
        {
            this.params[this.paramCount] = v;
            this.paramPresent[this.paramCount] = true;
            this.flags |= flag;
            this.paramCount += 1;
            return (true);
        }
        return false;
    }
    
    public final boolean consumeChar(char c)
    {
        if (c >= '0' && c <= '9')
        {
            if (this.paramCount < 64)
            {
                // Digits build the open parameter in base 10; e.g. '1' then '2' gives 12, and very
                // long runs wrap as int arithmetic does.
                this.params[this.paramCount] *= 10;
                this.params[this.paramCount] += (c - '0');
                this.paramPresent[this.paramCount] = true;
            }
            return true;
        }
        else if (c == ';' || c == ':')
        {
            //add a new empty parameter so we can accept multiple empty
            //parameters in a row
            this.paramCount += 1;
            // Capping at 64 makes digits after the 64th separator get ignored instead of written
            // out of range.
            if (this.paramCount > 64)
            {
                this.paramCount = 64;
            }
            return true;
        }
        else if (c >= '<' && c <= '?')
        {
            // '<' sets bit 0, '=' bit 1, '>' bit 2 and '?' bit 3.
            this.flags |= (1 << (c - '<'));
            return true;
        }
        return false;
    }

    public final boolean addText(char c)
    {
        if (this.textLength < 16)
        {
            this.textBuffer[this.textLength] = c;
            this.textLength += 1;
        }
        return true;
    }

    public final boolean setTerminator(char c)
    {
        //just like when consuming a digit, here we have a param that was started
        //but not finished, or an empty one after a separator, so we need to
        //increase the counter (but not to over 64)
        if (this.paramCount >= 64)
        {
            this.paramCount = 63;
        }
        // The open parameter counts if it has a digit or any separator came before it: "1;2" ends
        // with paramCount 2, "1;" with 2 (last empty), and nothing with 0.
        if (this.paramCount < 64 && (this.paramPresent[this.paramCount] || this.paramCount > 0))
        {
            this.paramCount += 1;
        }
        this.terminator = c;
        return true;
    }
		
    public final String build()
    {
        int i;
        StringBuffer sb = new StringBuffer(64);

        // Type 7 skips all formatting and returns the payload unchanged.
        if (this.type == 7)
            return this.payload.toString();

        switch (this.type)
        {
            case 1: //escape
                sb.append("\u001b");
                break;

            case 2: //CSI
                sb.append("\u001b[");
                break;

            case 3: //DCS
                sb.append("\u001bP");
                break;

            case 4: //OSC
                sb.append("\u001b]");
                break;

            case 5: //PM
                sb.append("\u001b^");
                break;

            case 6: //APC
                sb.append("\u001b_");
                break;
        }
        if ((this.flags & (1 << ('<' - '<'))) != 0)
            sb.append('<');
        if ((this.flags & (1 << ('=' - '<'))) != 0)
            sb.append('=');
        if ((this.flags & (1 << ('>' - '<'))) != 0)
            sb.append('>');
        if ((this.flags & (1 << ('?' - '<'))) != 0)
            sb.append('?');
        // Parameters are joined with ';' and absent ones leave an empty field; e.g. 1, absent, 5
        // give "1;;5".
        for (i = 0; i < this.paramCount; i++)
        {
            if (this.paramPresent[i])
                sb.append(this.params[i]);
            if (i < this.paramCount - 1)
                sb.append(';');
        }
        if (this.textLength > 0)
        	sb.append(this.textBuffer, 0, this.textLength);
        sb.append(this.terminator);
        // A non-empty payload is closed with the string terminator ESC backslash.
        if (this.payload.length() > 0)
        {
                sb.append(this.payload.toString());
                sb.append("\u001b\\");
        }            
        return sb.toString();      
    }
    
    public final String toString()
    {
        String str = build();
        char c;
        StringBuffer sb = new StringBuffer(128);

        // Each character of build's output is shown separated by spaces: codes below space via
        // ControlCharNames, 127 to 159 via C1CharNames, 255 as $ff, 256 and up as $ plus hex.
        for (int i = 0; i < str.length(); i++)
        {
            if (i > 0)
                sb.append(' ');
            c = str.charAt(i);
            String res;
            if (c < ' ')
                res = ControlCharNames.getName(c);
            else if (c >= 127 && c <= 159)
                res = C1CharNames.getName(c);
            else if (c == 255)
                res = "$ff";
            else if (c >= 256)
                res = "$" + Integer.toString(c, 16);
            else
            {
                res = String.valueOf(c);
            }
            sb.append(res);
        }
        return sb.toString();
    }
}
