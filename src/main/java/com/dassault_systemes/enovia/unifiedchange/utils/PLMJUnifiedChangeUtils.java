/*
 * Maps the symbolic names of PLMJUnifiedChangeConstants to admin names through
 * PropertyUtil.getSchemaProperty. It also finds Person objects by user name, checks the full
 * licence and writes custom history entries through MQL. Every method is static and keeps no
 * state. The relationship getters supply the names placed in the from[...] and to[...] select
 * expressions that ChangeCommonServices builds.
 */
package com.dassault_systemes.enovia.unifiedchange.utils;

import com.dassault_systemes.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.domain.util.PropertyUtil;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Licensing;

/**
 * Admin names of the schema, person lookup, licence check and history entries.
 */
public class PLMJUnifiedChangeUtils {

    public static String getRel_Follower(Context context) {
        return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.RELATIONSHIP_FOLLOWER);
    }

    public static String getRel_TechnicalAssignee(Context context) {
        return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.RELATIONSHIP_TECHNICAL_ASSIGNEE);
    }

    public static String getRel_Contributor(Context context) {
        return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.RELATIONSHIP_CONTRIBUTOR);
    }

    public static String getRel_ChangeCoordinator(Context context) {
        return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.RELATIONSHIP_CHANGE_COORDINATOR);
    }

    public static String getRel_ResolvingItem(Context context) {
        return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.RELATIONSHIP_RESOLVING_ITEM);
    }

    public static String getRel_ImplementingChange(Context context) {
        return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.RELATIONSHIP_IMPLEMENTING_CHANGE);
    }

    public static String getAttribute_ChangeAssignmentProfile(Context context) {
        return PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.ATTRIBUTE_CHANGE_ASSIGNMENT_PROFILE);
    }

    /**
     * @return the Person object of that user name, or null when there is none
     */
    public static BusinessObject getPersonObjectFromName(Context context, String name) {
        // A Person is addressed by the admin type name, the user name as its name, and revision
        // "-", the same revision that ServerFixture gives Person objects.
        BusinessObject person = new BusinessObject(PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.TYPE_PERSON), name, "-", "");
        // exists is asked of the server, so the return value is either a Person that exists or
        // null, never an object that is missing.
        return person.exists(context) ? person : null;
    }

    /**
     * Throws, with a message for the user, unless the server's licensing grants the context user the full licence.
     */
    public static void checkForFullLicenseAllowed(Context context) throws Exception {
        // Any exception from Licensing.checkFullLicense reaches the caller unchanged; the test
        // expects its message to appear as the user's notice.
        Licensing.checkFullLicense(context);
    }

    public static void addOnHoldHistory(Context context, String objectId, String user, String comment) throws Exception {
        // The history action reads "On Hold - user: " and then the user, with the comment kept as
        // a separate field.
        addHistory(context, objectId, "On Hold - user: " + user, comment);
    }

    public static void addOnResumeHistory(Context context, String objectId, String user, String comment) throws Exception {
        addHistory(context, objectId, "Resume - user: " + user, comment);
    }

    private static void addHistory(Context context, String objectId, String action, String comment) throws Exception {
        // Object id, action and comment are bound as $1 to $3 rather than written into the command
        // text.
        MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", objectId, action, comment);
    }
}
