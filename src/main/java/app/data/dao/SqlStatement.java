/*
 * Holds the SQL text for the fixed write statements the DAOs share, selected by a type number;
 * Room's shared-statement base compiles the text from createQuery and reuses the compiled
 * statement, so each instance runs one query. Numbers 0 to 21 and 23 map to their own statements,
 * and 22 or any unlisted number falls to the default that deletes a session by id.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SqlStatement extends SharedSQLiteStatement {
    public final int type;

    public SqlStatement(RoomDatabase db, int type) {
        super(db);
        this.type = type;
    }

    @Override
    public final String createQuery() {
        String str;
        String str2;
        String str3;
        switch (this.type) {
            case 0:
                // Types 0 and 1 back the checkpoint deletes; with type 1, binding step 3 removes
                // steps 3 and above.
                str = "DELETE FROM checkpoints WHERE sessionId = ?";
                break;
            case 1:
                str2 = "DELETE FROM checkpoints WHERE sessionId = ? AND step >= ?";
                return str2;
            case 2:
                // Removes messages after a cut point given by createdAt then id: parameters 2 and
                // 3 both take the same timestamp and id breaks ties, so with cut (100, "m5") a
                // message at 100 with id "m6" goes while "m5" itself stays.
                str = "\n        DELETE FROM messages\n        WHERE sessionId = ?\n          AND (createdAt > ? OR (createdAt = ? AND id > ?))\n        ";
                break;
            case 3:
                // Eight parameters in the order content, reasoningContent, toolCallsJson,
                // tokensIn, tokensOut, tokensCache, status, id.
                str = "\n        UPDATE messages SET\n            content = ?,\n            reasoningContent = ?,\n            toolCallsJson = ?,\n            tokensIn = ?,\n            tokensOut = ?,\n            tokensCache = ?,\n            status = ?\n        WHERE id = ?\n        ";
                break;
            case 4:
                str = "UPDATE messages SET pinned = ? WHERE id = ?";
                break;
            case 5:
                // Takes no parameters and marks every still-streaming message in all sessions as
                // cancelled; type 6 does the same for a single session.
                str = "UPDATE messages SET status = 'CANCELLED' WHERE status = 'STREAMING'";
                break;
            case 6:
                str = "UPDATE messages SET status = 'CANCELLED' WHERE sessionId = ? AND status = 'STREAMING'";
                break;
            case 7:
                str = "DELETE FROM messages WHERE id = ?";
                break;
            case 8:
                str = "DELETE FROM messages WHERE sessionId = ?";
                break;
            case 9:
                // Same cut as type 2 but with id >= ?, so the message at the cut point is removed
                // too.
                str = "\n        DELETE FROM messages\n        WHERE sessionId = ?\n          AND (createdAt > ? OR (createdAt = ? AND id >= ?))\n        ";
                break;
            case 10:
                // Only rows whose source is FETCHED go, so models of that provider from other
                // sources stay.
                str = "DELETE FROM models WHERE providerId = ? AND source = 'FETCHED'";
                break;
            case 11:
                str = "DELETE FROM models WHERE id = ?";
                break;
            case 12:
                str3 = "DELETE FROM projects WHERE id = ?";
                return str3;
            case 13:
                str3 = "UPDATE providers SET enabled = ?, updatedAt = ? WHERE id = ?";
                return str3;
            case 14:
                str = "UPDATE providers SET modelsFetchedAt = ?, updatedAt = ? WHERE id = ?";
                break;
            case 15:
                str = "DELETE FROM providers WHERE id = ?";
                break;
            case 16:
                // No WHERE clause, so the whole root_audit table is emptied.
                str = "DELETE FROM root_audit";
                break;
            case 17:
                str = "UPDATE sessions SET title = ?, updatedAt = ? WHERE id = ?";
                break;
            case 18:
                str = "UPDATE sessions SET pinned = ?, updatedAt = ? WHERE id = ?";
                break;
            case 19:
                str = "UPDATE sessions SET reasoningLevel = ?, updatedAt = ? WHERE id = ?";
                break;
            case 20:
                str = "UPDATE sessions SET providerId = ?, modelId = ?, updatedAt = ? WHERE id = ?";
                break;
            case 21:
                str = "UPDATE sessions SET updatedAt = ? WHERE id = ?";
                break;
            case 23:
                str = "UPDATE messages SET hidden = ? WHERE id = ?";
                break;
            default:
                // Reached by 22 and by any number without its own case.
                str = "DELETE FROM sessions WHERE id = ?";
                break;
        }
        return str;
    }
}
