package com.ixleza.pdfdoc.generating;
// SCRATCH STAND-IN (never committed)
import com.ixleza.pdfdoc.BasePage;
import com.ixleza.pdfdoc.repair.RepairOptions;
import java.util.ArrayList;
import java.util.List;
public class PdfGeneratedDocument {
	private final List<BasePage> pages = new ArrayList<BasePage>();
	private final RepairOptions repairOptions = new RepairOptions();
	public final List<BasePage> getPages() { return pages; }
	public final RepairOptions getRepairOptions() { return repairOptions; }
}
