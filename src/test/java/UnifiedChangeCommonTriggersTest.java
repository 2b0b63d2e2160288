/*
 * Checks the immediate triggers. Issue transition checks answer 1 and leave a notice when refused.
 * Follower, assignee, contributor and coordinator pairs add and remove connections by user name or
 * by object id. Assignee removal matches on the assignment profile. The change request approval
 * check and the on-hold/resume pair are also covered. The Trigger interface lets method references
 * to these pairs go to shared helpers. Setup runs in order: ServerFixture.openSession, then
 * createIssueAndBob, then resolvingItems for the nested tests, so every test starts from an issue
 * ISS-1 and a person bob owned by alice.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import matrix.db.Context;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class UnifiedChangeCommonTriggersTest extends ServerFixture {

    /**
     * Matches the (Context, String[]) to int signature of the trigger methods, so method
     * references such as triggers::addFollower fit it.
     */
    interface Trigger {
        int call(Context context, String[] args) throws Exception;
    }

    UnifiedChangeCommonTriggers_mxJPO triggers = new UnifiedChangeCommonTriggers_mxJPO();
    String issue;
    String bob;

    @BeforeEach
    void createIssueAndBob() throws Exception {
        issue = create("Issue", "ISS-1");
        bob = create("Person", "bob");
    }

    @Nested
    class IssueTransition {

        String first;
        String second;

        @BeforeEach
        void resolvingItems() throws Exception {
            // Both items start in Draft; each test promotes only what it needs.
            first = create("Change Action", "CA-1");
            second = create("Change Action", "CA-2");
            connect("ResolvingItem", issue, first);
            connect("ResolvingItem", issue, second);
        }

        /**
         * The args are issue, from state, to state. An answer of 1 means refused.
         */
        int check(String from, String to) throws Exception {
            return triggers.checkIssueTransitionAllowed(context, new String[] {issue, from, to});
        }

        @Test
        void demoteIsRefusedOnceAResolvingItemReachedInWork() throws Exception {
            // One item past In Work is enough to refuse the demote; CA-2 staying Draft does not
            // matter.
            promoteTo(first, "In Approval");
            assertEquals(1, check("In Work", "Draft"));
            assertEquals(List.of("Issue ISS-1 cannot be demoted: one of its resolving items is In Work or later."), context.getNotices());
        }

        @Test
        void promoteToInWorkIsRefusedUntilEveryResolvingItemReachedInWork() throws Exception {
            // CA-1 is In Work but CA-2 is still Draft, so not all items are in work.
            promoteTo(first, "In Work");
            assertEquals(1, check("Draft", "In Work"));
            assertEquals(List.of("Issue ISS-1 cannot be promoted to In Work: its resolving items are not all In Work or later."),
                    context.getNotices());
        }

        @Test
        void promoteToInApprovalOrLaterIsRefusedUntilEveryResolvingItemIsClosed() throws Exception {
            promoteTo(first, "Complete");
            promoteTo(second, "In Approval");
            // In Approval to Complete is a promote at or after In Approval, and CA-2 is not
            // closed.
            assertEquals(1, check("In Approval", "Complete"));
            assertEquals(List.of("Issue ISS-1 cannot be promoted: its resolving items are not all Complete or Cancelled."),
                    context.getNotices());
        }

        @Test
        void allowedMovesAnswerZeroWithoutNotice() throws Exception {
            // Both items are Draft here, so the demote is allowed.
            assertEquals(0, check("In Work", "Draft"));
            promoteTo(first, "Complete");
            promoteTo(second, "Cancelled");
            assertEquals(0, check("In Work", "In Approval"));
            // An issue with no resolving items may make any move, even Draft straight to Complete.
            assertEquals(0, triggers.checkIssueTransitionAllowed(context, new String[] {create("Issue", "ISS-2"), "Draft", "Complete"}));
            // None of the three allowed calls added a notice.
            assertEquals(List.of(), context.getNotices());
        }
    }

    /**
     * target is a user name for the plain triggers and bob's object id for the AsGroup ones;
     * either way the connection must reach bob's id.
     */
    void addThenRemove(Trigger add, Trigger remove, String relationship, String target) throws Exception {
        assertEquals(0, add.call(context, new String[] {issue, target}));
        assertEquals(List.of(bob), select(issue, "from[" + relationship + "].to.id"));
        assertEquals(0, remove.call(context, new String[] {issue, target}));
        assertEquals(List.of(), select(issue, "from[" + relationship + "].to.id"));
    }

    void unknownNameChangesNothing(Trigger add, Trigger remove, String relationship) throws Exception {
        // The connection is made first so the test shows that a remove with an unknown name leaves
        // it in place, not only that the add adds nothing.
        connect(relationship, issue, bob);
        assertEquals(0, add.call(context, new String[] {issue, "nobody"}));
        assertEquals(0, remove.call(context, new String[] {issue, "nobody"}));
        assertEquals(List.of(bob), select(issue, "from[" + relationship + "].to.id"));
    }

    @Test
    void followers() throws Exception {
        addThenRemove(triggers::addFollower, triggers::removeFollower, "Follower", "bob");
        addThenRemove(triggers::addFollowerAsGroup, triggers::removeFollowerAsGroup, "Follower", bob);
        unknownNameChangesNothing(triggers::addFollower, triggers::removeFollower, "Follower");
    }

    @Test
    void assignees() throws Exception {
        addThenRemove(triggers::addAssignee, triggers::removeAssignee, "TechnicalAssignee", "bob");
        addThenRemove(triggers::addAssigneeAsGroup, triggers::removeAssigneeAsGroup, "TechnicalAssignee", bob);
        unknownNameChangesNothing(triggers::addAssignee, triggers::removeAssignee, "TechnicalAssignee");
    }

    @Test
    void removeAssigneeRemovesTheFirstConnectionWithExactlyThatProfile() throws Exception {
        // Reads the profile on each TechnicalAssignee connection, in the order they were made.
        String profiles = "from[TechnicalAssignee].attribute[ChangeAssignmentProfile]";
        for (String profile : new String[] {"A", "B", "B"}) {
            // args[2] is the profile, giving three connections to bob: A, B, B.
            triggers.addAssignee(context, new String[] {issue, "bob", profile});
        }
        // Lowercase "b" matches neither B, and the remove without a profile matches none of the
        // connections that have one, so nothing goes (checked below).
        triggers.removeAssignee(context, new String[] {issue, "bob", "b"});
        triggers.removeAssignee(context, new String[] {issue, "bob"});
        assertEquals(List.of("A", "B", "B"), select(issue, profiles));
        // Removes one of the two B connections, not both.
        triggers.removeAssignee(context, new String[] {issue, "bob", "B"});
        assertEquals(List.of("A", "B"), select(issue, profiles));
        // The connection added by id carries no profile. The remove with "A" takes A, and the
        // remove without a profile takes this profile-less one, leaving only B.
        triggers.addAssigneeAsGroup(context, new String[] {issue, bob});
        triggers.removeAssigneeAsGroup(context, new String[] {issue, bob, "A"});
        triggers.removeAssigneeAsGroup(context, new String[] {issue, bob});
        assertEquals(List.of("B"), select(issue, profiles));
    }

    @Test
    void contributors() throws Exception {
        addThenRemove(triggers::addContributor, triggers::removeContributor, "Contributor", "bob");
        addThenRemove(triggers::addContributorAsGroup, triggers::removeContributorAsGroup, "Contributor", bob);
        unknownNameChangesNothing(triggers::addContributor, triggers::removeContributor, "Contributor");
    }

    @Test
    void coordinators() throws Exception {
        // Only the name-based pair is exercised for coordinators.
        addThenRemove(triggers::addCoordinator, triggers::removeCoordinator, "ChangeCoordinator", "bob");
        unknownNameChangesNothing(triggers::addCoordinator, triggers::removeCoordinator, "ChangeCoordinator");
    }

    @Test
    void checkImplementedChangeRequestApprovedRefusesUntilApproved() throws Exception {
        String request = create("Change Request", "CR-1", "In Approval");
        // In Approval is not Approved, so the check answers 1 and leaves the notice.
        assertEquals(1, triggers.checkImplementedChangeRequestApproved(context, new String[] {request}));
        assertEquals(List.of("Change Request CR-1 is not Approved."), context.getNotices());
        promoteTo(request, "Approved");
        assertEquals(0, triggers.checkImplementedChangeRequestApproved(context, new String[] {request}));
    }

    @Test
    void setOnHoldThenResume() throws Exception {
        // Calls without a comment in args[1] answer 1. The two history entries counted at the end
        // show these calls wrote none.
        assertEquals(1, triggers.setOnHold(context, new String[] {issue}));
        assertEquals(1, triggers.resume(context, new String[] {issue}));
        assertEquals(0, triggers.setOnHold(context, new String[] {issue, "waiting"}));
        // Setting on hold adds the ChangeOnHold interface; resume removes it again.
        assertEquals(List.of("ChangeOnHold"), select(issue, "interface"));
        assertEquals(0, triggers.resume(context, new String[] {issue, "go"}));
        assertEquals(List.of(), select(issue, "interface"));
        List<String> history = select(issue, "history");
        assertEquals(2, history.size());
        // History is read oldest first. Each entry holds the action, the context user alice and
        // the comment.
        assertTrue(history.get(0).contains("On Hold") && history.get(0).contains("alice") && history.get(0).contains("waiting"));
        assertTrue(history.get(1).contains("Resume") && history.get(1).contains("alice") && history.get(1).contains("go"));
    }
}
