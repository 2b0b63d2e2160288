// Stand-in for the PLM server's MQL: only the commands that the triggers send.
package com.matrixone.apps.domain.util;

import matrix.db.Context;
import matrix.db.Database;
import matrix.util.MatrixException;

public class MqlUtil {

    public static String mqlCommand(Context context, String command, String... args) throws MatrixException {
        // Only these three exact command strings work here and others throw; the server runs any
        // MQL command.
        switch (command) {
            case "notice $1":
                context.getNotices().add(args[0]);
                System.out.println("notice: " + args[0]);
                return "";
            case "modify bus $1 add history $2 comment $3":
                Database.get(args[0]).history.add(args[1] + " - comment: " + args[2]);
                return "";
            case "send mail to $1 subject $2 text $3":
                Database.outbox.add(args);
                return "";
            default:
                throw new MatrixException("Unknown command " + command);
        }
    }
}
