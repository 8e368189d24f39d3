/*
 * Builds AnnotationData objects from XML DOM nodes by reflection. DeserializeNode creates the
 * class named by the node through its public no-argument constructor. SetProperties then takes
 * each child that is not whitespace, finds a one-argument public setter named from a STRINGS
 * prefix plus the child's node name, and invokes it with the child's parsed value. collectNodes
 * adds the single object built from the given node.
 */
package com.ixleza.annotate;

import com.ixleza.pdfdoc.midlevel.NameMapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collection;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class PropertyNodeDeserializer extends NodeDeserializer {
	
	
	/**
	 * Indexes 1 and 2 serve as setter-name prefixes and index 0 splits a type string; the static
	 * block below fills them once.
	 */
	private final static String STRINGS[];
    static{
    	// decode the string table
    	String s[] = new String[3];
    	final char key[][] = {
    			":F".toCharArray(),
    			"\u0015\r\u0017".toCharArray(),
    			"\u0015\r\u0017".toCharArray()
    	};
    	for(int i=0;i<key.length;i++){
    		for(int j=0;j<key[i].length;j++){
    			switch(j%5){
    			case 0:
    				key[i][j] ^= 102;
    				break;
    			case 1:
    				key[i][j] ^= 104;
    				break;
    			case 2:
    				key[i][j] ^= 99;
    				break;
    			case 3:
    				key[i][j] ^= 75;
    				break;
    			default:
    				key[i][j] ^= 23;
    				break;
    			}
    		}
    		s[i] = new String(key[i]).intern();
    	}
	    STRINGS = s;
    }

    public void SetProperties(AnnotationData annoData, NodeList params,Class<?> type)
        throws Exception
    {
        //this function is only called from DeserializeNode in here so there should be no classCast problems.
        for (int i = 0; i < params.getLength(); i++)
        {
            Class<?> t;
            Node node = params.item(i);
            if ( isWhiteSpace(node) )
                continue;
          
            Method setMethod = null;
            String nodeType = this.checkForType(node);
            // This is resolved outside the try, so an unknown type name throws
            // ClassNotFoundException out of the loop instead of reaching the fallback.
            Class<?> paramType = Class.forName(NameMapper.mapClassName(nodeType));
            try
            {
                t = type;

                setMethod = t.getMethod(
                NameMapper.mapMethodName(STRINGS[2] + node.getNodeName()
                                , t, new Class[] { paramType })
                            , new Class[] { paramType });
            }
            catch (NoSuchMethodException e)
            {
                // fall back to the type named by the third part of the type string
                String[] typeParts = nodeType.split(STRINGS[0]);
                // The split must yield at least three parts, and the fallback setter must exist,
                // or the exception escapes to the caller.
                paramType = getClass(typeParts[2].toLowerCase());

                t = type;

                setMethod = t.getMethod(
                NameMapper.mapMethodName(STRINGS[1] + node.getNodeName()
                    , t, new Class[] { paramType })
                , new Class[] { paramType });
 
            }
            Object args = ParseValue(node, paramType);
            // A null parsed value leaves the property unset.
            if (args != null)
                setMethod.invoke(annoData, new Object[] { args });
        }
    }
	@Override
	public AnnotationData DeserializeNode(Node node) throws Exception {
		AnnotationData annoData;
        Class<?> t = classFromNode(node);
        // This fails if the node's class is not an AnnotationData subtype or has no public
        // no-argument constructor.
        Constructor<? extends AnnotationData> cst = t.asSubclass(AnnotationData.class).getConstructor();
        annoData = cst.newInstance();

        SetProperties(annoData, node.getChildNodes(),t);
        
		return annoData;
	}

	@Override
	void collectNodes(Collection<AnnotationData> created, Node currentNode)
			throws Exception {
		AnnotationData annotationData = null;
        annotationData = DeserializeNode(currentNode);
        if (annotationData != null)
        {
            created.add(annotationData);
        }
		
	}

}
