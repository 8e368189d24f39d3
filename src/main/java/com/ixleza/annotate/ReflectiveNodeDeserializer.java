package com.ixleza.annotate;

import com.ixleza.pdfdoc.midlevel.NameMapper;

import java.awt.geom.Point2D;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ReflectiveNodeDeserializer extends NodeDeserializer {

    @Override
	void collectNodes(Collection<AnnotationData> created, Node currentNode)
			throws Exception {
		NodeList nodeChildren = currentNode.getChildNodes();

        for (int i = 0; i < nodeChildren.getLength(); i++ )
        {
            Node layer = nodeChildren.item(i);
            if ( isWhiteSpace(layer) )
                continue;
            AnnotationData annotationData = null;

            annotationData = DeserializeNode(layer);
            if (annotationData != null)
            {
                created.add(annotationData);
            }
        }
		
	}
    
    @Override
    public AnnotationData DeserializeNode(Node annotationNode) throws Exception
    {
    	DotImageXmpNodeData nodeData = new DotImageXmpNodeData(annotationNode);
    	Class<?> type = nodeData.getClassForNode();
    	Constructor<? extends AnnotationData> addObject = type.asSubclass(AnnotationData.class).getConstructor();
		AnnotationData annotationData = addObject.newInstance();
		//populate properties in the corresponding annotationdata object
		PopulateLayer(annotationData, annotationNode.getChildNodes(),type);
		return annotationData;
    }


	private Method findSetter(Class<?> type, String nodeName, Class<?> nodeClass)
    {
    	Method retVal = null;
    	try
    	{
    		
    		retVal = type.getMethod(NameMapper.mapMethodName(SETTER_PREFIX + nodeName
				, type, new Class[] { nodeClass })
				, new Class[] { nodeClass });
    	}
    	catch (NoSuchMethodException nsme)
    	{
    		try
    		{
    			retVal = AnnotationData.class.getMethod(NameMapper.mapMethodName(FALLBACK_SETTER_PREFIX + nodeName
        				, AnnotationData.class, new Class[] { nodeClass })
        				, new Class[] { nodeClass });
        		
    		}
    		catch(NoSuchMethodException nsme2)
    		{
    			//we dont want to throw an exception just return null
    		}
    	}
    	return retVal;
    }
    
    public void PopulateLayer(AnnotationData annoData, NodeList children,Class<?> type) throws Exception
    {
    	for ( int j = 0; j < children.getLength(); j++ )
        {
    		try
			{
				Node property = children.item(j);
				if(isWhiteSpace(property))
					continue;
				
				DotImageXmpNodeData nodeData = new DotImageXmpNodeData(property);
				
				Class<?> nodeClass = nodeData.getClassForNode();
				String nodeName = nodeData.getNodeName();
				if (SIZE_NODE_NAME.equals(nodeName))
				{
					Point2D.Double p = (Point2D.Double)ParseValue(property, nodeClass);
					annoData.setWidth(p.x);
					annoData.setHeight(p.y);
				}
				else
				{
	    			Method setMethod = findSetter(type, nodeName, nodeClass);
	    			if (setMethod != null)
	    			{
	    				Object obj = ParseValue(property, nodeClass);
	    				if(obj!=null)//we dont want to pass null to a method
	    					setMethod.invoke(annoData, obj);
	    			}
				}

			}
			catch(ClassNotFoundException e)
			{
				//ignore any property we dont know about
				//well take the rest
			}
			catch(Exception e)
			{
				//just take what we can get.
			}
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected ArrayList<?> ParseArrayList(Node node) 
    		throws ClassNotFoundException,Exception
    {
    	if (POINT_LIST_NODE_NAME.equals(node.getNodeName()))
    	{
    		return parsePointsNode(node);
    	}
    	else
    	{
	    	ArrayList arrayList = new ArrayList();
	    	NodeList list = node.getChildNodes();
	    	for(int i = 0;i<list.getLength();i++)
	    	{
	    		Node currentNode = list.item(i);
	    		if(isWhiteSpace(currentNode))
	    			continue;
	    		DotImageXmpNodeData nodeData = new DotImageXmpNodeData(currentNode);
	    		arrayList.add(ParseValue(currentNode,nodeData.getClassForNode()));
	    	}
	    	return arrayList;
    	}
    }
    
    private ArrayList<?> parsePointsNode(Node node) throws ClassNotFoundException,Exception
    {
    	ArrayList<?> ret = null;
    	NodeList list = node.getChildNodes();
    	for(int i=0;i<list.getLength();i++)
    	{
    		Node currentNode = list.item(i);
    		if(isWhiteSpace(currentNode))
    			continue;
    		if(POINT_STRING_NODE_NAME.equals(currentNode.getNodeName()))
    		{
	    		String pointsStr = getTextContentWithNoWhiteSpace(currentNode);
				ret = parsePointString(pointsStr);
				break;
    		}
    	}
    	return ret;
    }

    private ArrayList<Point2D.Double> parsePointString(String points)
    {
    	String[] split = points.split(POINT_SEPARATOR);
		ArrayList<Point2D.Double> ret = new ArrayList<Point2D.Double>();
		for(int i=0;i<split.length;i+=2)
		{
			Point2D.Double doub = new Point2D.Double();
			doub.setLocation(Double.parseDouble(split[i]), Double.parseDouble(split[i+1]));
			ret.add(doub);
		}
		return ret;
    }

    private final static String POINT_LIST_NODE_NAME;
    private final static String FALLBACK_SETTER_PREFIX;
    private final static String SETTER_PREFIX;
    private final static String SIZE_NODE_NAME;
    private final static String POINT_STRING_NODE_NAME;
    private final static String POINT_SEPARATOR;
    static{
    	// decode the string table
    	final String[] obfuscationHelper = new String[6];
    	final char key[][] = {
				"mz\u0010f'N".toCharArray(),
				"Np\r".toCharArray(),
				"Np\r".toCharArray(),
				"n|\u0003m".toCharArray(),
				"mz\u0010f'na\u000ba=Z".toCharArray(),
				"\u0011".toCharArray()
		};
		for(int i=0;i<key.length;i++){
			for(int j=0;j<key[i].length;j++){
				switch(j%5){
					case 0:
						key[i][j] ^= 61;
						break;
					case 1:
						key[i][j] ^= 21;
						break;
					case 2:
						key[i][j] ^= 121;
						break;
					case 3:
						key[i][j] ^= 8;
						break;
					default:
						key[i][j]^=83;
						break;
				}
			}
			obfuscationHelper[i] = new String(key[i]).intern();
		}
		POINT_LIST_NODE_NAME = obfuscationHelper[0];
		FALLBACK_SETTER_PREFIX = obfuscationHelper[1];
		SETTER_PREFIX = obfuscationHelper[2];
		SIZE_NODE_NAME = obfuscationHelper[3];
		POINT_STRING_NODE_NAME = obfuscationHelper[4];
		POINT_SEPARATOR = obfuscationHelper[5];
    }
}
