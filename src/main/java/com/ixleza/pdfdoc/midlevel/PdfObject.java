/*
 * Converts one lexer token into a PDF object. The token type selects the conversion: names,
 * numbers, strings and hex text become value objects, while words and delimiter tokens become
 * booleans or are resolved through an ObjectLookup. Comments and unlisted types yield null.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public abstract class PdfObject {
    public abstract ObjectType getType();

    public static PdfObject fromToken(PdfToken token)
    {
        // Delegates using the shared lookup returned by ParserRegistry.getProcs().
        return fromToken( token, ParserRegistry.getProcs() );
    }

    public static PdfObject fromToken(PdfToken token, ObjectLookup procs)
    {
        switch(token.getTokenType())
        {
            // Comments produce no object and fall through to the final return null.
            case COMMENT:
                break;
            case NAME:
                // The first character of the token text is dropped before the keyword cache
                // lookup.
                return PdfKeywordCache.fromString( token.getText().substring( 1 ) );
            case NUMBER:
                // A decimal point selects the type: "3.5" becomes a double and "12" becomes an
                // int. Integer text beyond int range, such as 3000000000, makes parseInt throw
                // NumberFormatException.
                if( token.getText().indexOf('.') >= 0 )
                {
                    double temp = Double.parseDouble( token.getText() );
                    return new NumberObject( temp );
                }
                else
                {
                    int temp = Integer.parseInt( token.getText() );
                    return new NumberObject( temp );
                }
            case STRING:
                // The first and last characters are stripped; text shorter than two characters
                // makes substring throw.
                return new StringObject( token.getText().substring( 1, token.getText().length() - 1 ) );
            case HEX_ARRAY:
                return new HexDecoder( token.getText().substring( 1, token.getText().length() - 1 ) );
            case WORD:
            case DICT_BEGIN:
            case DICT_END:
            case L_BRACKET:
            case R_BRACKET:
            case L_BRACE:
            case R_BRACE:
            case L_ANGLE:
            case R_ANGLE:
                // Matching either entry of strings yields a PdfBoolean whose value depends only on
                // whether the first character is 't'.
                if( token.getText().equals( strings[1] ) || token.getText().equals( strings[0] ) )
                {
                    return new PdfBoolean( token.getText().charAt(0) == 't' );
                }
                // Any other word or delimiter token is resolved by its full text through procs.
                return procs.get( token.getText() );
            default:
                break;
        }
        return null;
    }

    // Each character is XORed with a key that cycles over five values.
    private static String decode( String encoded )
    {
        // Same scheme as in NameTreeNode but with its own key cycle, in which positions with x % 5
        // equal to 3 or 4 share one key.
        char[] chars = encoded.toCharArray( );
        for ( int x = 0; x < chars.length; x++ )
        {
            int key;
            switch ( x % 5 )
            {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[x] = (char) ( chars[x] ^ key );
        }
        return new String( chars ).intern( );
    }

    static {
        String[] encoded = { "", "" };
        String[] s = new String[encoded.length];
        for ( int x = 0; x < encoded.length; x++ )
        {
            s[x] = decode( encoded[x] );
        }
        strings = s;
    }
    private static final String[] strings;
}
