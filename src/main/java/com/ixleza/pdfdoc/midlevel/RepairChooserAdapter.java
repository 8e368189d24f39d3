package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.BaseProblem;
import com.ixleza.validation.ProblemList;

class RepairChooserAdapter implements ProblemList.RepairChooser {

    final MLPdfProblemCache.ExtendedRepairChooser chooser;
    final Object target;
    final ProblemRepairOwner owner;

    RepairChooserAdapter(ProblemRepairOwner owner,
                         MLPdfProblemCache.ExtendedRepairChooser chooser,
                         Object target) {
        this.owner = owner;
        this.chooser = chooser;
        this.target = target;
    }

    @Override
    public boolean choose(BaseProblem problem) {
        return chooser.choose(target, problem);
    }

}
