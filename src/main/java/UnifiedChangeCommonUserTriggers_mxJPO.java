import com.dassault_systemes.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.matrixone.apps.domain.util.MqlUtil;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * User trigger checks. A return of 1 comes with a notice carrying the failure message.
 */
public class UnifiedChangeCommonUserTriggers_mxJPO {

    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * Trigger checkFullLicense
     *
     * Checks that full license is allowed for the context user
     *
     * @param context
     * @param args
     * @return
     * @throws Exception
     */
    public int checkFullLicense(Context context, String[] args) throws Exception {
        // args[0] is only used for tracing.
        _log.trace("checkFullLicense start on id : {}", args[0]);
        try {
            PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);

        } catch (Exception e) {
            // The message of any exception becomes the notice, and 1 is returned.
            MqlUtil.mqlCommand(context, "notice $1", new String[] {e.getMessage()});
            return 1;
        }

        return 0;
    }
}
