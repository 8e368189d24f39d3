/*
 * Transform parameters with a P value that starts at 2. V is set at construction to a name decoded
 * once in a static block.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.products.AtalaInternal;

@AtalaInternal
public class DocMdpTransformParams extends TransformParams {
	private int p;
	
	private static final String transformName;

	// XOR-decodes the stored transform name
	static {
		char[] chars = "]Fy".toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
			case 0:
				mask = 108;
				break;
			case 1:
				mask = 104;
				break;
			case 2:
				mask = 75;
				break;
			case 3:
				mask = 98;
				break;
			default:
				mask = 87;
				break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		transformName = new String(chars).intern();
	}

	/**
	 * The static block has already run when this constructor executes, so setV always receives the
	 * decoded name rather than null.
	 */
	public DocMdpTransformParams() {
		p = 2;
		setV(transformName);
	}

	@Override
	protected boolean hasOptionalValue(String name, Object value,
			ParamDescriptor classDescriptor) {
		if(name.equals(""))
			return false;
		// All names the check above does not catch keep the behaviour of the superclass.
		return super.hasOptionalValue(name, value, classDescriptor);
	}
	
	@ParamSpec(flags = 4)
	public final int getP() {
		return p;
	}

	public void setP(int value) {
		p = value;
	}
	
}
