/*
 * Records which generated page stands in for which original page, together with an index, in
 * creation order. createSubstitute builds a new page from PdfDefaultPages.letter(), stores the
 * pairing and returns that page. getSubstitute finds it again by reference. getIndexes lists the
 * indexes in the order the substitutes were created.
 */
package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.BasePage;
import com.ixleza.pdfdoc.generating.PdfDefaultPages;
import com.ixleza.pdfdoc.generating.PdfGeneratedPage;

import java.util.ArrayList;
import java.util.List;

public class PageSubstitutionManager
  {
    ArrayList<PageSubstitution> substitutes;

    public PageSubstitutionManager()
      {
        substitutes = new ArrayList<PageSubstitution>();
      }

    public PdfGeneratedPage createSubstitute(int index, BasePage original)
      {
        PdfGeneratedPage sub = PdfDefaultPages.letter();

        PageSubstitution replacement = new PageSubstitution(this, original, sub, index);
        substitutes.add(replacement);

        return replacement.getSubstitute();
      }

    public PdfGeneratedPage getSubstitute(BasePage original)
      {
        // The search runs from newest to oldest, so when an original was substituted twice the
        // later substitute is returned. Matching uses ==, and null means there was no match.
        for (int i = substitutes.size() - 1; i >= 0; i--)
          {
            PageSubstitution sub = substitutes.get(i);
            if (sub.getOriginal() == original)
              return sub.getSubstitute();
          }
        return null;
      }

    public List<Integer> getIndexes()
      {
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        for (PageSubstitution sub : substitutes)
          indexes.add(sub.getIndex());
        return indexes;
      }
  }
