/*
 * Renders one template's drawing list into an ordered sequence of streams, then merges the
 * template's imported resources into the appearance stream's resources. The constructor rejects a
 * template already in the chain of parent renderers, so a template cannot nest itself. Rendering
 * flushes the shared page renderer's buffered graphics into memory streams between prebuilt stream
 * contents, so the stream order follows the drawing order.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.io.MemoryImageOutputStream;
import com.ixleza.pdfdoc.PdfErrorHelper;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.generating.exporting.ResourceAggregator;
import com.ixleza.pdfdoc.generating.resourcehandling.templates.PdfTemplateResource;
import com.ixleza.pdfdoc.midlevel.DeferredStreamHolder;
import com.ixleza.pdfdoc.midlevel.AppearanceStream;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;
import com.ixleza.pdfdoc.midlevel.MultiImageInputStream;
import com.ixleza.products.AtalaInternal;

import java.io.IOException;
import java.util.Iterator;

import javax.imageio.stream.ImageInputStream;

@AtalaInternal
public class TemplateRenderer {
   PageContentRenderer context;
   private AppearanceStream resources;
   private PdfTemplateResource templateResource;
   /**
    * Stays null for a top-level renderer; otherwise it links the chain that containsResource
    * walks.
    */
   private TemplateRenderer parent;
   private PdfDocumentWriter document;
   private static final String[] encodedStrings;

   public TemplateRenderer(PdfDocumentWriter document, PageContentRenderer context, AppearanceStream resources, String name, PdfTemplateResource templateResource, TemplateRenderer parent) {
      if (context == null) {
         throw new IllegalArgumentException(encodedStrings[4]);
      } else if (resources == null) {
         throw new IllegalArgumentException(encodedStrings[3]);
      } else if (name == null) {
         throw new IllegalArgumentException(encodedStrings[0]);
      } else if (templateResource == null) {
         throw new IllegalArgumentException(encodedStrings[2]);
      } else if (document == null) {
         throw new IllegalArgumentException(encodedStrings[5]);
      } else {
         if (parent != null) {
            // If A contains B and B contains A, then B's renderer has A's renderer as its parent,
            // so creating a renderer for A under B finds A in the chain and throws.
            if (parent.containsResource(templateResource)) {
               throw new PdfException(encodedStrings[1] + name + "");
            }

            this.parent = parent;
         }

         this.context = context;
         this.resources = resources;
         this.templateResource = templateResource;
         this.document = document;
      }
   }

   private boolean containsResource(PdfTemplateResource resource) {
      // Compares by reference, so an equal but distinct resource object does not count as a
      // repeat; the walk ends at the renderer with no parent.
      if (resource == this.templateResource) {
         return true;
      } else {
         return this.parent == null ? false : this.parent.containsResource(resource);
      }
   }

   public ImageInputStream render() {
      MultiImageInputStream streams = new MultiImageInputStream();
      renderTree(this.context, this.templateResource.getTemplate().getDrawingList(), streams);
      // Runs only after the whole drawing list has been walked.
      new ResourceAggregator(this.document, this.resources.getResources(), this.templateResource.getTemplate().getImportResourceInfo()).aggregate(this.context);
      return streams;
   }

   private static void renderTree(PageContentRenderer context, PdfRenderable renderable, MultiImageInputStream streams) {
      Iterable children = null;
      // Anything iterable is treated as a group; a group that is not a PdfRenderableContainer
      // still renders its children, but without preRender and postRender.
      children = (renderable instanceof Iterable ? (Iterable)renderable : null);
      if (children != null) {
         PdfRenderableContainer container = ObjectCasts.as(renderable, PdfRenderableContainer.class);
         Object state = null;
         if (container != null) {
            // The returned value is held here and handed back to the same container's postRender
            // after its children finish.
            state = container.preRender(context);
         }

         Iterator childIterator = children.iterator();

         while(childIterator.hasNext()) {
            PdfRenderable child = (PdfRenderable)childIterator.next();
            renderTree(context, child, streams);
         }

         if (container != null) {
            container.postRender(context, state);
         }

         // Flushes what the group and its children drew so it lands in the list before anything
         // drawn later.
         captureStream(context.getGraphics(), streams);
      } else {
         StreamDrawing streamDrawing = ObjectCasts.as(renderable, StreamDrawing.class);
         if (streamDrawing != null) {
            // Pending graphics are captured first so that earlier drawing stays ahead of this
            // prebuilt content.
            captureStream(context.getGraphics(), streams);

            try {
               streams.getStreams().add(streamDrawing.getContent().acquire());
            } catch (IOException ioex) {
               PdfErrorHelper.exception(ioex);
            }
         } else {
            // A plain leaf draws into the context's graphics buffer and reaches the list only at
            // the next capture.
            renderable.render(context);
         }
      }

   }

   private static void captureStream(DeferredStreamHolder state, MultiImageInputStream streams) {
      try {
         MemoryImageOutputStream mos = new MemoryImageOutputStream();
         state.internalToStream(mos);
         streams.getStreams().add(mos);
         // Rewinds after writing so a later reader starts at the first byte.
         mos.seek(0L);
         // Clearing keeps the next capture from repeating content already added.
         state.clear();
      } catch (IOException ioex) {
         PdfErrorHelper.exception(ioex);
      }

   }

   static {
      // Messages are kept XOR-masked and unmasked once when the class loads.
      String[] masked = new String[] { "", "", "", "", "", "" };
      String[] decoded = new String[6];

      for (int index = 0; index < masked.length; index++) {
         char[] chars = masked[index].toCharArray();
         int position = 0;

         while (position < chars.length) {
            int key;
            // The key repeats every five characters: position 7 gives 7 % 5 = 2 and key 121, and
            // position 10 restarts at 99.
            switch(position % 5) {
            case 0:
               key = 99;
               break;
            case 1:
               key = 98;
               break;
            case 2:
               key = 121;
               break;
            case 3:
               key = 77;
               break;
            default:
               key = 74;
            }

            chars[position] = (char)(chars[position] ^ key);
            ++position;
         }

         decoded[index] = (new String(chars)).intern();
      }

      encodedStrings = decoded;
   }
}
