package com.ixleza.pdfdoc.generating.rendering;

import com.ixleza.pdfdoc.BasePage;
import com.ixleza.pdfdoc.generating.PdfGeneratedDocument;

import java.util.Collection;

import javax.swing.event.EventListenerList;

public abstract class DocumentRenderer
  {
    private EventListenerList listeners = new EventListenerList();

    protected void fireDocumentProgress(RenderProgressEvent e)
      {
    	Object[] listeners = this.listeners.getListenerList();
    	for (int i = listeners.length - 2; i >= 0; i -= 2)
    	  {
          if (listeners[i] == RenderProgressEventListener.class)
            ((RenderProgressEventListener) listeners[i + 1]).renderProgressOccurred(e);
    	  }
      }

	/**
	 * Register a listener to receive events from this DocumentRenderer about
	 * the progress of the generation
	 * @param listener The listener to register.
	 */
 public final void addDocumentProgressListener(RenderProgressEventListener listener)
     {
       listeners.add(RenderProgressEventListener.class, listener);
     }

    /**
     * Remove a listener to receive events from this DocumentRenderer about
     * the progress of the generation
     * @param listener The listener to remove.
     */
    public final void removeDocumentProgressListener(RenderProgressEventListener listener)
      {
        listeners.remove(RenderProgressEventListener.class, listener);
      }

    /*
     * Flag indicating if an error occurred during document generation
     */
    private boolean errorOccurred;
    /*
     * Gets the error occurred flag
     */
    protected final boolean getErrorOccurred() { return errorOccurred; }
    /*
     * Sets the error occurred flag
     */
    protected final void setErrorOccurred(boolean e) { errorOccurred = e; }

    private int pageCount = 0;
    private int pageIndex = 0;

    /**
     * Fire the first event about document generation progress.
     */
    private void startDocument(PdfGeneratedDocument doc)
      {
        setErrorOccurred(false);
        fireDocumentProgress(new RenderProgressEvent(this, pageIndex, pageCount, messages[0]));
        llBeginDoc(doc);
      }

    /**
     * Fire the final event about document generation progress.
     */
    private void finishDocument(PdfGeneratedDocument doc)
      {
        fireDocumentProgress(new RenderProgressEvent(this, pageCount, pageCount, messages[4]));
        llEndDoc(doc);
      }

    /**
     * Render the given document.
     */
    public void render(PdfGeneratedDocument doc)
      {
        render(doc, doc.getPages());
      }

    /**
     * Render the given document.
     */
    public void render(PdfGeneratedDocument doc, Collection<BasePage> pages)
      {
        try
          {
            pageCount = pages.size();
            pageIndex = 0;
            if (pageCount == 0)
              {
                setErrorOccurred(false);
                fireDocumentProgress(new RenderProgressEvent(this, 1, 1, messages[3]));
                return;
              }
            startDocument(doc);
            try
              {
                for (BasePage page : pages)
                  {
                    renderPage(doc, page);
                    pageIndex++;
                  }
              }
            catch (RuntimeException e)
              { setErrorOccurred(true); throw e; }
            finally
              {
                finishDocument(doc);
              }
          }
        catch (RuntimeException e)
          {
            throw e;
          }
      }

    private void renderPage(PdfGeneratedDocument doc, BasePage page)
      {
        startPage(doc, page);
        PdfPageRenderer renderer = makePageRenderer(doc, page);
        generatePage(doc, page, renderer);
        finishPage(doc, page);
      }

    private void finishPage(PdfGeneratedDocument doc, BasePage page)
      {
        fireDocumentProgress(new RenderProgressEvent(this, pageIndex, pageCount,
        		messages[6] + pageIndex + messages[5]));
        llEndPage(doc, page);
      }
    protected void llEndPage(PdfGeneratedDocument doc, BasePage page)
     { }

    private void startPage(PdfGeneratedDocument doc, BasePage page)
      {
        int index = doc.getPages().indexOf(page);
        fireDocumentProgress(new RenderProgressEvent(this, index, doc.getPages().size(),
        		messages[1] + index + messages[2]));
        llBeginPage(doc, page);
      }

    protected abstract PdfPageRenderer makePageRenderer(PdfGeneratedDocument doc, BasePage page);

     protected void llBeginPage(PdfGeneratedDocument doc, BasePage page)
       { }

    private void generatePage(PdfGeneratedDocument doc, BasePage page, PdfPageRenderer pageRenderer)
      {
        llGenerate(doc, page, pageRenderer);
      }

    /**
	 * Override this method to do any preprocessing on a new document
	 * @param doc the document that is about to be generated
	 */
	protected void llBeginDoc(PdfGeneratedDocument doc)
	{}

	/**
	 * Override this method to do the meat of the page generation.
	 * @param doc the document that is about to be generated
	 * @param page the page that we are about to generate
	 * @param renderer the renderer for that page
	 */
	protected void llGenerate(PdfGeneratedDocument doc, BasePage page, PdfPageRenderer renderer)
	{}

	/**
	 * Override this method to do any close out of the document
	 * @param doc the document that has just been generated.
	 */
	protected void llEndDoc(PdfGeneratedDocument doc)
	{}
    /*
     * Messages
     */
    /**
     * Strings used for generating messages
     */
    private static final String[] messages =
    {
        unscramble(""), //$NON-NLS-1$
        unscramble(""), //$NON-NLS-1$
        unscramble(""), //$NON-NLS-1$
        unscramble(""), //$NON-NLS-1$
        unscramble(""), //$NON-NLS-1$
        unscramble(""), //$NON-NLS-1$
        unscramble("") //$NON-NLS-1$
    };

    /*
     * Reverses the XOR scrambling of the message strings
     */
    private static String unscramble(String text)
      {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
          {
            int key;
            switch (i % 5)
              {
                case 0:
                  key = 15;
                  break;
                case 1:
                  key = 102;
                  break;
                case 2:
                  key = 63;
                  break;
                case 3:
                  key = 9;
                  break;
                default:
                  key = 89;
                  break;
              }
            chars[i] = (char) (chars[i] ^ key);
          }
        return new String(chars).intern();
      }
  }
