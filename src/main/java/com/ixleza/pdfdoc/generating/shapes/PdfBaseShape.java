package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.rendering.PdfLineStyle;
import com.ixleza.pdfdoc.generating.rendering.PdfPageRenderer;
import com.ixleza.pdfdoc.generating.rendering.PdfRenderable;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceConsumer;
import com.ixleza.pdfdoc.geometry.PdfPoint;
import com.ixleza.pdfdoc.geometry.PdfTransform;
import com.ixleza.shared.IterableHelper;

import java.io.Serializable;

/**
 * Represents a base for graphics objects that are routinely drawn with
 * geometry, scale, position, and color information.
 */
public abstract class PdfBaseShape implements
	PdfRenderable, PdfResourceConsumer, Serializable
{
	/**
	 * Default serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/** the line style of this object */
	private PdfLineStyle style;
	
	/** the outline color */
	private PdfColor outlineColor;
	
	/** the fill color */
	private PdfColor fillColor;
	
	/** True if this shape is the clipping region. */
	private boolean clip;
	
	/** the location of this shape */
	private PdfPoint location;
	
	/** the scale of this shape */
	private PdfPoint scale;
	
	/** the rotation of this shape */
	private double rotation;
	
	/** the name of this shape */
	private String name;
	
	/**
	 * Creates a new instance of the BaseShape class.
	 *
	 * @param outlineColor the outline color of this shape.
	 * @param lineWidth the weight of the line.
	 * @param fillColor the color to fill this shape with.
	 */
	protected PdfBaseShape(
		PdfColor outlineColor,
		double lineWidth,
		PdfColor fillColor)
	{
		this.setOutlineColor(outlineColor);
		this.setStyle(new PdfLineStyle(lineWidth));
		this.setFillColor(fillColor);
		this.setLocation(PdfPoint.empty());
		this.setScale(new PdfPoint(1, 1));
	}
	
	protected PdfBaseShape(PdfColor outlineColor, double lineWidth)
	{
		this.setOutlineColor(outlineColor);
		this.setStyle(new PdfLineStyle(lineWidth));
		this.setLocation(PdfPoint.empty());
		this.setScale(new PdfPoint(1, 1));
	}
	
	protected PdfBaseShape(PdfColor fillColor)
	{
		this.setFillColor(fillColor);
		this.setStyle(PdfLineStyle.getDefault());
		this.setLocation(PdfPoint.empty());
		this.setScale(new PdfPoint(1, 1));
	}
	
	protected PdfBaseShape()
	{
		this.setLocation(PdfPoint.empty());
		this.setScale(new PdfPoint(1, 1));
	}
	
	protected PdfBaseShape(PdfBaseShape other)
	{
		other.copyBaseShapePropertiesTo(this, true);
	}
	
	/**
	 * Gets the line style for the element.
	 */
	public final PdfLineStyle getStyle()
	{
		return style;
	}
	
	/**
	 * Sets the line style for the element.
	 */
	public final void setStyle(PdfLineStyle value)
	{
		style = value;
	}
	
	/**
	 * Gets the outline color.
	 */
	public final PdfColor getOutlineColor()
	{
		return this.outlineColor;
	}
	
	/**
	 * Sets the outline color.
	 */
	public final void setOutlineColor(PdfColor value)
	{
		this.outlineColor = value;
	}
	
	/**
	 * Gets the fill color.
	 */
	public final PdfColor getFillColor()
	{
		return this.fillColor;
	}
	
	/**
	 * Sets the fill color.
	 */
	public final void setFillColor(PdfColor value)
	{
		fillColor = value;
	}
	
	/**
	 * Gets a value indicating whether this shape is the clipping region.
	 */
	public final boolean getClip()
	{
		return this.clip;
	}
	
	/**
	 * Sets a value indicating whether this shape is the clipping region.
	 */
	public final void setClip(boolean value)
	{
		this.clip = value;
	}
	
	/**
	 * Gets the location of this shape.
	 */
	public final PdfPoint getLocation()
	{
		return this.location;
	}
	
	/**
	 * Sets the location of this shape.
	 */
	public final void setLocation(PdfPoint value)
	{
		if (value == null)
		{
			throw new IllegalArgumentException(messages[2]);
		}
		location = value;
	}
	
	/**
	 * Gets the X-Y scaling factor of this object.
	 */
	public final PdfPoint getScale()
	{
		return this.scale;
	}
	
	/**
	 * Sets the X-Y scaling factor of this object.
	 */
	public final void setScale(PdfPoint value)
	{
		if (value == null)
		{
			throw new IllegalArgumentException(messages[0]);
		}
		this.scale = value;
	}
	
	/**
	 * Gets the rotation of the object (in degrees).
	 */
	public final double getRotation()
	{
		return this.rotation;
	}
	
	/**
	 * Sets the rotation of the object (in degrees).
	 */
	public final void setRotation(double value)
	{
		rotation = value;
	}
	
	/**
	 * Renders the item to the stream renderer.
	 *
	 * @param renderer the stream renderer to render to.
	 */
	@Override
	public void render(PdfPageRenderer renderer)
	{
		PdfTransform forwardTransform = generateTransform();
		if (forwardTransform.isInvertable())
		{
			PdfTransform inverseTransform = forwardTransform.getInverse(); //invert the transformation matrix
			renderer.getDrawingSurface().applyTransformation(forwardTransform); // apply the translation, scale and rotation
			drawShape(renderer); // draw shape
			renderer.getDrawingSurface().applyTransformation(inverseTransform); //apply the inverse to reset the transformation matrix
		}
		else
		{
			throw new PdfException(messages[1]);
		}
	}
	
	/**
	 * Creates the transformation that represents the location, scale and rotation
	 * of this object.
	 *
	 * @return a transform with scale, rotation and translation applied.
	 */
	protected PdfTransform generateTransform()
	{
		PdfTransform transform = PdfTransform.translate(getLocation().getX(),
			getLocation().getY());
		double rotationRadians = getRotation() * (Math.PI) * 2.0F / 360.0F;
		PdfTransform rotateAndScale = PdfTransform.scale(getScale().getX(),
			getScale().getY());
		rotateAndScale.concat(PdfTransform.rotate(rotationRadians));
		transform.concat(rotateAndScale);
		return transform;
	}
	
	/**
	 * Draws the element to the renderer.
	 *
	 * @param renderer the renderer to draw to.
	 */
	protected abstract void drawShape(PdfPageRenderer renderer);
	
	/**
	 * Copies all of the state properties to another BaseShape.
	 *
	 * @param destination the destination BaseShape to copy this BaseShape&#39;s
	 * properties to.
	 * @param copyGeometryProperties true to copy position, scale, rotation.
	 */
	public void copyBaseShapePropertiesTo(PdfBaseShape destination,
		boolean copyGeometryProperties)
	{
		destination.clip = clip;
		destination.fillColor = PdfColorFactory.copyOf(fillColor);
		destination.setName(getName());
		destination.outlineColor = PdfColorFactory.copyOf(outlineColor);
		destination.style = new PdfLineStyle(style);
		if (copyGeometryProperties)
		{
			destination.location = new PdfPoint(location);
			destination.rotation = rotation;
			destination.scale = new PdfPoint(scale);
		}
	}
	
	@Override
	public void notifyResourceRenamed(GlobalResources resources,
		PdfResourceClass resourceClass,
		String oldName,
		String newName)
	{
		onResourceRenamed(resources, resourceClass, oldName, newName);
	}
	
	/**
	 * Invoked when one of the resources have been renamed to a new resource.
	 */
	protected void onResourceRenamed(GlobalResources resources,
		PdfResourceClass resourceClass,
		String oldName,
		String newName)
	{
		if (resourceClass == PdfResourceClass.COLORSPACES)
		{
			if (getFillColor() != null)
			{
				if (getFillColor().getColorSpaceResourceName() != null)
				{
					if (getFillColor().getColorSpaceResourceName().equals(oldName))
					{
						getFillColor().setColorSpaceResourceName(newName);
					}
				}
			}
			if (getOutlineColor() != null)
			{
				if (getOutlineColor().getColorSpaceResourceName() != null)
				{
					if (getOutlineColor().getColorSpaceResourceName().equals(oldName))
					{
						getOutlineColor().setColorSpaceResourceName(newName);
					}
				}
			}
		}
	}
	
	@Override
	public Iterable<String> resourcesUsed(GlobalResources resources,
		PdfResourceClass resourceClass)
	{
		return onResourcesRequested(resources, resourceClass);
	}
	
	/**
	 * Returns the color space resources used by the fill and outline colors.
	 */
	protected Iterable<String> onResourcesRequested(
		GlobalResources resources,
		PdfResourceClass resourceClass)
	{
		if (resourceClass == PdfResourceClass.COLORSPACES)
		{
			Iterable<String> fillResource = (getFillColor() != null && getFillColor().
				getColorSpaceResourceName() != null)
				? IterableHelper.<String>single(getFillColor().
				getColorSpaceResourceName())
				: IterableHelper.<String>empty();
			Iterable<String> outlineResource = (getOutlineColor() != null &&
				getOutlineColor().getColorSpaceResourceName() != null)
				? IterableHelper.single(getOutlineColor().
				getColorSpaceResourceName())
				: IterableHelper.<String>empty();
			return IterableHelper.<String>combine(fillResource, outlineResource);
		}
		else
		{
			return IterableHelper.empty();
		}
	}
	
	/**
	 * Gets the name of the item.
	 */
	@Override
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * Sets the name of the item.
	 */
	@Override
	public void setName(String value)
	{
		this.name = value;
	}
	
	/** Reverses the XOR obfuscation of a stored string. */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 102;
					break;
				case 1:
					key = 31;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 123;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * strings
	 */
	private static final String[] messages;
	
	static
	{
		String[] strings = new String[3];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		messages = strings;
	}
}
