/*
 * Trigger entry points for change objects. They check whether an Issue may change state, and they
 * add or remove Follower, Technical Assignee, Contributor and Change Coordinator relationships
 * between a change object and a person or group. They also put an object on hold or resume it.
 * Each method gets the platform Context and an args array. args[0] is the id of the change object,
 * and args[1] is either a person name (resolved through getPersonObjectFromName) or, in the
 * AsGroup variants, an object id used directly. A return of 0 lets the triggering operation go on.
 * A return of 1 blocks it, and the check methods first send a notice explaining why. No state is
 * shared between calls apart from the static logger.
 */
import com.dassault_systemes.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.dassault_systemes.enovia.unifiedchange.ecmreport.ECMReport;
import com.dassault_systemes.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemNotClosed;
import com.dassault_systemes.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemNotInWork;
import com.dassault_systemes.enovia.unifiedchange.exceptions.ChangeCommonResolvingItemPassedInWork;
import com.dassault_systemes.enovia.unifiedchange.services.ChangeCommonServices;
import com.dassault_systemes.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.matrixone.apps.domain.util.MqlUtil;
import com.matrixone.apps.domain.util.PropertyUtil;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.db.Vault;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeCommonTriggers_mxJPO {

    /**
     * Shared by every trigger in this class. Most methods log only at trace level, so normal runs
     * leave no output unless that level is enabled.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * Check transition for Issue to forbid demote if resolving item are in implementing processes and forbid promote if resolving item
     * are not in implementing processes.
     *
     * @param context
     * @param args
     * @return
     * @throws Exception
     */
    public int checkIssueTransitionAllowed(Context context, String[] args) throws Exception {
        _log.trace("checkIssueDemoteToDoAllowed start with objectId: {}, fromState: {}, toState: {}", args[0], args[1], args[2]);
        ChangeCommonServices service = new ChangeCommonServices();
        // isTransitionAllowed returns nothing useful and signals a refusal by throwing. Each
        // refusal type below is mapped to its own message key. args[1] and args[2] are the from
        // and to states, matching the order used in the trace call.
        try {
            service.isTransitionAllowed(context, args[0], args[1], args[2]);
        } catch (ChangeCommonResolvingItemNotClosed e) {
            // The notice text is built from the resource file and key, using the change object
            // args[0] for any formatting.
            String strNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, args[0],
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeCommon.Notice.IssuePromoteResolvingItemIncomplete");
            // The message is passed as the bound $1 argument instead of being concatenated into
            // the MQL string, so its content cannot change the command. Returning 1 then blocks
            // the transition.
            MqlUtil.mqlCommand(context, "notice $1", new String[] {strNotice});
            return 1;
        } catch (ChangeCommonResolvingItemPassedInWork e) {
            // Raised when a demote is tried while a resolving item has already passed In Work.
            String strNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, args[0],
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeCommon.Notice.IssueDemoteResolvingItemInWork");
            MqlUtil.mqlCommand(context, "notice $1", new String[] {strNotice});
            return 1;
        } catch (ChangeCommonResolvingItemNotInWork e) {
            // Raised when a promote is tried while a resolving item is not yet In Work.
            String strNotice = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, args[0],
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeCommon.Notice.IssuePromoteResolvingItemNotInWork");
            MqlUtil.mqlCommand(context, "notice $1", new String[] {strNotice});
            return 1;
        }
        catch (Exception e) {
            // Any other failure is logged but gives the user no notice. It still blocks the
            // transition, so an unexpected error never lets a promote or demote through.
            _log.catching(e);
            return 1;
        }
        // Reached only when isTransitionAllowed returned without throwing.
        return 0;
    }

    /**
     * method addFollower
     *
     * Conncet Follower connection
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int addFollower(Context context, String[] args) throws Exception {
        _log.trace("addFollower JPO start with args0: {} and args1: {}", args[0], args[1]);
        // args[1] is a person name here, not an id, and a null result means no matching person was
        // found.
        BusinessObject follower = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, args[1]);
        if (follower == null) {
            // An unknown name is only traced. The method still returns 0, so the operation that
            // fired the trigger is not blocked.
            _log.trace("Unable to find person object");
        } else {
            // Gets the absolute name from TNR
            RelationshipType rt_Follower = new RelationshipType(PLMJUnifiedChangeUtils.getRel_Follower(context));
            ConnectParameters params = new ConnectParameters();
            params.setRelType(rt_Follower);
            // The change object (args[0]) becomes the from end and the person the to end. The
            // removal triggers rely on this direction when they disconnect.
            params.setFrom(true);
            params.setTarget(follower);
            BusinessObject parent = new BusinessObject(args[0]);
            // A relationship is created on every call. Nothing here checks whether the same
            // follower is already connected.
            parent.connect(context, params);
        }
        _log.trace("addFollower JPO end");
        return 0;
    }

    /**
     * method removeFollower
     *
     * Disconnect Follower connection
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int removeFollower(Context context, String[] args) throws Exception {
        _log.trace("removeFollower JPO start");
        // The name is resolved the same way as in addFollower, so removal finds the same person
        // object that was connected.
        BusinessObject follower = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, args[1]);
        if (follower == null) {
            _log.trace("Unable to find person object");
        } else {
            // Gets the absolute name from TNR
            RelationshipType rt_Follower = new RelationshipType(PLMJUnifiedChangeUtils.getRel_Follower(context));
            BusinessObject parent = new BusinessObject(args[0]);
            // The true flag matches setFrom(true) in addFollower, so the relationship from the
            // change object to the person is the one that is disconnected.
            parent.disconnect(context, rt_Follower, true, follower);
        }
        _log.trace("removeFollower JPO end");
        return 0;
    }

    /**
     * method addFollowerAsGroup
     *
     * Conncet Follower connection as a group
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int addFollowerAsGroup(Context context, String[] args) throws Exception {
        _log.trace("addFollowerAsGroup JPO start");
        // The group variant skips the person lookup and null check. args[1] is taken as an object
        // id as given, so the outcome for an unknown id depends entirely on connect.
        RelationshipType rt_Follower = new RelationshipType(PLMJUnifiedChangeUtils.getRel_Follower(context));
        ConnectParameters params = new ConnectParameters();
        params.setRelType(rt_Follower);
        params.setFrom(true);
        params.setTarget(new BusinessObject(args[1]));
        BusinessObject parent = new BusinessObject(args[0]);
        parent.connect(context, params);
        _log.trace("addFollowerAsGroup JPO end");
        return 0;
    }

    /**
     * method removeFollowerAsGroup
     *
     * Disconnect Follower connection as Group
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int removeFollowerAsGroup(Context context, String[] args) throws Exception {
        _log.trace("removeFollower JPO start");
        RelationshipType rt_Follower = new RelationshipType(PLMJUnifiedChangeUtils.getRel_Follower(context));
        BusinessObject parent = new BusinessObject(args[0]);
        // This mirrors addFollowerAsGroup, with args[1] as an object id and the change object on
        // the from side.
        parent.disconnect(context, rt_Follower, true, new BusinessObject(args[1]));
        _log.trace("removeFollower JPO end");
        return 0;
    }

    /**
     * method addAssignee
     *
     * Conncet Assignee Technical Connection
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int addAssignee(Context context, String[] args) throws Exception {

        _log.trace("addAssignee JPO start");
        // The expected arguments are the change object id, the assignee's person name and an
        // optional assignment profile as args[2].
        BusinessObject assignee = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, args[1]);
        if (assignee == null) {
            _log.trace("Unable to find person object");
        } else {
            // Arguments: IssueId, AssigneeId
            AttributeList attrList = new AttributeList();

            // Get attribute profil
            if (args.length == 3) {
                // The profile is set only when exactly three arguments arrive. With two arguments
                // the attribute list stays empty and the relationship is created without a profile
                // value from this call.
                AttributeType attProfil = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_ChangeAssignmentProfile(context));
                Attribute att = new Attribute(attProfil, args[2]);
                attrList.add(att);
            }
            // Gets the absolute name from TNR
            RelationshipType rt_TechnicalAssignee = new RelationshipType(PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context));
            ConnectParameters params = new ConnectParameters();
            params.setRelType(rt_TechnicalAssignee);
            params.setFrom(true);
            params.setTarget(assignee);
            // The list is attached even when empty, so connect always receives an attribute list.
            params.setAttributeList(attrList);
            BusinessObject parent = new BusinessObject(args[0]);
            parent.connect(context, params);
        }
        _log.trace("addAssignee JPO end");
        return 0;
    }

    /**
     * method removeAssignee
     *
     * Disconnect Assignee Technical Connection
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int removeAssignee(Context context, String[] args) throws Exception {
        _log.trace("removeAssignee JPO start");
        BusinessObject parent = new BusinessObject(args[0]);
        // The lookup result may be null. There is no early return: the loop below checks for null,
        // so an unknown name simply removes nothing.
        BusinessObject assignee = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, args[1]);
        // Selectable
        StringList sSelects = new StringList();
        // The three selects all walk the same Technical Assignee relationships. The loop assumes
        // position i in each returned list describes the same relationship. For example, ids [r1,
        // r2], profiles [A, B] and targets [p1, p2] are read as r1 to p1 with profile A, and r2 to
        // p2 with profile B.
        String idSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].id";
        sSelects.add(idSelect);
        String attributeSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].attribute["
                + PLMJUnifiedChangeUtils.getAttribute_ChangeAssignmentProfile(context) + "]";
        sSelects.add(attributeSelect);
        String toSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to.physicalid";
        sSelects.add(toSelect);
        // One query fetches the relationship ids, profiles and target physical ids together
        // instead of opening each relationship.
        BusinessObjectWithSelect objSelect = parent.select(context, sSelects, false);
        StringList relationshipIds = objSelect.getSelectDataList(idSelect);
        _log.trace("relationshipIds : {}", relationshipIds);
        StringList relationshipProfiles = objSelect.getSelectDataList(attributeSelect);
        _log.trace("relationshipProfiles : {}", relationshipProfiles);
        StringList relationshipToPhysicalIds = objSelect.getSelectDataList(toSelect);
        _log.trace("relationshipToPhysicalIds : {}", relationshipToPhysicalIds);
        // Without a third argument, only a relationship whose profile value is the empty string
        // can match in the profile branch below.
        String searchedProfile = "";
        if (args.length == 3) {
            searchedProfile = args[2];
        }
        _log.trace("searchedProfile : {}", searchedProfile);
        // With no Technical Assignee relationships nothing is removed, and the end trace is
        // skipped as well.
        if (relationshipIds != null && !relationshipIds.isEmpty()) {

            String relationshipId = null;
            String relationshipProfile = null;

            for (int i = 0; i < relationshipIds.size(); i++) {

                relationshipId = relationshipIds.get(i);
                _log.trace("relationshipId : {}", relationshipId);
                String relationshipToPhysicalId = relationshipToPhysicalIds.get(i);
                _log.trace("relationshipToPhysicalId : {}", relationshipToPhysicalId);

                // an unknown person has no relationship to remove
                if (assignee != null && relationshipToPhysicalId.equals(assignee.getObjectId())) {

                    // When no profile values came back at all, the first relationship to this
                    // person is removed whatever profile was asked for.
                    if (relationshipProfiles == null || relationshipProfiles.isEmpty()) {

                        // remove the corresponding relationship
                        new Relationship(relationshipId).remove(context);
                        // The loop stops after one removal, so at most one relationship is removed
                        // per call, even if the person is linked several times.
                        break;
                    } else {

                        relationshipProfile = relationshipProfiles.get(i);
                        _log.trace("relationshipProfile : {}", relationshipProfile);

                        // For example, with the person linked twice with profiles A and B and
                        // args[2] = B, i=0 is skipped because A is not B, and i=1 is removed
                        // before the loop stops. A person linked only with profile A and asked for
                        // B keeps the relationship.
                        if (relationshipProfile.equals(searchedProfile)) {

                            // remove the corresponding relationship
                            new Relationship(relationshipId).remove(context);
                            break;
                        }
                    }
                }
            }
            _log.trace("removeAssignee JPO end");
        }
        // Returns 0 whether or not any relationship was removed, so a missing match never blocks
        // the operation.
        return 0;
    }

    /**
     * method addAssigneeAsGroup
     *
     * Conncet Assignee Technical Connection as Group
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int addAssigneeAsGroup(Context context, String[] args) throws Exception {
        // The arguments follow addAssignee, except that args[1] is an object id rather than a
        // person name.
        _log.trace("addAssigneeAsGroup JPO start");
        // Arguments: IssueId, AssigneeId
        AttributeList attrList = new AttributeList();

        // Get attribute profil
        if (args.length == 3) {
            // As in addAssignee, the profile attribute is added only when exactly three arguments
            // are passed.
            AttributeType attProfil = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_ChangeAssignmentProfile(context));
            Attribute att = new Attribute(attProfil, args[2]);
            attrList.add(att);
        }
        // Gets the absolute name from TNR
        RelationshipType rt_TechnicalAssignee = new RelationshipType(PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context));
        ConnectParameters params = new ConnectParameters();
        params.setRelType(rt_TechnicalAssignee);
        params.setFrom(true);
        // The target is built straight from the id in args[1], with no lookup or null check.
        params.setTarget(new BusinessObject(args[1]));
        params.setAttributeList(attrList);
        BusinessObject parent = new BusinessObject(args[0]);
        parent.connect(context, params);

        _log.trace("addAssigneeAsGroup JPO end");
        return 0;
    }

    /**
     * method removeAssigneeAsGroup
     *
     * Disconnect Assignee Technical Connection As Group
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int removeAssigneeAsGroup(Context context, String[] args) throws Exception {
        _log.trace("removeAssigneeAsGroup JPO start");
        BusinessObject parent = new BusinessObject(args[0]);
        // Built from the id in args[1] with no lookup, so getObjectId below returns that same
        // string. The match then needs args[1] to be given in the same form as physicalid.
        BusinessObject assignee = new BusinessObject(args[1]);
        // Selectable
        StringList sSelects = new StringList();
        String idSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].id";
        sSelects.add(idSelect);
        String attributeSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].attribute["
                + PLMJUnifiedChangeUtils.getAttribute_ChangeAssignmentProfile(context) + "]";
        sSelects.add(attributeSelect);
        String toSelect = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to.physicalid";
        sSelects.add(toSelect);
        // The same three aligned selects as in removeAssignee, read by position i in the loop.
        BusinessObjectWithSelect objSelect = parent.select(context, sSelects, false);
        StringList relationshipIds = objSelect.getSelectDataList(idSelect);
        _log.trace("relationshipIds : {}", relationshipIds);
        StringList relationshipProfiles = objSelect.getSelectDataList(attributeSelect);
        _log.trace("relationshipProfiles : {}", relationshipProfiles);
        StringList relationshipToPhysicalIds = objSelect.getSelectDataList(toSelect);
        _log.trace("relationshipToPhysicalIds : {}", relationshipToPhysicalIds);
        String searchedProfile = "";
        if (args.length == 3) {
            searchedProfile = args[2];
        }
        _log.trace("searchedProfile : {}", searchedProfile);
        if (relationshipIds != null && !relationshipIds.isEmpty()) {

            String relationshipId = null;
            String relationshipProfile = null;
            for (int i = 0; i < relationshipIds.size(); i++) {

                relationshipId = relationshipIds.get(i);
                _log.trace("relationshipId : {}", relationshipId);
                String relationshipToPhysicalId = relationshipToPhysicalIds.get(i);
                _log.trace("relationshipToPhysicalId : {}", relationshipToPhysicalId);

                // No null guard is needed here, unlike removeAssignee, because the assignee object
                // is always constructed.
                if (relationshipToPhysicalId.equals(assignee.getObjectId())) {

                    // The matching and single-removal rules are the same as in removeAssignee.
                    // With no profile values the first match is removed; otherwise the profile
                    // must equal args[2], or the empty string when only two arguments are given.
                    if (relationshipProfiles == null || relationshipProfiles.isEmpty()) {

                        // remove the corresponding relationship
                        new Relationship(relationshipId).remove(context);
                        break;
                    } else {

                        relationshipProfile = relationshipProfiles.get(i);
                        _log.trace("relationshipProfile : {}", relationshipProfile);

                        if (relationshipProfile.equals(searchedProfile)) {

                            // remove the corresponding relationship
                            new Relationship(relationshipId).remove(context);
                            break;
                        }
                    }
                }
            }
            _log.trace("removeAssigneeAsGroup JPO end");
        }
        // Returns 0 even when no relationship matched.
        return 0;
    }

    /**
     * method addContributor
     *
     * Conncet Contributor connection
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int addContributor(Context context, String[] args) throws Exception {
        _log.trace("addContributor JPO start");
        // args[1] is a person name, and a null result means no person was found.
        BusinessObject contributor = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, args[1]);
        if (contributor == null) {
            // An unknown contributor is only traced, and the operation is not blocked.
            _log.trace("Unable to find person object");
        } else {
            // Gets the absolute name from TNR
            RelationshipType rt_Contributor = new RelationshipType(PLMJUnifiedChangeUtils.getRel_Contributor(context));
            ConnectParameters params = new ConnectParameters();
            params.setRelType(rt_Contributor);
            // The change object is the from end, matching the direction used by removeContributor.
            params.setFrom(true);
            params.setTarget(contributor);
            BusinessObject parent = new BusinessObject(args[0]);
            parent.connect(context, params);
        }
        _log.trace("addContributor JPO end");
        return 0;
    }

    /**
     * method removeContributor
     *
     * Disconnect Contributor connection
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int removeContributor(Context context, String[] args) throws Exception {
        _log.trace("removeContributor JPO start");
        // Resolved through the same lookup as addContributor, so removal targets the person that
        // was connected.
        BusinessObject contributor = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, args[1]);
        if (contributor == null) {
            _log.trace("Unable to find person object");
        } else {
            // Gets the absolute name from TNR
            RelationshipType rt_Contributor = new RelationshipType(PLMJUnifiedChangeUtils.getRel_Contributor(context));
            BusinessObject parent = new BusinessObject(args[0]);
            // The true flag keeps the change object on the from side, as in addContributor.
            parent.disconnect(context, rt_Contributor, true, contributor);
        }
        _log.trace("removeContributor JPO end");
        return 0;
    }

    /**
     * method addContributorAsGroup
     *
     * Conncet Contributor connection as a group
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int addContributorAsGroup(Context context, String[] args) throws Exception {
        _log.trace("addContributorAsGroup JPO start");
        // This variant uses args[1] directly as an object id, with no lookup or existence check.
        RelationshipType rt_Contributor = new RelationshipType(PLMJUnifiedChangeUtils.getRel_Contributor(context));
        ConnectParameters params = new ConnectParameters();
        params.setRelType(rt_Contributor);
        params.setFrom(true);
        params.setTarget(new BusinessObject(args[1]));
        BusinessObject parent = new BusinessObject(args[0]);
        parent.connect(context, params);
        _log.trace("addContributorAsGroup JPO end");
        return 0;
    }

    /**
     * method removeContributorAsGroup
     *
     * Disconnect Contributor connection as Group
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int removeContributorAsGroup(Context context, String[] args) throws Exception {
        _log.trace("removeContributorAsGroup JPO start");
        RelationshipType rt_Contributor = new RelationshipType(PLMJUnifiedChangeUtils.getRel_Contributor(context));
        BusinessObject parent = new BusinessObject(args[0]);
        // Disconnects the Contributor relationship from the change object to the object whose id
        // is args[1].
        parent.disconnect(context, rt_Contributor, true, new BusinessObject(args[1]));
        _log.trace("removeContributorAsGroup JPO end");
        return 0;
    }

    /**
     * Trigger checkImplementedChangeRequestApproved
     *
     * Check previous state is CR is at state approved
     *
     * @param context
     * @param args
     * @return
     * @throws Exception
     */
    public int checkImplementedChangeRequestApproved(Context context, String[] args) throws Exception {
        _log.trace("checkImplementedChangeRequestApproved JPO start");
        // args[0] is passed on as the change request id.
        String idCR = args[0];
        // The report collects errors, so the service call below records problems in it instead of
        // throwing.
        ECMReport report = new ECMReport();
        ChangeCommonServices.checkImplementedChangeRequestApproved(context, idCR, report);
        // Any recorded error blocks the operation. The notice text is built from the report's own
        // contents, so every error found is reported together.
        if (report.errorSize() > 0) {
            String strNotice = report.getReportNotice(context);
            MqlUtil.mqlCommand(context, "notice $1", new String[] {strNotice});
            return 1;
        }
        _log.trace("checkImplementedChangeRequestApproved JPO end");

        // Reached only when the report holds no errors.
        return 0;

    }

    /**
     * method addCoordinator
     *
     * Conncet Coordinator connection
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int addCoordinator(Context context, String[] args) throws Exception {
        _log.trace("addCoordinator JPO start with args0: {} and args1: {}", args[0], args[1]);
        // args[1] is a person name, and a null result means no person was found.
        BusinessObject coordinator = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, args[1]);
        if (coordinator == null) {
            // An unknown coordinator is only traced, and 0 is still returned.
            _log.trace("Unable to find person object");
        } else {
            // Gets the absolute name from TNR
            RelationshipType rt_ChangeCoordinator = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context));
            ConnectParameters params = new ConnectParameters();
            params.setRelType(rt_ChangeCoordinator);
            // The change object is the from end of the Change Coordinator relationship, which
            // removeCoordinator relies on.
            params.setFrom(true);
            params.setTarget(coordinator);
            BusinessObject parent = new BusinessObject(args[0]);
            parent.connect(context, params);
        }
        _log.trace("addCoordinator JPO end");
        return 0;
    }

    /**
     * method removeCoordinator
     *
     * Disconnect Coordinator connection
     *
     * @param context
     * @param args
     * @return int
     * @throws Exception
     */
    public int removeCoordinator(Context context, String[] args) throws Exception {
        _log.trace("removeCoordinator JPO start");
        // Uses the same name lookup as addCoordinator, so removal targets the same person object.
        BusinessObject coordinator = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, args[1]);
        if (coordinator == null) {
            _log.trace("Unable to find person object");
        } else {
            // Gets the absolute name from TNR
            RelationshipType rt_ChangeCoordinator = new RelationshipType(PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context));
            BusinessObject parent = new BusinessObject(args[0]);
            // The true flag keeps the change object on the from side, as in addCoordinator.
            parent.disconnect(context, rt_ChangeCoordinator, true, coordinator);
        }
        _log.trace("removeCoordinator JPO end");
        return 0;
    }

    /**
     * set Object on hold by adding the on-hold interface and recording it in the history
     *
     * @param context
     * @param args
     * @return
     * @throws Exception
     */
    public int setOnHold(Context context, String[] args) throws Exception {
        _log.trace("setOnHold JPO start");
        // Both the object id and the history comment are required. Too few arguments return 1
        // without any notice, so the operation is blocked silently apart from the trace.
        if (args.length < 2) {
            _log.trace("Some arguments are missing to set Object on Hold");
            return 1;
        }
        _log.trace("args[0] et args[1]  {}, {}", args[0], args[1]);
        BusinessObject boObject = new BusinessObject(args[0]);
        // The interface name comes from the schema property for the on-hold constant. Adding that
        // interface is what marks the object as on hold.
        boObject.addBusinessInterface(context, new BusinessInterface(PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.INTERFACE_CHANGE_ON_HOLD), new Vault("")));
        // Written after the interface is added. If adding the interface throws, no history entry
        // is recorded. The entry holds the context user and the comment in args[1].
        PLMJUnifiedChangeUtils.addOnHoldHistory(context, args[0], context.getUser(), args[1]);
        _log.trace("setOnHold JPO end");
        return 0;
    }

    /**
     * resume Object by removing the on-hold interface and recording it in the history
     *
     * @param context
     * @param args
     * @return
     * @throws Exception
     */
    public int resume(Context context, String[] args) throws Exception {
        _log.trace("resume JPO start");
        // Same argument rule as setOnHold: fewer than two arguments block the resume with 1 and no
        // notice.
        if (args.length < 2) {
            _log.trace("Some arguments are missing to Resume Object");
            return 1;
        }
        _log.trace("args[0] et args[1]  {}, {}", args[0], args[1]);
        BusinessObject boObject = new BusinessObject(args[0]);
        // Removes the same on-hold interface that setOnHold adds, resolved from the same constant,
        // which ends the on-hold marking.
        boObject.removeBusinessInterface(context, new BusinessInterface(PropertyUtil.getSchemaProperty(context, PLMJUnifiedChangeConstants.INTERFACE_CHANGE_ON_HOLD), new Vault("")));
        // Recorded only after the interface was removed, with the context user and args[1] as the
        // comment.
        PLMJUnifiedChangeUtils.addOnResumeHistory(context, args[0], context.getUser(), args[1]);
        _log.trace("resume JPO end");
        return 0;
    }
}
