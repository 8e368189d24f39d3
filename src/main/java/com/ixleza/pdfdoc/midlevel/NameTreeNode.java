/*
 * Wraps a PDF dictionary as a name tree node. The constructor checks three optional array entries
 * in the dictionary and stores them in kids, names and limits. It throws PdfException on the first
 * entry whose shape fails a check. The three getIs methods then classify the node purely by which
 * of those fields are non-null. The setters perform no checks, so arrays assigned through them
 * later bypass the constructor's validation. Dictionary keys and messages come from the strings
 * table, which is filled once at class load.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class NameTreeNode
{
    ObjectArray kids;
    ObjectArray names;
    ObjectArray limits;

    /// Reads and validates the Kids, Names and Limits entries of a name tree node dictionary.
    public NameTreeNode( PdfObject node )
    {
        // A null node also fails instanceof, so it reaches this throw too, and strings[8] is
        // appended in place of a class name.
        if(false == (node instanceof PdfDictionary))
        {
            throw new PdfException( strings[11] + (( node != null ) ? node.getClass( ).getName( ) : strings[8] ) );
        }
        PdfDictionary dict = (PdfDictionary) node;
        PdfObject kids = dict.get( strings[4] );
        if ( kids != null )
        {
            if (kids.getType( ) != ObjectType.ARRAY)
            {
                throw new PdfException( strings[7] + kids.getClass( ).getName( ) );
            }
            setKids( (ObjectArray) kids );
            // Every element must be an OBJECT_DEF; elements are checked in order, and the first
            // mismatch stops construction.
            for ( int x = 0; x < getKids( ).length( ); x++ )
            {
                PdfObject curKid = getKids( ).get( x );
                if (curKid.getType( ) != ObjectType.OBJECT_DEF)
                {
                    throw new PdfException( strings[1] + curKid.getClass( ).getName( ) );
                }
            }
        }
        PdfObject names = dict.get( strings[3] );
        if ( names != null )
        {
            if (names.getType( ) != ObjectType.ARRAY)
            {
                throw new PdfException( strings[10] + names.getClass( ).getName( ) );
            }
            setNames( (ObjectArray ) names );
            // Entries come in key/value pairs, so an odd count is rejected before any key is
            // examined; for example, 5 & 1 == 1 fails while 4 & 1 == 0 passes.
            if ( ( getNames( ).length( ) & 1 ) == 1 )
            {
                throw new PdfException( strings[0] );
            }
            // Stepping by two visits only the even positions, the keys, which must be STRING or
            // BINARY_DATA; the values at odd positions are not type-checked.
            for ( int x = 0; x < getNames( ).length( ); x += 2 )
            {
                PdfObject curName = getNames( ).get( x );
                if( ( curName.getType( ) != ObjectType.STRING ) && ( curName.getType( ) != ObjectType.BINARY_DATA ) )
                {
                    throw new PdfException( strings[9] );
                }
            }
        }
        PdfObject limits = dict.get( strings[6] );
        if ( limits != null )
        {
            if (limits.getType( ) != ObjectType.ARRAY)
            {
                throw new PdfException( strings[12] + limits.getClass( ).getName( ) );
            }
            setLimits( (ObjectArray) limits );
            // Exactly two elements are required, each STRING or BINARY_DATA; their relative order
            // is not checked.
            if ( getLimits( ).length( ) != 2 )
            {
                throw new PdfException( strings[5] );
            }
            for ( int x = 0; x < getLimits( ).length( ); x++ )
            {
                PdfObject curLim = getLimits( ).get( x );
                if( ( curLim.getType( ) != ObjectType.STRING ) && ( curLim.getType( ) != ObjectType.BINARY_DATA ) )
                {
                    throw new PdfException( strings[2] );
                }
            }
        }
    }

    /**
     * True when exactly one of kids or names is set and limits is absent. A node with both kids
     * and names, or with neither, matches none of the three classifications.
     */
    public boolean getIsRootNode( )
    {
        return ( getKids( ) != null && getNames( ) == null && getLimits( ) == null )
            || ( getKids( ) == null && getNames( ) != null && getLimits( ) == null );
    }

    public boolean getIsIntermediateNode( )
    {
        // A node with kids and limits but no names counts as intermediate; with names instead of
        // kids it is a leaf.
        return getKids( ) != null && getNames( ) == null && getLimits( ) != null;
    }

    public boolean getIsLeafNode( )
    {
        return getKids( ) == null && getNames( ) != null && getLimits( ) != null;
    }

    public final ObjectArray getKids( )
    {
        return kids;
    }

    public final void setKids( ObjectArray kids )
    {
        this.kids = kids;
    }

    public final ObjectArray getNames( )
    {
        return names;
    }

    public final void setNames( ObjectArray names )
    {
        this.names = names;
    }

    public final ObjectArray getLimits( )
    {
        return limits;
    }

    public final void setLimits( ObjectArray limits )
    {
        this.limits = limits;
    }

    // Each character is XORed with a key that cycles over five values.
    private static String decode( String encoded )
    {
        // The key is chosen by x % 5, so positions 0, 5, 10 share one key; interning makes equal
        // results share a single instance.
        char[] chars = encoded.toCharArray( );
        for ( int x = 0; x < chars.length; x++ )
        {
            int key;
            switch ( x % 5 )
            {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[x] = (char) ( chars[x] ^ key );
        }
        return new String( chars ).intern( );
    }

    static {
        // Runs once at class load and decodes each entry by index, so the indexes used in the
        // constructor refer to positions in this array.
        String[] encoded = { "", "", "", "mbwK\177", "hj~]", "", "ojwGxP", "", "", "", "", "", "" };
        String[] s = new String[encoded.length];
        for ( int x = 0; x < encoded.length; x++ )
        {
            s[x] = decode( encoded[x] );
        }
        strings = s;
    }
    private static final String[] strings;
}
