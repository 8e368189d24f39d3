package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.validation.PdfRepairConsequences;
import com.ixleza.pdfdoc.midlevel.BorderStyleDictionary;
import com.ixleza.pdfdoc.midlevel.PdfSerializer;
import com.ixleza.products.AtalaInternal;
import com.ixleza.shared.IterableHelper;
import com.ixleza.validation.ProblemList;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;
import com.ixleza.validation.Validatable;

/**
 * Describes the shape of border each annotation it is used in has.
 */
public class BorderStyle implements Validatable
{
	private double width;
	
	/**
	 * Property to store from read operation on {@link BorderStyle#getStyleKind()}
	 */
	private BorderStyleKind styleKind;
	
	/**
	 * Property to store from read operation on {@link BorderStyle#getDashPattern()}
	 */
	private Iterable<Double> dashPattern;

	/**
	 * Creates a {@link BorderStyle} instance with default settings.
	 * Its {@link BorderStyle#getWidth()} property is zero. {@link BorderStyle#getStyleKind()}
	 * is set to {@link BorderStyleKind#SOLID} and {@link BorderStyle#getDashPattern()} is 
	 * set to a single-item enumerable containing 3.0 (the default dash pattern)
	 */
	public BorderStyle()
	{
		setStyleKind(BorderStyleKind.SOLID);
		setDashPattern(BorderStyle.getDefaultDashPattern());
	}

	public final double getWidth()
	{
		return width;
	}
	
	public final void setWidth(double value)
	{
		width = value;
	}
	
	public final BorderStyleKind getStyleKind()
	{
		return styleKind;
	}
	
	public final void setStyleKind(BorderStyleKind value)
	{
		if (value == null)
			throw new IllegalArgumentException(_strings[0]);
		styleKind = value;
	}
	
	public final Iterable<Double> getDashPattern()
	{
		return dashPattern;
	}
	
	public final void setDashPattern(double[] value)
	{
		setDashPattern(new DoubleArrayIterable(value));
	}
	
	public final void setDashPattern(Iterable<Double> value)
	{
		dashPattern = value;
	}

	/**
	 * Gets a new empty enumerable
	 */
	public static Iterable<Double> getEmptyDashPattern()
	{
		return IterableHelper.empty();
	}
	
	/**
	 * Gets a new single-item enumerable with default dash pattern (3.0)
	 */
	public static Iterable<Double> getDefaultDashPattern()
	{
		return IterableHelper.single(3.0);
	}
	

	/**
	 * Converts a middle-level border style description to a {@link BorderStyle} instance.
	 * 
	 * @param mlBS The middle-level border style dictionary.
	 * 			   If null, this method returns null.
	 */
	@AtalaInternal
	public static BorderStyle toBorderStyle(BorderStyleDictionary mlBS)
	{
		if (mlBS == null)
			return null;

		BorderStyle bs = new BorderStyle();

		bs.setWidth(mlBS.getW());
		bs.setStyleKind(BorderStyleKind.fromMLBorderStyle(mlBS.getS()));
		bs.setDashPattern(AnnotationBorder.objectListDoubleEnumerator(mlBS.getD()));
		return bs;
	}
	
	/**
	 * Gets a middle-level border style dictionary from the current object's configuration
	 * @exclude
	 */
	@AtalaInternal
	public BorderStyleDictionary toMLPdfBorderStyle()
	{
		BorderStyleDictionary mlBS = new BorderStyleDictionary();

		mlBS.setW(Math.max(0.0, this.getWidth()));
		mlBS.setS(this.getStyleKind().toMLBorderStyle());

		if (this.getDashPattern() != null)
		{
			mlBS.getD().clear();
			for (Double dashVal : this.getDashPattern()) 
				mlBS.getD().add(dashVal);
			
			if(mlBS.getD().size() == 0)
				mlBS.getD().add(3.0);
		}
		else
			mlBS.getD().add(3.0);
		
		return mlBS;
	}

	@Override
	public RepairContext makeRepairContext(Object rootContext)
	{
		return new RepairContext();
	}

	@Override
	public void validate(ProblemList probs, RepairContext repCxt)
	{
		if ((this.getWidth() < 0) || PdfSerializer.isInvalid(this.getWidth()))
		{
			ReparationMechanism<BorderStyle, RepairContext> action = new ZeroWidthRepair(this);
			probs.add(new BorderStyleProblem(this, _strings[4], _strings[1],
					PdfRepairConsequences.minor(_strings[2]), repCxt, action));
		}
		if (hasInvalidDashPattern())
		{
			probs.add(new BorderStyleProblem(this, _strings[5], _strings[6],
					PdfRepairConsequences.minor(_strings[3]), repCxt, new DashPatternRepair(this)));
		}
	}

	private boolean hasInvalidDashPattern()
	{
		if (this.getDashPattern() == null)
			return false;

		for (double dashLength : this.getDashPattern())
		{
			if (dashLength < 0)
				return true;
			if (PdfSerializer.isInvalid(dashLength))
				return true;
		}
		return false;
	}

	private static final String[] _strings;
	static
	{
		String[] strings = new String[7];
		String _decString = "";
		int _decStringLen = 0;
		int _decStringIdx = 0;
		int _state = -1;

		char[] chars;
		while (true)
		{
			int lastState = _state;
			chars = _decString.toCharArray();
			_decStringLen = chars.length;
			_decStringIdx = 0;

			while (_decStringLen > _decStringIdx)
			{
				int keyChar = 0;
				switch (_decStringIdx % 5)
				{
					case 0:
						keyChar = 0x0050;
						break;
					case 1:
						keyChar = 0x0005;
						break;
					case 2:
						keyChar = 0x0056;
						break;
					case 3:
						keyChar = 0x0016;
						break;
					default:
						keyChar = 0x0067;
						break;
				}
				chars[_decStringIdx] ^= keyChar;
				_decStringIdx++;
			}
			String decryptedString = new String(chars);
			decryptedString = decryptedString.intern();
			// the first decoded string goes to slot 0, each following state to the next slot
			strings[lastState + 1] = decryptedString;
			switch (lastState)
			{
				case 0:
					_decString = "";
					_state = 1;
					continue;
				case 1:
					_decString = "";
					_state = 2;
					continue;
				case 2:
					_decString = "";
					_state = 3;
					continue;
				case 3:
					_decString = "";
					_state = 4;
					continue;
				case 4:
					_decString = "";
					_state = 5;
					continue;
				case 5:
					break;
				default:
					_decString = "";
					_state = 0;
					continue;
			}
			break;
		}
		_strings = strings;
	}
}
