package org.jpedal.examples.viewer.utils;

import java.util.Iterator;

import javafx.collections.ObservableSet;
import javafx.print.PageLayout;
import javafx.print.PageOrientation;
import javafx.print.Paper;
import javafx.print.Printer;
import javafx.print.PrinterJob;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Translate;

import javax.print.PrintService;

import org.jpedal.PdfDecoder;
import org.jpedal.PdfDecoderNode;
import org.jpedal.examples.viewer.gui.popups.PrintSettings;
import org.jpedal.examples.viewer.gui.popups.PrintSettingsPanel;
import org.jpedal.exception.PdfException;
import org.jpedal.gui.ViewerGui;
import org.jpedal.utils.Messages;

/**
 * Printing based on JavaFx Printing classes.
 * AWT printing is used to find all possible Printers.
 * JavaFx is then used to perform the printing on the selected Printer.
 */
public class PrintHandler implements PrintAction {

    private PrintSettings settings;

    private PrinterJob printerJob;

    public int copies = 1;

    private boolean ended, aborted;

    private int firstPage = 1, lastPage = 1, pageSide=8;

    private static int activeJobs =0;

    public static boolean logErrors = true;

    private static final String[] messages = new String[] { decode("-\u0003gi\u0001\u0018\u0003.i\u001a\u0009Qhh\u0000\u0013\u00154'"), decode("-\u0015hQ\u001c\u0018\u0006ku%\u000f\u0018`s[;\u0018`n\u0006\u0015\u0014j") };

    /** reverses the XOR scrambling of the message strings */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    public int getCopies() {
        return copies;
    }

    /** create the settings dialog and start a separate Thread to do the printing*/
    @Override
    public void print( PdfDecoder decode_pdf, ViewerGui currentGUI, String printSettingsText, String interText) {

        final String cmd=decode_pdf.getCommand();

        activeJobs++;

        settings = (PrintSettingsPanel)currentGUI.showPrintDialog(listPrinters(printSettingsText), interText);

        Thread thread =new PrintThread(cmd,currentGUI);

            thread.setDaemon(true);
            thread.start();
    }

    /**
     * renders the PDF pages and prints them, using JavaFX
     */
    private void printPage(PdfDecoderNode decode_pdf, ViewerGui currentGUI, int cPage) throws Exception {

        //render the page
        decode_pdf.preparePage(cPage);
        decode_pdf.clearScreen();
        decode_pdf.decodePage(cPage);

        Printer printer = printerJob.getPrinter();
        Iterator<Paper> papers = printer.getPrinterAttributes().getSupportedPapers().iterator();
        Paper fallbackPaper = null;
        Paper preferredPaper = printer.getDefaultPageLayout().getPaper();

        //Select preferred paper size
        double preferredWidth = settings.getPaperSize().getWidth();
        double preferredHeight = settings.getPaperSize().getHeight();

        //use the size of the PDF page instead
        if (settings.usePdfPageSize()) {
            preferredWidth = ((decode_pdf.getPageData().getPageWidth(cPage)) );
            preferredHeight = ( decode_pdf.getPageData().getPageHeight(cPage)) ;
        }

        double currentWidth;
        double currentHeight;

        while (papers.hasNext()) {
            fallbackPaper = papers.next();
            currentWidth = fallbackPaper.getWidth();
            currentHeight = fallbackPaper.getHeight();
            if (Math.abs(preferredWidth - currentWidth) < Math.abs(preferredWidth - preferredPaper.getWidth())
                    && Math.abs(preferredHeight - (currentHeight))  < Math.abs(preferredHeight -(preferredPaper.getHeight())))
                preferredPaper = fallbackPaper;
        }

        //get margins
        float[] margins = ((PrintSettingsPanel) settings).getMargins();

        PageLayout pageLayout = printer.createPageLayout(preferredPaper, PageOrientation.PORTRAIT, margins[0], margins[1], margins[2], margins[3]);


        boolean needsTransforming = false;
        int viewTransforms = decode_pdf.getTransforms().size();
        try{
        if (settings.isAutoRotateAndCenter()) {

            boolean isImageLandscape = decode_pdf.getBoundsInParent().getWidth() > decode_pdf.getBoundsInParent().getHeight();
            boolean isPaperLandscape = preferredPaper.getWidth() > preferredPaper.getHeight();
            needsTransforming = isImageLandscape != isPaperLandscape;
        }

        double rotX = 0;
        double rotY = 0;

        if(settings.isAutoRotateAndCenter()){
            rotX = decode_pdf.getBoundsInParent().getWidth() / 2;
            rotY = decode_pdf.getBoundsInParent().getHeight() / 2;

        }
        if(settings.isAutoRotateAndCenter()) {
                decode_pdf.getTransforms().add(new Translate((pageLayout.getPrintableWidth() - decode_pdf.getBoundsInParent().getWidth()) / 2, (pageLayout.getPrintableHeight() - decode_pdf.getBoundsInParent().getHeight()) / 2));
                if (needsTransforming) {
                    decode_pdf.getTransforms().add(new Rotate(90, rotX, rotY));
                }
            }

        }catch (Exception e){
            throw e;
        }

        printerJob.getJobSettings().setPageLayout(pageLayout);
        if (settings.isPrintReversed()) {
            int tmp = this.lastPage;
            this.lastPage = this.firstPage;
            this.firstPage = tmp;
        }
        try {

            if (this.printerJob != null ) {

                int copies = this.settings.getNumberOfCopies();

                while (copies > 0) {

                    int pg=firstPage;
                    for(;pg!=lastPage;){

                        try {

                            if (pageSide == 8 || (pageSide == 16 && pg % 2 == 1)
                                    || (pageSide == 32 && pg % 2 == 0)) {

                                applyScale(decode_pdf, pageLayout, pg);

                                //render the page
                                decode_pdf.preparePage(pg);
                                decode_pdf.clearScreen();
                                decode_pdf.decodePage(pg);
                                this.printerJob.printPage(decode_pdf);
                            }

                        }catch (Exception e){
                            throw e;
                        }

                        if(settings.isPrintReversed()){
                            pg--;
                        }else{
                            pg++;
                        }
                    }

                    //the loop stops before the last page, so print it here
                    if (pageSide == 8 || (pageSide == 16 && pg % 2 == 1)
                            || (pageSide == 32 && pg % 2 == 0)) {

                        applyScale(decode_pdf, pageLayout, pg);

                        //render the page
                        decode_pdf.preparePage(pg);
                        decode_pdf.clearScreen();
                        decode_pdf.decodePage(pg);
                        this.printerJob.printPage(decode_pdf);
                    }

                    copies--;
                }
                printerJob.endJob();
            }

            try {
                if (!ended) {

                    if (logErrors)
                        currentGUI.showMessageDialog(Messages.getMessage(messages[1]));

                }
            }catch (Exception e){
                throw e;
            }
        }catch (Exception e){
            throw e;
        }finally {
            //the viewer shows the page without the transforms that placed it on the paper
            decode_pdf.getTransforms().remove(viewTransforms, decode_pdf.getTransforms().size());
        }
    }

    /**
     * Apply scaling option to match page to printable area
     * @param decode_pdf decoder holding the page
     * @param pageLayout JavaFx printing layout
     * @param currentPage current page to scale
     */
    private void applyScale(PdfDecoder decode_pdf, PageLayout pageLayout, int currentPage) {

        double scalew = pageLayout.getPrintableWidth() / decode_pdf.getPageData().getScalingWidth(currentPage);
        double scaleh = pageLayout.getPrintableHeight() / decode_pdf.getPageData().getScalingHeight(currentPage);

        double scale = 1.0;
        switch (settings.getPageScaling()) {
            //scale to fit
            case 1:
                scale = scalew < scaleh ? scalew : scaleh;
                break;

            case 2:
                scale = scalew < scaleh ? scalew : scaleh;
                if (scale > 1)
                    scale = 1.0;
                break;
            default:
                break;
        }

        decode_pdf.setPageScale((float) scale, currentPage);

    }

    /**
     * Get a list of all Printers found on OS, uses Java to find all printers
     * @param constraints setting strings to match against
     * @return list of all valid printers
     */
    public static String[] listPrinters(String constraints) {
        int total;

        PrintService[] printServices = java.awt.print.PrinterJob.lookupPrintServices();

        total = printServices.length;

        String[] printerNames = new String[total];

        int validEntries = 0;
        //Filter multiple valid printers
        if (constraints != null) {

            String[] flags = constraints.split(",");

            for (PrintService service : printServices) {

                boolean add = true;

                String printerName = service.getName();

                for (String flag : flags) {
                    if (!flag.contains("*")) {
                        if (printerName.equalsIgnoreCase(flag.toLowerCase()))
                            add = false; //just exclude from list
                    } else if (printerName.contains(flag.replace("*", "").trim())) {
                        add = false; //just exclude from list
                    }
                }

                if (add) {
                    printerNames[validEntries] = printerName;
                    validEntries++;
                }
            }

            String[] safePrinterNames = printerNames;

            printerNames = new String[validEntries];

            System.arraycopy(safePrinterNames,0,printerNames,0,validEntries);

        } else {
            for (int i = 0; i < total; i++)
                printerNames[i] = printServices[i].getName();
        }

        return printerNames;

    }

    public static boolean isPrinting(){
        return activeJobs >0;
    }

    /**
     * Choose a printer using JavaFx print manager
     * @param name printer name
     * @throws PdfException if no matching printer is found
     */
    private void selectPrinter(String name) throws PdfException {

        ObservableSet<Printer> printers = Printer.getAllPrinters();

        boolean foundPrinter=false;

        for(Printer p: printers) {
            if (foundPrinter)
                break;

            if(p!=null && p.getName().contains(name)) {
                printerJob = PrinterJob.createPrinterJob(p);
                foundPrinter=true;
            }

        }
        if(!foundPrinter)
            throw new PdfException(messages[0] +name);


    }

    /** selects the printer and prints the pages chosen in the dialog, away from the viewer's thread */
    private class PrintThread extends Thread {

        private final ViewerGui currentGUI;

        PrintThread(String cmd, ViewerGui currentGUI) {
            super(cmd);
            this.currentGUI = currentGUI;
        }

        @Override
        public void run() {
            try {
                selectPrinter(settings.getPrinter());
                pageSide = settings.getPageSide();
                firstPage = settings.getFirstPage();
                lastPage = settings.getLastPage();
                printPage(currentGUI.getDecoder(), currentGUI, firstPage);
            } catch (Exception e) {
                aborted = true;
                if (logErrors)
                    currentGUI.showMessageDialog(e.getMessage());
            } finally {
                activeJobs--;
            }
        }
    }
}
