/*
 * Decides whether an issue may change state from the states of its resolving items, and promotes
 * issues when a change to one item allows it. It also checks change requests and their
 * implementing changes into an ECMReport, and mails owners and connected persons. Every read goes
 * through select on one object id, with relationship admin names from PLMJUnifiedChangeUtils
 * placed into from[...] or to[...] expressions. promoteIssues reuses isTransitionAllowed and
 * catches its three rule exceptions, so a refused issue simply keeps its state. Texts come from
 * format, which passes the object's type and name as {0} and {1}, followed by any extra arguments.
 */
package com.dassault_systemes.enovia.unifiedchange.services;

import static com.dassault_systemes.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants.*;

import com.dassault_systemes.enovia.unifiedchange.ecmreport.ECMReport;
import com.dassault_systemes.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemNotClosed;
import com.dassault_systemes.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemNotInWork;
import com.dassault_systemes.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemPassedInWork;
import com.dassault_systemes.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.matrixone.apps.domain.util.MqlUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * The rules of issue transitions, the deferred promotions of issues, the change request checks and the notifications.
 */
public class ChangeCommonServices {

    /**
     * Throws when the resolving items of the issue forbid the move from fromState to toState: a demote while one
     * has reached In Work, a promote to In Work before all have, a promote to In Approval or later before all are
     * Complete or Cancelled. States are ordered by the issue's policy.
     */
    public void isTransitionAllowed(Context context, String issueId, String fromState, String toState) throws Exception {
        // The issue's states in policy order. indexOf gives -1 for a name not in this list, so the
        // comparisons below rest on both names being states of the issue's policy.
        StringList states = select(context, issueId, "state").getSelectDataList("state");
        int from = states.indexOf(fromState);
        int to = states.indexOf(toState);
        String itemsSelect = "from[" + PLMJUnifiedChangeUtils.getRel_ResolvingItem(context) + "].to.id";
        boolean anyInWork = false;
        boolean allInWork = true;
        boolean allClosed = true;
        // With no resolving items, anyInWork stays false and both all-flags stay true, so every
        // transition is allowed.
        for (String itemId : select(context, issueId, itemsSelect).getSelectDataList(itemsSelect)) {
            BusinessObjectWithSelect item = select(context, itemId, "current", "state");
            String current = item.getSelectData("current");
            StringList itemStates = item.getSelectDataList("state");
            // Position is measured in the item's own policy. For example, with states Draft, In
            // Work, In Approval and current In Approval, 2 >= 1, so the item counts as in work.
            boolean inWork = itemStates.indexOf(current) >= itemStates.indexOf(STATE_IN_WORK);
            anyInWork |= inWork;
            allInWork &= inWork;
            allClosed &= isClosed(current);
        }
        // A lower index is a demote, and one item at or past In Work is enough to refuse it.
        if (to < from) {
            if (anyInWork) {
                throw new ChangeCommonResolvingItemPassedInWork(issueId);
            }
        } else if (toState.equals(STATE_IN_WORK)) {
            if (!allInWork) {
                throw new ChangeCommonResolvingItemNotInWork(issueId);
            }
        } else if (to >= states.indexOf(STATE_IN_APPROVAL) && !allClosed) {
            throw new ChangeCommonResolvingItemNotClosed(issueId);
        }
    }

    /**
     * @return the bundle's text for the key, with {0} the object's type and {1} its name
     */
    public static String getFormattedNoticeFromChangeObjectId(Context context, String objectId, String bundleName, String key) throws Exception {
        // Passes no extra arguments, so only {0} and {1} in the message are filled.
        return format(context, objectId, bundleName, key);
    }

    /**
     * Called for one resolving item: each issue it resolves that stands in Draft is promoted once,
     * if the rules allow.
     */
    public void promoteResolvedItemsToInWorkIfConditionsAreMet(Context context, String resolvingItemId) throws Exception {
        promoteIssues(context, resolvingItemId, STATE_DRAFT, STATE_IN_WORK);
    }

    public void promoteResolveItemsToInApprovalIfConditionsAreMet(Context context, String resolvingItemId) throws Exception {
        promoteIssues(context, resolvingItemId, STATE_IN_WORK, STATE_IN_APPROVAL);
    }

    /**
     * Here the change is the to side of ImplementingChange. The LinkedHashSet drops repeated ids
     * and keeps the order of the select.
     */
    public static Set<String> retrieveImplementedChangeRequests(Context context, String changeId) throws Exception {
        String requestsSelect = "to[" + PLMJUnifiedChangeUtils.getRel_ImplementingChange(context) + "].from.id";
        return new LinkedHashSet<>(select(context, changeId, requestsSelect).getSelectDataList(requestsSelect));
    }

    /**
     * Adds to the report an error for each implementing change of the change request that is neither Complete nor
     * Cancelled.
     */
    public static void checkImplementingChangesCompleteOrCancelledCR(Context context, String changeRequestId, ECMReport report) throws Exception {
        // Ids and states are read in one select, so position i of both lists refers to the same
        // change.
        String changes = "from[" + PLMJUnifiedChangeUtils.getRel_ImplementingChange(context) + "].to.";
        BusinessObjectWithSelect changeRequest = select(context, changeRequestId, changes + "id", changes + "current");
        StringList ids = changeRequest.getSelectDataList(changes + "id");
        StringList currents = changeRequest.getSelectDataList(changes + "current");
        for (int i = 0; i < ids.size(); i++) {
            if (!isClosed(currents.get(i))) {
                // The error carries the change's id, not the request's, so the notice names the
                // open change.
                report.addError(ids.get(i), "UnifiedChangeCommon.Notice.ImplementingChangeNotCompleteOrCancelled");
            }
        }
    }

    public static void sendChangeRequestImplementedChangeNotification(Context context, String changeRequestId) throws Exception {
        notifyOwnerAnd(context, changeRequestId, PLMJUnifiedChangeUtils.getRel_Follower(context), "UnifiedChangeCommon.Mail.ChangeRequestImplemented");
    }

    public static void checkImplementedChangeRequestApproved(Context context, String changeRequestId, ECMReport report) throws Exception {
        // Only the exact state Approved passes; any later state is reported too.
        if (!select(context, changeRequestId, "current").getSelectData("current").equals(STATE_APPROVED)) {
            report.addError(changeRequestId, "UnifiedChangeCommon.Notice.ChangeRequestNotApproved");
        }
    }

    /**
     * currentState becomes {2} and previousState becomes {3} in the message.
     */
    public void sendIssueMaturityNotification(Context context, String issueId, String currentState, String previousState) throws Exception {
        notifyOwnerAnd(context, issueId, PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context), "UnifiedChangeCommon.Mail.IssueMaturity",
                currentState, previousState);
    }

    /**
     * Mails the new owner, args[2], that the object args[0] is now theirs.
     */
    public void sendownershipChangeNotification(Context context, String[] args) throws Exception {
        // args[1] is not read here. The text is built for the object in args[0], and the recipient
        // is args[2] as given.
        sendMail(context, args[2], format(context, args[0], STRING_RESOURCE, "UnifiedChangeCommon.Mail.OwnershipChange"));
    }

    /**
     * Promotes each issue that the item resolves and that stands in fromState, when the transition is allowed.
     */
    private void promoteIssues(Context context, String resolvingItemId, String fromState, String toState) throws Exception {
        // The item is the to side here, the reverse of the select in isTransitionAllowed.
        String issuesSelect = "to[" + PLMJUnifiedChangeUtils.getRel_ResolvingItem(context) + "].from.id";
        for (String issueId : select(context, resolvingItemId, issuesSelect).getSelectDataList(issuesSelect)) {
            // Issues in any other state are skipped, so the rules are never checked for them.
            if (select(context, issueId, "current").getSelectData("current").equals(fromState)) {
                // Only the three rule exceptions are caught, per issue, so the loop goes on to the
                // next issue. Any other exception stops the loop and reaches the caller.
                try {
                    isTransitionAllowed(context, issueId, fromState, toState);
                    // Runs only when the check did not throw, and promotes one step from the
                    // current state.
                    new BusinessObject(issueId).promote(context);
                } catch (ChangeCommonResolvingItemNotInWork | ChangeCommonResolvingItemNotClosed | ChangeCommonResolvingItemPassedInWork e) {
                    // the issue stays in its state
                }
            }
        }
    }

    private static boolean isClosed(String current) {
        // Exact, case-sensitive match on the two closed state names.
        return current.equals(STATE_COMPLETE) || current.equals(STATE_CANCELLED);
    }

    /**
     * Mails the owner of the object and the persons connected to it by the relationship.
     */
    private static void notifyOwnerAnd(Context context, String objectId, String relationship, String key, Object... more) throws Exception {
        String namesSelect = "from[" + relationship + "].to.name";
        BusinessObjectWithSelect object = select(context, objectId, "owner", namesSelect);
        // The owner goes in first and a repeated name is kept once. So owner alice with follower
        // carol gives "alice,carol".
        Set<String> recipients = new LinkedHashSet<>();
        recipients.add(object.getSelectData("owner"));
        recipients.addAll(object.getSelectDataList(namesSelect));
        sendMail(context, String.join(",", recipients), format(context, objectId, STRING_RESOURCE, key, more));
    }

    private static void sendMail(Context context, String recipients, String text) throws Exception {
        // The values are bound as $1 to $3, and the same text is used as both subject and body.
        MqlUtil.mqlCommand(context, "send mail to $1 subject $2 text $3", recipients, text, text);
    }

    private static String format(Context context, String objectId, String bundleName, String key, Object... more) throws Exception {
        BusinessObjectWithSelect object = select(context, objectId, "type", "name");
        // List.of rejects null elements, so a missing type or name throws NullPointerException
        // here.
        List<Object> args = new ArrayList<>(List.of(object.getSelectData("type"), object.getSelectData("name")));
        args.addAll(Arrays.asList(more));
        // getBundle and getString throw MissingResourceException when the bundle or key is absent.
        // MessageFormat treats single quotes in the text as quoting.
        return MessageFormat.format(ResourceBundle.getBundle(bundleName).getString(key), args.toArray());
    }

    private static BusinessObjectWithSelect select(Context context, String objectId, String... selects) throws Exception {
        return new BusinessObject(objectId).select(context, new StringList(Arrays.asList(selects)), false);
    }
}
