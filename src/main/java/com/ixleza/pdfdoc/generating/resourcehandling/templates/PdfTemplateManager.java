/*
 * Keeps the document-wide table of templates, each a DrawingTemplate wrapped in a
 * PdfTemplateResource, and lets the base manager merge duplicate entries through resourcesMatch.
 * Two templates count as equal when kind, transparency flags, bounds, colour space, ICC resource
 * name and drawing list all agree; the drawing lists are compared as Java-serialized bytes. The
 * static import routines run the other way: fromMLPdfForm turns a form XObject from an existing
 * PDF into a new DrawingTemplate. That path reads the bounds and transparency group, then imports
 * fonts, colour spaces, images and nested templates through one shared ImportedObjectManager
 * before bringing in the content stream.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.templates;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.importing.PdfImporter;
import com.ixleza.pdfdoc.generating.rendering.OriginalPageSourceInformation;
import com.ixleza.pdfdoc.generating.rendering.PdfDrawingList;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.ImportedObjectManager;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceManager;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.generating.templates.TemplateColorSpaceKind;
import com.ixleza.pdfdoc.generating.templates.TemplateKind;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.midlevel.AppearanceStream;
import com.ixleza.pdfdoc.midlevel.ColorSpaceDescriptor;
import com.ixleza.pdfdoc.midlevel.IccBasedColorSpace;
import com.ixleza.pdfdoc.midlevel.PdfDictionary2;
import com.ixleza.pdfdoc.midlevel.PdfDocument2;
import com.ixleza.pdfdoc.midlevel.PdfStream;
import com.ixleza.products.AtalaInternal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.EnumSet;

/**
 * Class that manages global templates for a PDF document.
 */
 public class PdfTemplateManager extends PdfResourceManager<PdfTemplateResource> {

    /**
     * Decoded once by the static block below; slot 0 goes to the base constructor, slot 1 is the
     * ICC resource name given to imported forms, slot 2 is an error prefix and slot 3 is the group
     * subtype looked for on import.
     */
    private static final String[] texts;

    // Decodes the class's stored texts.
    static {
        // Same scheme as the other managers: one literal per pass, one slot per literal, filled in
        // order 0 to 3.
        String[] decoded = new String[4];
        String[] target = decoded;
        int slot = 0;
        String encoded = "^6hGGk'`";
        int nextStep = -1;
        decode: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        // Five position keys used in turn, picked by position modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 10;
                                break;
                            case 1:
                                key = 83;
                                break;
                            case 2:
                                key = 5;
                                break;
                            case 3:
                                key = 55;
                                break;
                            default:
                                key = 43;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    // The step chain gives the literal for the next slot; slot 3 gets the second
                    // non-empty literal, and step 2 stores it and publishes the array.
                    switch (step) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "^!dYXz2wREi*";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            texts = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Creates a PdfTemplateManager.
     */
    public PdfTemplateManager() {
        // The first decoded text is handed to the base resource manager.
        super(texts[0]);
    }

    /**
     * Gets the resource class this corresponds to.  
     * INTERNAL: Should not be invoked by customer code.
     */
    @Override
    protected PdfResourceClass getResourceClass() {
        // Marks this manager as the one for the TEMPLATES resource class.
        return PdfResourceClass.TEMPLATES;
    }

    /**
     * Determines whether two global resources match.
     * INTERNAL: Should not be invoked by customer code.
     */
     @Override
     protected boolean resourcesMatch(PdfTemplateResource globalResource,
             PdfTemplateResource otherGlobalResource) {
         // Two resources match exactly when their wrapped templates match; the wrappers themselves
         // are not compared.
         return templatesMatch (globalResource.getTemplate(), otherGlobalResource.getTemplate());
     }

     /**
      * Adds an entry for a template and returns the name of the resource that can be used to access it.
      * @param drawingTemplate - drawing template object
      * @return the name of the resource for the template
      */
     public String add(DrawingTemplate drawingTemplate) {
         // Wraps the template and lets the base manager choose and return the resource name.
         return this.add(new PdfTemplateResource(drawingTemplate));
     }

     /**
      * Adds an entry for a template with the specified resource name.
      * @param resourceName - name for the template resource
      * @param drawingTemplate - drawing template object
      */
     public void add(String resourceName, DrawingTemplate drawingTemplate) {
         // Wraps the template and stores it under the name the caller gives.
         this.add(resourceName, new PdfTemplateResource(drawingTemplate));
     }

     /**
      * Cheap checks come first and the drawing-list serialization comes last, so most non-matching
      * templates are rejected before any bytes are produced.
      */
     private static boolean templatesMatch (DrawingTemplate drawingTemplate, DrawingTemplate otherDrawingTemplate) {
         if (drawingTemplate == otherDrawingTemplate)
             return true;

         if (! drawingTemplate.getKind().equals(otherDrawingTemplate.getKind()))
             return false;

         // The isolated and knockout flags only count when the kind includes TRANSPARENCY; for
         // other kinds they may differ and the templates can still match.
         if (drawingTemplate.getKind().contains(TemplateKind.TRANSPARENCY))
         {
             if (drawingTemplate.getTransparencyIsIsolated() != otherDrawingTemplate.getTransparencyIsIsolated())
                 return false;

             if (drawingTemplate.getTransparencyIsKnockout() != otherDrawingTemplate.getTransparencyIsKnockout())
                 return false;
         }

         // Bounds are compared with equals, so two templates whose bounds differ in any value
         // never match.
         if (! drawingTemplate.getBounds().equals(otherDrawingTemplate.getBounds()))
             return false;

         if (drawingTemplate.getColorSpace() != otherDrawingTemplate.getColorSpace())
             return false;

         // For ICC templates the resource names must also be equal; other colour spaces need no
         // more checks.
         if (! iccSpacesMatch (drawingTemplate, otherDrawingTemplate))
             return false;

         return drawingListsMatch (drawingTemplate.getDrawingList(), otherDrawingTemplate.getDrawingList());
     }

     private static boolean iccSpacesMatch(
             DrawingTemplate drawingTemplate,
             DrawingTemplate otherDrawingTemplate) {
         // Repeats the colour space test so this method gives the right answer on its own, not
         // only after templatesMatch.
         if (drawingTemplate.getColorSpace() != otherDrawingTemplate.getColorSpace())
             return false;

         if (drawingTemplate.getColorSpace() != TemplateColorSpaceKind.ICC)
             return true;

         // Names are compared with equals on the first template's name, so for ICC templates that
         // name is expected to be set.
         if (! drawingTemplate.getICCResourceName().equals(otherDrawingTemplate.getICCResourceName()))
             return false;

         return true;
     }

     private static boolean drawingListsMatch(PdfDrawingList drawingList,
             PdfDrawingList otherDrawingList) {
         // The same list object always matches, even if it could not be serialized.
         if (drawingList == otherDrawingList)
             return true;

         // Lists of different size are rejected before serializing either one.
         if (drawingList.size() != otherDrawingList.size())
             return false;

         byte[] bytes = serialize (drawingList);
         byte[] otherBytes = serialize(otherDrawingList);

         // An empty byte array means serialization failed, so two different lists that cannot be
         // serialized never count as equal.
         return bytes.length > 0 && Arrays.equals(bytes, otherBytes);
     }

     /**
      * Writes the object with standard Java serialization into memory and returns the bytes; any
      * IOException, including NotSerializableException for an unserializable element, gives an
      * empty array.
      */
     private static byte[] serialize (Object obj)
     {
         ByteArrayOutputStream outStream = new ByteArrayOutputStream();

         ObjectOutput out = null;
         try {
             out = new ObjectOutputStream(outStream);   
             out.writeObject(obj);
             // The bytes are read while the streams are still open; closing happens later in the
             // finally block.
             byte[] returnBytes = outStream.toByteArray();
             return returnBytes;
           } catch (IOException e) {
             return new byte[0];
           }
           finally {
             // Both streams are closed on every path, and close failures are ignored so they
             // cannot replace the result.
             try {
               if (out != null)
               {
                 out.close();
               }
             } catch (IOException ex) {
               // ignore close exception
             }
             try {
               outStream.close();
             } catch (IOException ex) {
               // ignore close exception
             }
           }
     }

     // *******************************************************************
     //
     //             Import-specific routines, not part of API
     //
     // *******************************************************************

     /**
      * Creates a PdfTemplate from MLPdfForm.  This includes importing embedded resources.
      * INTERNAL: Should not be invoked by customer code.
      */
     @AtalaInternal
     public static PdfTemplateResource fromMLPdfForm (PdfDocument2 pdfDocument2,
             AppearanceStream mlPdfForm, GlobalResources globalResources) {
         // Entry point for import; the resource only wraps the template and is not added to any
         // manager here.
         DrawingTemplate template = buildTemplate (pdfDocument2, mlPdfForm, globalResources);
         PdfTemplateResource templateResource = new PdfTemplateResource(template);
         return templateResource;
     }

     private static DrawingTemplate buildTemplate (PdfDocument2 pdfDocument2, AppearanceStream mlPdfForm, GlobalResources globalResources) {
         // One ImportedObjectManager serves all four import calls below, so objects they share are
         // tracked in a single place.
         ImportedObjectManager imported = new ImportedObjectManager();
         // The form's BBox gives the template bounds; for example BBox min 0,0 with width 200 and
         // height 100 gives bounds 0, 0, 200, 100.
         DrawingTemplate drawingTemplate = new DrawingTemplate(new PdfBounds(
                 mlPdfForm.getBBox().getMinX(), 
                 mlPdfForm.getBBox().getMinY(), 
                 mlPdfForm.getBBox().getWidth(), 
                 mlPdfForm.getBBox().getHeight()));
         // The source document's stream, passwords and repair options are kept so the import can
         // reopen the original data; the page argument is fixed at -1.
         drawingTemplate.getImportResourceInfo().setPageSource(new OriginalPageSourceInformation( 
                 pdfDocument2.getStream(),
                 -1, 
                 pdfDocument2.getUserPassword(), 
                 pdfDocument2.getOwnerPassword(),
                 pdfDocument2.getRepairOptions()));
         // The form itself supplies the resources that the imports read from.
         drawingTemplate.getImportResourceInfo().setResourceProvider(mlPdfForm);

         if (mlPdfForm.getGroup() != null)
         {
             // Only a group whose subtype equals the stored text makes the template a transparency
             // template; any other group is ignored.
             if (mlPdfForm.getGroup().getS().equals(texts[3]))
             {
                 drawingTemplate.setKind( EnumSet.of(TemplateKind.TRANSPARENCY));
                 drawingTemplate.setTransparencyIsIsolated( mlPdfForm.getGroup().getI() );
                 drawingTemplate.setTransparencyIsKnockout( mlPdfForm.getGroup().getK() );

                 applyGroupColorSpace (drawingTemplate, mlPdfForm, globalResources);
             }
         }

         // Fonts, colour spaces, images and nested templates are imported in that order, all from
         // the form's resource dictionary.
         PdfImporter.importFonts(drawingTemplate.getImportResourceInfo(), drawingTemplate.getHiddenImportedFonts(), pdfDocument2, imported, mlPdfForm.getResources(), globalResources);
         PdfImporter.importColorspaces(drawingTemplate.getImportResourceInfo(), pdfDocument2, imported, mlPdfForm.getResources(),globalResources);
         PdfImporter.importImages(drawingTemplate.getImportResourceInfo(), pdfDocument2, imported, mlPdfForm.getResources(),globalResources);
         PdfImporter.importTemplates(drawingTemplate.getImportResourceInfo(), pdfDocument2, imported, mlPdfForm.getResources(),globalResources);
         // Rebuilding the content stream is tried first, and the raw XObject content is imported
         // only when that returns false.
         if (!PdfImporter.reconstituteXObjectContentStream(drawingTemplate, pdfDocument2, mlPdfForm, globalResources))
             PdfImporter.importXObjectContentStream(drawingTemplate, pdfDocument2, mlPdfForm);

         return drawingTemplate;
     }

    /**
     * Copies the group colour space to the template: an array form becomes an ICC space registered
     * in the global resources, and a plain name is mapped to a kind.
     */
    private static void applyGroupColorSpace (DrawingTemplate drawingTemplate, AppearanceStream mlPdfForm, GlobalResources globalResources)
    {
        if (mlPdfForm.getGroup().getCSArray() != null)
        {
            drawingTemplate.setColorSpace( TemplateColorSpaceKind.ICC  );
            // The name is one fixed text, so every form imported with a CS array gets the same ICC
            // resource name.
            drawingTemplate.setICCResourceName( texts[1] );

            // Element 1 of the colour space array holds the base space, such as the ICC profile
            // stream.
            Object baseColorSpace = mlPdfForm.getGroup().getCSArray().get(1);
            // A bare stream is wrapped in a new IccBasedColorSpace built from its dictionary; an
            // object that is already an IccBasedColorSpace is used as it is.
            if (baseColorSpace instanceof PdfStream && ! (baseColorSpace instanceof IccBasedColorSpace))
            {
                IccBasedColorSpace iccColorSpace = new IccBasedColorSpace();
                iccColorSpace.initializeFromPdfDictionary((PdfDictionary2) ObjectCasts.as(baseColorSpace, PdfStream.class));
                baseColorSpace = iccColorSpace;
            }

            ColorSpaceDescriptor newColorSpace = ObjectCasts.as(baseColorSpace, ColorSpaceDescriptor.class);

            // Anything that is not a ColorSpaceDescriptor is rejected, and the message names the
            // class of the array element.
            if (newColorSpace == null)
                throw new PdfException(texts[2] + mlPdfForm.getGroup().getCSArray().get(1).getClass().getName());

            // The space is registered in the global resources under the template's ICC resource
            // name so output can look it up by that name.
            PdfImporter.reconstituteBaseColorSpace (globalResources, drawingTemplate.getICCResourceName(), newColorSpace);
        }
        else
        {
            // Without an array, the group's named colour space is converted straight to a template
            // colour space kind.
            drawingTemplate.setColorSpace(TemplateColorSpaceKind.fromMLColorSpace(mlPdfForm.getGroup().getCS()));
        }
    }
 }
