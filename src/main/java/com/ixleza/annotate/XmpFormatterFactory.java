/*
 * Picks a NodeDeserializer for an XML document by testing one attribute's value prefix on elements
 * of a single tag name. The first element matching either test decides, and otherwise, including
 * when no such elements exist, a PropertyNodeDeserializer is returned. Tag, attribute and prefix
 * texts come from a string table decoded when the class loads.
 */
package com.ixleza.annotate;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmpFormatterFactory
{
  public static NodeDeserializer getFormatterForDocument(Document m)
  {
    NodeList n = m.getElementsByTagName(strings[3]);
  
    // Use the first node identified as either a DotImage or a Jolt image
    for (int i = 0; i < n.getLength(); i++)
    {
    	// For a single node the DotImage test runs first, so a node matching both prefixes gets
    	// the reflective deserializer.
    	if (isDotImage(n.item(i)))
    		return new ReflectiveNodeDeserializer();
    	else if (isJoltImage(n.item(i)))
    		return new PropertyNodeDeserializer();
    }
    
    // Otherwise fall back to the property deserializer.
  	return new PropertyNodeDeserializer();
  }

  private static boolean hasAttributePrefix(Node n, String match)
  {
	    if (n == null)
	       return false;
	    
	    if (n.getAttributes() == null)
	       return false;
	    
	    // strings[1] and strings[2] are decoded from the same key, so this null check guards the
	    // read below.
	    if (n.getAttributes().getNamedItem(strings[2]) == null)
	       return false;
	    
	    if (n.getAttributes().getNamedItem(strings[1]).getNodeValue().startsWith(match))
	       return true;
	    
	    return false;
  }
	
  public static boolean isDotImage(Node n)
  {
	  return hasAttributePrefix(n, strings[4]);
  }
  
  
  public static boolean isJoltImage(Node n)
  {
	  return hasAttributePrefix(n, strings[0]);
  }

  private static final String[] strings;

  /**
   * Unscramble the string table
   *
   */
  static {
	String[] s = new String[5];
	String key = "\u0015<-'";
	int index = -1;
	int i = 0;
	String intern;
	char[] charArray;
	while (true)
	{
		charArray = key.toCharArray();
		int length = charArray.length;
		// XOR each character with a repeating five-value key
		for (int n2 = 0; n2 < length; n2++)
		{
			charArray[n2] ^= ((n2 % 5 != 0) ? ((n2 % 5 != 1) ? ((n2 % 5 != 2) ? ((n2 % 5 != 3) ? '~' : 'S') : 'A') : 'S') : '_');
		}
		intern = new String(charArray).intern();
		// index starts at -1, so the first pass takes default; each case stores the text just
		// decoded and loads the next key, filling s[0] to s[4] in order.
		switch (index)
		{
		default:
		{
			s[i] = intern;
			key = "> 26\u0013=?8";
			index = 0;
			i = 1;
			continue;
		}
		
		case 0:
		{
			s[i] = intern;
			key = "> 26\u0013=?8";
			index = 1;
			i = 2;
			continue;
		}
		
		case 1:
		{
			s[i] = intern;
			key = "\u001e=/<\n>'(<\u0010,";
			index = 2;
			i = 3;
			continue;
		}
		
		case 2:
		{
			s[i] = intern;
			key = "\u001b<5\u001a\u0013>4$";
			index = 3;
			i = 4;
			continue;
		}
		
		case 3:
		{
			s[i] = intern;
			break;
		}
		}
		break;
	}
	strings = s;
  }

}
