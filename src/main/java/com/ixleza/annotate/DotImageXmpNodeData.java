package com.ixleza.annotate;

import com.ixleza.pdfdoc.midlevel.TypeNameResolver;

import org.w3c.dom.Node;

public class DotImageXmpNodeData {

	public DotImageXmpNodeData(Node propertyNode) throws Exception
	{
		if (propertyNode == null)
		{
			throw new Exception(strings[0]);
		}
		
		try
		{
			nodeName = propertyNode.getNodeName();
			if (propertyNode.getAttributes() == null)
				return;
			
			Node nodeTypeNode = propertyNode.getAttributes().getNamedItem(strings[1]);
			
			if (nodeTypeNode != null)
				assembly = nodeTypeNode.getNodeValue();
			
			nodeTypeNode = propertyNode.getAttributes().getNamedItem(strings[2]);

			if (nodeTypeNode != null)
				nodeType = nodeTypeNode.getNodeValue();
		}
	    catch(Exception de)
	    {
	    	throw de;
	    }
	}
	
	public String getNodeName()
	{
		return nodeName;
	}
	
	public static boolean hasXmpNodeData(Node propertyNode)
	{
		if (propertyNode == null)
			return false;
		
		if (propertyNode.getAttributes() == null)
			return false;
		
		if (propertyNode.getAttributes().getNamedItem(strings[3]) != null)
			return true;
		
		if (propertyNode.getAttributes().getNamedItem(strings[4]) != null)
			return true;
		
		return false;
	}
	
	public DotImageXmpNodeData(String assembly, String nodeType)
	{
		this.assembly = assembly;
		this.nodeType = nodeType;
	}
	
	public String getAssembly()
	{
		return assembly;
	}
	
	public String getNodeType()
	{
		return nodeType;
	}
	
	public Class<?> getClassForNode() throws ClassNotFoundException
	{
		if (nodeName != null)
		{ 
			
			  if(nodeName.contains(strings[11]) || nodeName.contains(strings[7]))
			  {
				 return java.util.Date.class;			  
			  }			
			  else if (nodeName.equalsIgnoreCase(strings[22]))
			  {
				  return java.awt.geom.Point2D.Double.class;			  
			  }		
			  else if (nodeName.equalsIgnoreCase(strings[12]))
			  {
				  return java.awt.geom.Point2D.Double.class;			  
			  }	
			  else if (nodeName.equalsIgnoreCase(strings[5]))
			  {
				  return java.awt.geom.Point2D.Double.class;			  
			  }			
			  else if (nodeName.equalsIgnoreCase(strings[15]))
			  {
				  return java.awt.geom.Point2D.Double.class;			  
			  }	
			  else if (nodeName.equalsIgnoreCase(strings[18]))
			  {
				  return double.class;			  
			  }	
			  else if (nodeName.equalsIgnoreCase(strings[9]) && nodeType.equalsIgnoreCase(strings[10]))
			  {
				  return new java.util.ArrayList<>().getClass();		  
			  }
			  
		}
		
		String test = nodeType;
		  
   	    if (test == null || test.length() == 0)
   	       test = assembly + "" + nodeName;
   	    
	    if (test.equals(strings[19]))
	    {
	       return java.util.ArrayList.class;				    	 
	    }
	    else if (test.equals(strings[13]))
	    {
	       return java.util.ArrayList.class;				    	 
		}
	    else if ((test = test.replace(strings[23], strings[17]).replace(strings[14], strings[20])).equals(strings[6]))
	    {
	       return java.lang.String.class;				    	 
		}
	    else if (test.equalsIgnoreCase(strings[21]))
	    {
	       return float.class;				    	 
		}
	    else if (test.equalsIgnoreCase(strings[16]))
	    {
	       return int.class;				    	 
		}
	    else if (test.equalsIgnoreCase(strings[8]))
	    {
	       return boolean.class;				    	 
		}
		
		return Class.forName(TypeNameResolver.resolve(test));
	}
	
	private String assembly = "";
	private String nodeType = "";
	private String nodeName = "";

	private static final String[] strings;

	// Decode the scrambled string table
	static {
		String[] s = new String[24];
		String key = "";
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
				charArray[n2] ^= ((n2 % 5 != 0) ? ((n2 % 5 != 1) ? ((n2 % 5 != 2) ? ((n2 % 5 != 3) ? 'q' : 'e') : '{') : '-') : '\u000b');
			}
			intern = new String(charArray).intern();
			switch (index)
			{
			default:
			{
				s[i] = intern;
				key = "j^\u0008\u0000\u001ciA\u0002";
				index = 0;
				i = 1;
				continue;
			}

			case 0:
			{
				s[i] = intern;
				key = "\u007fT\u000b\u0000";
				index = 1;
				i = 2;
				continue;
			}

			case 1:
			{
				s[i] = intern;
				key = "j^\u0008\u0000\u001ciA\u0002";
				index = 2;
				i = 3;
				continue;
			}

			case 2:
			{
				s[i] = intern;
				key = "\u007fT\u000b\u0000";
				index = 3;
				i = 4;
				continue;
			}

			case 3:
			{
				s[i] = intern;
				key = "NC\u001f5\u001ebC\u000f";
				index = 4;
				i = 5;
				continue;
			}

			case 4:
			{
				s[i] = intern;
				key = "aL\r\u0004_gL\u0015\u0002_XY\u0009\u000c\u001fl";
				index = 5;
				i = 6;
				continue;
			}

			case 5:
			{
				s[i] = intern;
				key = "_D\u0016\u0000";
				index = 6;
				i = 7;
				continue;
			}

			case 6:
			{
				s[i] = intern;
				key = "aL\r\u0004_gL\u0015\u0002_IB\u0014\u0009\u0014jC";
				index = 7;
				i = 8;
				continue;
			}

			case 7:
			{
				s[i] = intern;
				key = "[B\u0012\u000b\u0005x";
				index = 8;
				i = 9;
				continue;
			}

			case 8:
			{
				s[i] = intern;
				key = "XT\u0008\u0011\u0014f\u0003?\u0017\u0010|D\u0015\u0002_[B\u0012\u000b\u0005Mv&";
				index = 9;
				i = 10;
				continue;
			}

			case 9:
			{
				s[i] = intern;
				key = "OL\u000f\u0000";
				index = 10;
				i = 11;
				continue;
			}

			case 10:
			{
				s[i] = intern;
				key = "XD\u0001\u0000";
				index = 11;
				i = 12;
				continue;
			}

			case 11:
			{
				s[i] = intern;
				key = "XT\u0008\u0011\u0014f\u00038\n\u001dgH\u0018\u0011\u0018dC\u0008K6nC\u001e\u0017\u0018h\u00037\u000c\u0002\u007f";
				index = 12;
				i = 13;
				continue;
			}

			case 12:
			{
				s[i] = intern;
				key = "BC\u000fVC";
				index = 13;
				i = 14;
				continue;
			}

			case 13:
			{
				s[i] = intern;
				key = "XY\u001a\u0017\u0005[B\u0012\u000b\u0005";
				index = 14;
				i = 15;
				continue;
			}

			case 14:
			{
				s[i] = intern;
				key = "aL\r\u0004_gL\u0015\u0002_BC\u000f\u0000\u0016n_";
				index = 15;
				i = 16;
				continue;
			}

			case 15:
			{
				s[i] = intern;
				key = "aL\r\u0004_gL\u0015\u0002_";
				index = 16;
				i = 17;
				continue;
			}

			case 16:
			{
				s[i] = intern;
				key = "\\D\u001f\u0011\u0019";
				index = 17;
				i = 18;
				continue;
			}

			case 17:
			{
				s[i] = intern;
				key = "XT\u0008\u0011\u0014f\u00038\n\u001dgH\u0018\u0011\u0018dC\u0008K0y_\u001a\u001c=b^\u000f";
				index = 18;
				i = 19;
				continue;
			}

			case 18:
			{
				s[i] = intern;
				key = "BC\u000f\u0000\u0016n_";
				index = 19;
				i = 20;
				continue;
			}

			case 19:
			{
				s[i] = intern;
				key = "aL\r\u0004_gL\u0015\u0002_XD\u0015\u0002\u001dn";
				index = 20;
				i = 21;
				continue;
			}

			case 20:
			{
				s[i] = intern;
				key = "GB\u0018\u0004\u0005bB\u0015";
				index = 21;
				i = 22;
				continue;
			}

			case 21:
			{
				s[i] = intern;
				key = "XT\u0008\u0011\u0014f\u0003";
				index = 22;
				i = 23;
				continue;
			}

			case 22:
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
