import com.dassault_systemes.enovia.unifiedchange.ecmreport.ECMReport;
import com.dassault_systemes.enovia.unifiedchange.services.ChangeCommonServices;

import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Deferred trigger entry points. Each reads the object id from args[0]. Every method returns 0
 * except notifyUsers, which returns 1 when sending fails.
 */
public class UnifiedChangeCommonDeferredTriggers_mxJPO {

    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * Deferred Trigger : promoteIssueToInWork
     *
     * Promotes Resolving items to In Work if conditions are fulfilled
     *
     * @param context
     * @param args
     * @return
     * @throws Exception
     */
    public int promoteIssueToInWork(Context context, String[] args) throws Exception {
        _log.trace("promoteIssueToInWork  start: {}", args[0]);
        // Any failure is logged at warn level without the exception itself, and the method still
        // returns 0. The END trace only appears on success.
        try {
            ChangeCommonServices service = new ChangeCommonServices();
            service.promoteResolvedItemsToInWorkIfConditionsAreMet(context, args[0]);
            _log.trace("promoteIssueToInWork  END");
        } catch (Exception e) {
            _log.warn("promote Issue to In Work failed for Object : {}", args[0]);
        }
        return 0;
    }

    /**
     * Deferred Trigger : promoteIssueToInApproval
     *
     * Promotes REsolving items from In work to In Approval if conditions are fulfilled
     *
     * @param context
     * @param args
     * @return
     * @throws Exception
     */
    public int promoteIssueToInApproval(Context context, String[] args) throws Exception {
        _log.trace("promoteIssueToInApproval  start: {}", args[0]);
        // Same handling as promoteIssueToInWork: failures are logged at warn level only, and 0 is
        // always returned.
        try {
            ChangeCommonServices service = new ChangeCommonServices();
            service.promoteResolveItemsToInApprovalIfConditionsAreMet(context, args[0]);
            _log.trace("promoteIssueToInApproval  END");
        } catch (Exception e) {
            _log.warn("promote Issue to In Approval failed for Object : {}", args[0]);
        }
        return 0;
    }

    /**
     * Deferred Trigger : sendNotificationIfChangeImplementationComplete
     *
     * For each implemented CR whose implementing changes are all Complete or Cancelled : send the implemented change
     * notification
     *
     * @param context
     * @param args
     * @return
     * @throws Exception
     */
    public int sendNotificationIfChangeImplementationComplete(Context context, String[] args) throws Exception {
        _log.trace("sendNotificationIfChangeImplementationComplete start with objectId: {}", args[0]);
        // A null or empty set means nothing is sent. The end trace is also skipped in that case.
        Set<String> implementedChangeRequests = ChangeCommonServices.retrieveImplementedChangeRequests(context, args[0]);
        if (implementedChangeRequests != null && !implementedChangeRequests.isEmpty()) {
            for (String implementedChangeRequest : implementedChangeRequests) {
                // Each change request gets its own report, so errors found on one never block the
                // notification for another.
                ECMReport report = new ECMReport();
                ChangeCommonServices.checkImplementingChangesCompleteOrCancelledCR(context, implementedChangeRequest, report);
                if (report.errorIsEmpty()) {
                    ChangeCommonServices.sendChangeRequestImplementedChangeNotification(context, implementedChangeRequest);
                }

            }
            _log.trace("sendNotificationIfChangeImplementationComplete end with objectId: {}", args[0]);
        }
        return 0;
    }

    /**
     * Deferred Trigger : notifyUsers
     *
     * Notify Assignees and owner if issue enter mature state
     *
     * @param context
     * @param args
     * @return
     */
    public int notifyUsers(Context context, String[] args) throws Exception {
        _log.trace("notifyUsers start with objectId: {}, currentState: {}, previousState: {}", args[0], args[1], args[2]);
        // args[1] and args[2] are the current and previous states, in that order, as the trace
        // shows.
        ChangeCommonServices service = new ChangeCommonServices();
        try {
            service.sendIssueMaturityNotification(context, args[0], args[1], args[2]);
        } catch (Exception e) {
            // Failures are not logged here. Only this deferred trigger reports them through a
            // return code of 1.
            return 1;
        }
        return 0;
    }

    /**
     * Deferred Trigger: ownershipChangeNotification
     *
     * Sends the ownership change notification when the modified field is the owner
     *
     * @param context
     * @param args
     * @return
     */
    public int ownershipChangeNotification(Context context, String[] args) throws Exception {
        _log.trace("ownershipChangeNotification start with objectId: {} and argument : {} ", args[0], args[1]);
        // Only a change to the owner field, compared case-insensitively, sends a notification. Any
        // other field name returns 0 without doing anything.
        if (!args[1].equalsIgnoreCase("owner")) {
            return 0;
        }
        ChangeCommonServices service = new ChangeCommonServices();
        // The whole argument array is passed on, not just the object id.
        service.sendownershipChangeNotification(context, args);
        return 0;
    }
}
