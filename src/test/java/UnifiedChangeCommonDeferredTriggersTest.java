/*
 * Checks the deferred triggers against the rules in ChangeCommonServices: an issue moves only once
 * all of its resolving items allow it, and a mail goes out only when its condition holds, with the
 * owner listed first. Each test builds issues, change actions and change requests through
 * ServerFixture, calls a trigger with the changed object in args[0], and then reads states and
 * Database.outbox. Every call is expected to answer 0, so a refusal shows only as an unchanged
 * state or an empty outbox.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import matrix.db.Database;

import org.junit.jupiter.api.Test;

class UnifiedChangeCommonDeferredTriggersTest extends ServerFixture {

    /**
     * JUnit 5 makes a new test instance for each test method, so this field never carries state
     * between tests.
     */
    UnifiedChangeCommonDeferredTriggers_mxJPO triggers = new UnifiedChangeCommonDeferredTriggers_mxJPO();

    @Test
    void promoteIssueToInWorkWaitsForEveryResolvingItem() throws Exception {
        String issue = create("Issue", "ISS-1");
        String first = create("Change Action", "CA-1", "In Work");
        String second = create("Change Action", "CA-2");
        connect("ResolvingItem", issue, first);
        connect("ResolvingItem", issue, second);
        // CA-2 is still Draft, so not every item is In Work and the issue stays Draft, yet the
        // trigger still answers 0.
        assertEquals(0, triggers.promoteIssueToInWork(context, new String[] {first}));
        assertEquals("Draft", current(issue));
        // In Approval lies past In Work, and "at or after In Work" is what counts.
        promoteTo(second, "In Approval");
        assertEquals(0, triggers.promoteIssueToInWork(context, new String[] {second}));
        assertEquals("In Work", current(issue));
    }

    @Test
    void promoteIssueToInApprovalWaitsForEveryResolvingItemClosedAndOnlyMovesIssuesInWork() throws Exception {
        String issue = create("Issue", "ISS-1", "In Work");
        String draftIssue = create("Issue", "ISS-2");
        String first = create("Change Action", "CA-1", "Complete");
        String second = create("Change Action", "CA-2", "In Approval");
        connect("ResolvingItem", issue, first);
        connect("ResolvingItem", issue, second);
        connect("ResolvingItem", draftIssue, first);
        // CA-2 is not yet closed, so ISS-1 stays put. ISS-2 is skipped because it is not In Work,
        // even though its only item is Complete.
        assertEquals(0, triggers.promoteIssueToInApproval(context, new String[] {first}));
        assertEquals("In Work", current(issue));
        assertEquals("Draft", current(draftIssue));
        // With CA-1 Complete and CA-2 Cancelled, every item is closed.
        promoteTo(second, "Cancelled");
        assertEquals(0, triggers.promoteIssueToInApproval(context, new String[] {second}));
        assertEquals("In Approval", current(issue));
    }

    @Test
    void changeRequestImplementedIsMailedOnceAllImplementingChangesAreClosed() throws Exception {
        String request = create("Change Request", "CR-1", "In Work");
        connect("Follower", request, create("Person", "carol"));
        String done = create("Change Action", "CA-1", "Complete");
        String open = create("Change Action", "CA-2", "In Work");
        connect("ImplementingChange", request, done);
        connect("ImplementingChange", request, open);
        // CA-2 is still In Work, so nothing is mailed.
        assertEquals(0, triggers.sendNotificationIfChangeImplementationComplete(context, new String[] {done}));
        assertEquals(0, Database.outbox.size());
        promoteTo(open, "Cancelled");
        assertEquals(0, triggers.sendNotificationIfChangeImplementationComplete(context, new String[] {open}));
        assertEquals(1, Database.outbox.size());
        // The owner alice comes first, then the follower carol, joined by commas.
        assertEquals("alice,carol", Database.outbox.get(0)[0]);
        // Element 2 is the body; the subject in element 1 is the same text.
        assertEquals("The implementation of Change Request CR-1 is complete.", Database.outbox.get(0)[2]);
    }

    @Test
    void notifyUsersMailsOwnerAndAssigneesWithBothStates() throws Exception {
        String issue = create("Issue", "ISS-1", "In Work");
        connect("TechnicalAssignee", issue, create("Person", "bob"), "Reviewer");
        // The args are the object id, the current state, then the previous state.
        assertEquals(0, triggers.notifyUsers(context, new String[] {issue, "In Work", "Draft"}));
        assertEquals("alice,bob", Database.outbox.get(0)[0]);
        assertEquals("Issue ISS-1 went from Draft to In Work.", Database.outbox.get(0)[2]);
    }

    @Test
    void ownershipChangeNotificationMailsTheNewOwnerOnlyForTheOwnerField() throws Exception {
        String issue = create("Issue", "ISS-1");
        // args[1] names the changed field; any field other than the owner gives no mail.
        assertEquals(0, triggers.ownershipChangeNotification(context, new String[] {issue, "description", "bob"}));
        assertEquals(0, Database.outbox.size());
        assertEquals(0, triggers.ownershipChangeNotification(context, new String[] {issue, "Owner", "bob"}));
        // The elements are recipients, subject and body, and subject and body are identical.
        assertArrayEquals(new String[] {"bob", "You are now the owner of Issue ISS-1.", "You are now the owner of Issue ISS-1."},
                Database.outbox.get(0));
    }
}
