// Stand-in for the PLM server's part: opens a session, creates a little data in the in-memory
// Database and calls a few triggers as the server would, then prints what they left.
import matrix.db.BusinessObject;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.Database;
import matrix.db.RelationshipType;

public class ServerExample {

    public static void main(String[] args) throws Exception {
        Context context = new Context("alice");
        for (String person : new String[] {"alice", "bob"}) {
            new BusinessObject("Person", person, "-", "").create(context, "Person");
        }
        BusinessObject issue = new BusinessObject("Issue", "ISS-1", "A", "");
        issue.create(context, "Issue");
        BusinessObject action = new BusinessObject("Change Action", "CA-1", "A", "");
        action.create(context, "Change Action");
        ConnectParameters resolves = new ConnectParameters();
        resolves.setRelType(new RelationshipType("ResolvingItem"));
        resolves.setFrom(true);
        resolves.setTarget(action);
        issue.connect(context, resolves);
        String id = issue.getObjectId();

        UnifiedChangeCommonTriggers_mxJPO triggers = new UnifiedChangeCommonTriggers_mxJPO();
        UnifiedChangeCommonDeferredTriggers_mxJPO deferred = new UnifiedChangeCommonDeferredTriggers_mxJPO();
        System.out.println("addFollower bob: " + triggers.addFollower(context, new String[] {id, "bob"}));
        System.out.println("addAssignee bob Reviewer: " + triggers.addAssignee(context, new String[] {id, "bob", "Reviewer"}));
        System.out.println("setOnHold: " + triggers.setOnHold(context, new String[] {id, "waiting for parts"}));
        System.out.println("resume: " + triggers.resume(context, new String[] {id, "parts arrived"}));
        System.out.println("checkIssueTransitionAllowed Draft -> In Work: "
                + triggers.checkIssueTransitionAllowed(context, new String[] {id, "Draft", "In Work"}));
        action.promote(context);
        System.out.println("promoteIssueToInWork: " + deferred.promoteIssueToInWork(context, new String[] {action.getObjectId()}));
        System.out.println("notifyUsers: " + deferred.notifyUsers(context, new String[] {id, "In Work", "Draft"}));
        System.out.println("checkFullLicense: " + new UnifiedChangeCommonUserTriggers_mxJPO().checkFullLicense(context, new String[] {id}));

        System.out.println("issue state: " + Database.get(id).current);
        System.out.println("notices: " + context.getNotices());
        for (Database.Connection c : Database.connections.values()) {
            System.out.println("connection " + c.type + ": " + Database.get(c.from).name + " -> " + Database.get(c.to).name + " " + c.attributes);
        }
        System.out.println("history: " + Database.get(id).history);
        for (String[] mail : Database.outbox) {
            System.out.println("mail to " + mail[0] + ": " + mail[1]);
        }
    }
}
