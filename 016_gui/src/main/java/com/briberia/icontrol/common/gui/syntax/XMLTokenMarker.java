/*
 * Splits one line of XML text into colored tokens as a character-by-character state machine.
 * markTokensImpl starts in the state passed in and walks the segment. At each delimiter it emits
 * the text since lastOffset with addToken under the current state, then switches state. There is a
 * state after '<', one after a space inside it, one between double quotes, one between single
 * quotes and one from "<!--" to "-->". The rest of the line is emitted at the end and the final
 * state is returned.
 */
package com.briberia.icontrol.common.gui.syntax;

import javax.swing.text.Segment;

/**
 * Token marker that parses and colorizes XML.
 */
public class XMLTokenMarker extends TokenMarker
{

    /**
     * Start of the text not yet emitted; each addToken length is measured from here, and it then
     * moves just past the emitted text.
     */
    private int lastOffset;
    private int lastKeyword;

    public byte markTokensImpl(byte token, Segment line, int lineIndex)
    {
        char[] array = line.array;
        int offset = line.offset;
        lastOffset = offset;
        lastKeyword = offset;
        // Exclusive end index into array, not a count, since the segment may start at a nonzero
        // offset.
        int length = line.count + offset;
        boolean backslash = false;
        // For "<a href="x">" starting in state 0, the tokens are "<" as 0, "a" as 5, " href" as 6,
        // "=" as 0, "\"x\"" as 3 and ">" as 0, and 0 is returned.
        for (int i = offset; i < length; i++)
        {
            int i1 = i + 1;
            char c = array[i];
            // A backslash toggles the flag and is absorbed into the current token. Inside quotes,
            // a set flag stops the next quote from closing the value; in every other state the
            // next character clears it.
            if (c == '\\')
            {
                backslash = !backslash;
                continue;
            }

            switch (token)
            {
                case 0:
                    backslash = false;
                    switch (c)
                    {
                        case '<':
                            // The '<' goes into the token that ends here, so the following tag
                            // text starts just after it.
                            addToken(i1 - lastOffset, token);
                            lastOffset = lastKeyword = i1;
                            if (SyntaxUtilities.regionMatches(false, line, i1, "!--"))
                            {
                                // Skips "!--"; together with the loop increment, i then points
                                // past the opener, where the search for "-->" begins.
                                i += 3;
                                token = 1;
                            } else if (SyntaxUtilities.regionMatches(true, line, i1, "?xml"))
                            {
                                // The four characters after '<' become their own state 5 token,
                                // and scanning resumes in state 0 right after them.
                                addToken(4, (byte) 5);
                                i += 4;
                                lastOffset = lastKeyword = i + 1;
                                token = 0;
                            } else
                            {
                                token = 5;
                            }
                            break;

                        case '"':
                            // Unlike '<', the quote is not emitted here but opens the value token,
                            // so that token holds both quotes.
                            addToken(i - lastOffset, token);
                            lastOffset = lastKeyword = i;
                            token = 3;
                            break;

                        case ' ':
                            addToken(i - lastOffset, token);
                            lastOffset = lastKeyword = i;
                            token = 6;
                            break;
                    }
                    continue;

                case 2:
                default:
                    throw new InternalError("Invalid state: " + token);

                case 5:
                    backslash = false;
                    if (c == '>')
                    {
                        // '>' is left out of this token and ends up in the state 0 text that
                        // follows.
                        addToken(i - lastOffset, token);
                        lastOffset = lastKeyword = i;
                        token = 0;
                    } else if (c == ' ')
                    {
                        addToken(i - lastOffset, token);
                        lastOffset = lastKeyword = i;
                        token = 6;
                    }
                    continue;

                case 6:
                    backslash = false;
                    if (c == '<')
                    {
                        // Stepping back makes the next iteration see this '<' in state 0, which
                        // emits the pending text plus '<' as state 0 and opens a new tag.
                        i--;
                        token = 0;
                    } else if (c == '>')
                    {
                        addToken(i - lastOffset, token);
                        lastOffset = lastKeyword = i;
                        token = 0;
                    } else if (c == ' ')
                    {
                        addToken(i - lastOffset, token);
                        lastOffset = lastKeyword = i;
                        token = 6;
                    } else if (c == '=')
                    {
                        // '=' ends the name and is emitted with the state 0 text that precedes the
                        // opening quote.
                        addToken(i - lastOffset, token);
                        lastOffset = lastKeyword = i;
                        token = 0;
                    }
                    continue;

                case 3:
                    if (backslash)
                        backslash = false;
                    else if (c == '"')
                    {
                        // Using i1 puts the closing quote inside the value token.
                        addToken(i1 - lastOffset, (byte) 3);
                        lastOffset = lastKeyword = i1;
                        token = 0;
                    }
                    continue;

                case 1:
                    backslash = false;
                    // Tested at every position, so the comment closes at the first "-->", and the
                    // token runs through all three characters.
                    if (SyntaxUtilities.regionMatches(false, line, i, "-->"))
                    {
                        addToken(i + 3 - lastOffset, token);
                        lastOffset = lastKeyword = i + 3;
                        token = 0;
                    }
                    continue;

                case 4:
                    if (backslash)
                        backslash = false;
                    else if (c == '\'')
                    {
                        addToken(i1 - lastOffset, (byte) 4);
                        lastOffset = lastKeyword = i1;
                        token = 0;
                    }
                    continue;
            }
        }

        switch (token)
        {
            // A quoted value still open at the end of the line is emitted as 10 and the state is
            // reset to 0, so an unclosed quote is not returned. Any other state, such as an open
            // comment, is emitted and returned as is.
            case 3:
            case 4:
                addToken(length - lastOffset, (byte) 10);
                token = 0;
                break;
            default:
                addToken(length - lastOffset, token);
                break;
        }

        return token;
    }
}
