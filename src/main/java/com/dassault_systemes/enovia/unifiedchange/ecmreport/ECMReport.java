package com.dassault_systemes.enovia.unifiedchange.ecmreport;

import com.dassault_systemes.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.dassault_systemes.enovia.unifiedchange.services.ChangeCommonServices;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * Collects errors found on change objects: the object id and the key of the message in the string resource.
 */
public class ECMReport {

    private final List<String[]> errors = new ArrayList<>();

    public void addError(String objectId, String messageKey) {
        errors.add(new String[] {objectId, messageKey});
    }

    public boolean errorIsEmpty() {
        return errors.isEmpty();
    }

    public int errorSize() {
        return errors.size();
    }

    /**
     * @return the text of each error, formatted for its object, one line each
     */
    public String getReportNotice(Context context) throws Exception {
        List<String> lines = new ArrayList<>();
        for (String[] error : errors) {
            lines.add(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, error[0], PLMJUnifiedChangeConstants.STRING_RESOURCE, error[1]));
        }
        return String.join("\n", lines);
    }
}
