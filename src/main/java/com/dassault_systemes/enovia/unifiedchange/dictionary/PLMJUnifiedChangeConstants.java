/*
 * Holds the symbolic schema names that PLMJUnifiedChangeUtils turns into admin names through
 * PropertyUtil.getSchemaProperty. It also holds the state names that are compared as plain strings
 * against an object's current state, and the base name of the ResourceBundle for notices and
 * mails.
 */
package com.dassault_systemes.enovia.unifiedchange.dictionary;

/**
 * Symbolic names of the schema, state names and the string resource.
 */
public class PLMJUnifiedChangeConstants {

    public static final String INTERFACE_CHANGE_ON_HOLD = "interface_ChangeOnHold";
    public static final String TYPE_PERSON = "type_Person";
    public static final String RELATIONSHIP_FOLLOWER = "relationship_Follower";
    public static final String RELATIONSHIP_TECHNICAL_ASSIGNEE = "relationship_TechnicalAssignee";
    public static final String RELATIONSHIP_CONTRIBUTOR = "relationship_Contributor";
    public static final String RELATIONSHIP_CHANGE_COORDINATOR = "relationship_ChangeCoordinator";
    public static final String RELATIONSHIP_RESOLVING_ITEM = "relationship_ResolvingItem";
    public static final String RELATIONSHIP_IMPLEMENTING_CHANGE = "relationship_ImplementingChange";
    public static final String ATTRIBUTE_CHANGE_ASSIGNMENT_PROFILE = "attribute_ChangeAssignmentProfile";

    /**
     * These must match the policy state names exactly, including case and spaces, because
     * ChangeCommonServices compares them with equals and finds them with indexOf.
     */
    public static final String STATE_DRAFT = "Draft";
    public static final String STATE_IN_WORK = "In Work";
    public static final String STATE_IN_APPROVAL = "In Approval";
    public static final String STATE_APPROVED = "Approved";
    public static final String STATE_COMPLETE = "Complete";
    public static final String STATE_CANCELLED = "Cancelled";

    /**
     * Given to ResourceBundle.getBundle as a base name, so it is looked up on the classpath, not
     * in the schema.
     */
    public static final String STRING_RESOURCE = "emxEnterpriseChangeMgtStringResource";
}
