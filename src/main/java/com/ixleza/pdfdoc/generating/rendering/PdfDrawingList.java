/*
 * A list of renderables that is itself renderable, so lists can nest. Rendering and resource
 * queries are passed on to each element in list order. Elements that also consume resources
 * receive rename notices and report the names they use. Container elements get preRender before
 * their own render and postRender after it, and postRender receives whatever preRender returned.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.internals.reflection.ObjectCasts;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceClass;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfResourceConsumer;

import java.util.ArrayList;
import java.util.List;

public class PdfDrawingList extends ArrayList<PdfRenderable> implements
    PdfRenderable, PdfResourceConsumer
  {
    private static final long serialVersionUID = 1L;

    public void notifyResourceRenamed(GlobalResources gr,
        PdfResourceClass resourceClass, String oldName, String newName)
      {
        for (PdfRenderable element : this)
          {
            // Elements for which the cast gives null are skipped.
            PdfResourceConsumer consumer = ObjectCasts.as(element, PdfResourceConsumer.class);
            if (consumer != null)
              {
                consumer.notifyResourceRenamed(gr, resourceClass, oldName, newName);
              }
          }

      }

    public Iterable<String> resourcesUsed(GlobalResources gr,
        PdfResourceClass resourceClass)
      {
        List<Iterable<String>> results = new ArrayList<Iterable<String>>();
        for (PdfRenderable element : this)
          {
            PdfResourceConsumer consumer = ObjectCasts.as(element, PdfResourceConsumer.class);
            if (consumer != null)
              {
                results.add(consumer.resourcesUsed(gr, resourceClass));
              }
          }

        // The per-element results are flattened into one list without removing duplicates, so a
        // name used by two elements appears twice.
        ArrayList<String> consolidatedList = new ArrayList<String>();
        for (Iterable<String> one : results)
          {
            for (String name : one)
              {
                consolidatedList.add(name);
              }
          }

        return consolidatedList;
      }

    private String name;

    public String getName()
      {
        return name;
      }

    public void setName(String value)
      {
        name = value;
      }


    public void render(PdfPageRenderer page)
      {
        for (PdfRenderable element : this)
          {
            // Null entries may sit in the list and are passed over without drawing.
            if (element == null)
              {
                continue;
              }
            PdfRenderableContainer container = ObjectCasts.as(element, PdfRenderableContainer.class);
            // The value from preRender is held so that postRender can receive it after the element
            // draws, pairing each container's setup with its teardown.
            Object o = container == null ? null : container.preRender(page);
            element.render(page);
            if (container != null)
              {
                container.postRender(page, o);
              }
          }
      }

	/**
	 * Fluid adding of a new item into the list.
	 * @param item the renderable to add to the list
	 * @return the renderable that was added to the list
	 */
	public <T extends PdfRenderable> T addFluid(T item)
	{
	  // Returns the item with its own static type, so a caller can add it and keep configuring it
	  // in one expression.
	  super.add(item);
	  return item;
	}

  }
