package com.ixleza.pdfdoc.generating.templates;

import com.ixleza.pdfdoc.generating.importing.PdfImportContext;
import com.ixleza.pdfdoc.generating.rendering.PdfDrawingList;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfTransform;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Drawing that is written once (as a form XObject) and placed any number of times: its shapes, its bounds,
 * and, for a transparency group, the group's colour space and flags.
 */
public class DrawingTemplate {
	private PdfBounds bounds;
	/**
	 * Created once with the template; shapes are added through the returned list.
	 */
	private final PdfDrawingList drawingList = new PdfDrawingList();
	/**
	 * Stored by reference, so later changes to a set passed to setKind change this template. An
	 * empty set means no group kind.
	 */
	private EnumSet<TemplateKind> kind = EnumSet.noneOf(TemplateKind.class);
	/**
	 * RGB unless set.
	 */
	private TemplateColorSpaceKind colorSpace = TemplateColorSpaceKind.RGB;
	private String iccResourceName;
	private boolean transparencyIsIsolated;
	private boolean transparencyIsKnockout;
	/**
	 * Starts as identity and is never replaced; change it through its matrix array or concat.
	 */
	private final PdfTransform transformationMatrix = PdfTransform.identity();
	private final PdfImportContext importResourceInfo = new PdfImportContext();
	/**
	 * Returned directly; callers add names to it.
	 */
	private final List<String> hiddenImportedFonts = new ArrayList<String>();

	public DrawingTemplate(PdfBounds bounds) {
		setBounds(bounds);
	}

	public final PdfBounds getBounds() {
		return bounds;
	}

	/**
	 * Also guards the constructor, so a template never has null bounds.
	 */
	public final void setBounds(PdfBounds value) {
		if (value == null)
			throw new IllegalArgumentException("bounds");
		bounds = value;
	}

	public final PdfDrawingList getDrawingList() {
		return drawingList;
	}

	public final EnumSet<TemplateKind> getKind() {
		return kind;
	}

	public final void setKind(EnumSet<TemplateKind> value) {
		kind = value;
	}

	public final TemplateColorSpaceKind getColorSpace() {
		return colorSpace;
	}

	public final void setColorSpace(TemplateColorSpaceKind value) {
		colorSpace = value;
	}

	/**
	 * The global colour space resource of an ICC group colour space.
	 */
	public final String getICCResourceName() {
		return iccResourceName;
	}

	public final void setICCResourceName(String value) {
		iccResourceName = value;
	}

	public final boolean getTransparencyIsIsolated() {
		return transparencyIsIsolated;
	}

	public final void setTransparencyIsIsolated(boolean value) {
		transparencyIsIsolated = value;
	}

	public final boolean getTransparencyIsKnockout() {
		return transparencyIsKnockout;
	}

	public final void setTransparencyIsKnockout(boolean value) {
		transparencyIsKnockout = value;
	}

	/**
	 * The form matrix, from the template's space to the space it is placed in.
	 */
	public final PdfTransform getTransformationMatrix() {
		return transformationMatrix;
	}

	/**
	 * Where an imported template's resources came from.
	 */
	public final PdfImportContext getImportResourceInfo() {
		return importResourceInfo;
	}

	/**
	 * Names of imported fonts that the template's content uses but its resources do not list.
	 */
	public final List<String> getHiddenImportedFonts() {
		return hiddenImportedFonts;
	}
}
