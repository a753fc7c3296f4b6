package cn.cj.pe.search;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.store.LocalStore;

import com.melteza.alarm.mode.AlarmData;

import java.util.List;

/**
 * Turns a search's condition tree into an SQL WHERE clause over the columns of the messages
 * table, with every value as a parameter.
 */
public class SqlQueryBuilder
{
    public static void buildWhereClause(Account account, ConditionsTreeNode node,
                                        StringBuilder query, List<String> selectionArgs)
    {
        buildWhereClauseInternal(account, node, query, selectionArgs);
    }

    private static void buildWhereClauseInternal(Account account, ConditionsTreeNode node,
                                                 StringBuilder query, List<String> selectionArgs)
    {
        if (node == null)
        {
            query.append("1");
            return;
        }
        if (node.mLeft == null && node.mRight == null)
        {
            SearchSpecification.SearchCondition condition = node.mCondition;
            switch (condition.field)
            {
                case FOLDER:
                {
                    if (Account.ALARM.equals(condition.value))
                    {
                        // the task folder: the messages that have a task, kept as "messageId;folderName"
                        appendTaskMessages(account, query, selectionArgs);
                        break;
                    }
                    long folderId = getFolderId(account, condition.value);
                    if (condition.attribute == SearchSpecification.Attribute.EQUALS)
                    {
                        query.append("folder_id = ?");
                    } else
                    {
                        query.append("folder_id != ?");
                    }
                    selectionArgs.add(Long.toString(folderId));
                    break;
                }
                case ATTACHMENT_NAME:
                {
                    query.append("id IN (SELECT message_id FROM attachments WHERE ");
                    appendCondition(condition, "name", query, selectionArgs);
                    query.append(")");
                    break;
                }
                default:
                {
                    appendCondition(condition, getColumnName(condition.field), query, selectionArgs);
                    break;
                }
            }
        } else
        {
            query.append("(");
            buildWhereClauseInternal(account, node.mLeft, query, selectionArgs);
            query.append(") ");
            query.append(node.mValue.name());
            query.append(" (");
            buildWhereClauseInternal(account, node.mRight, query, selectionArgs);
            query.append(")");
        }
    }

    private static void appendCondition(SearchSpecification.SearchCondition condition, String columnName,
                                        StringBuilder query, List<String> selectionArgs)
    {
        if (condition.attribute == SearchSpecification.Attribute.IN_LIST)
        {
            // 值为 'a','b' 形式的列表, 每一项单独作为参数
            StringBuilder list = new StringBuilder();
            if (condition.value != null)
            {
                for (String item : condition.value.split(","))
                {
                    String v = item.trim().replaceAll("^'|'$", "");
                    if (v.length() == 0)
                    {
                        continue;
                    }
                    if (list.length() > 0)
                    {
                        list.append(" OR ");
                    }
                    list.append(columnName).append(" LIKE ?");
                    selectionArgs.add("%" + v + "%");
                }
            }
            query.append(list.length() == 0 ? "0" : "(" + list + ")");
            return;
        }
        query.append(columnName);
        appendExprRight(condition, query, selectionArgs);
    }

    private static void appendTaskMessages(Account account, StringBuilder query, List<String> selectionArgs)
    {
        List<String> keys = new AlarmData(AppInfo.getApp()).getMessageIds(account.getUuid());
        StringBuilder list = new StringBuilder();
        if (keys != null)
        {
            for (String key : keys)
            {
                int split = key.lastIndexOf(';');
                if (split < 0)
                {
                    continue;
                }
                if (list.length() > 0)
                {
                    list.append(" OR ");
                }
                list.append("(message_id = ? AND folder_id = ?)");
                selectionArgs.add(key.substring(0, split));
                selectionArgs.add(Long.toString(getFolderId(account, key.substring(split + 1))));
            }
        }
        query.append(list.length() == 0 ? "0" : "(" + list + ")");
    }

    public static long getFolderId(Account account, String folderName)
    {
        long folderId = 0;
        try
        {
            LocalStore.LocalFolder folder = account.getLocalStore().getFolder(folderName);
            folder.open(Folder.OPEN_MODE_RO);
            folderId = folder.getId();
        } catch (MessagingException e)
        {
            e.printStackTrace();
        }
        return folderId;
    }

    private static String getColumnName(SearchSpecification.Searchfield field)
    {
        switch (field)
        {
            case ATTACHMENT_COUNT:
                return "attachment_count";
            case BCC:
                return "bcc_list";
            case CC:
                return "cc_list";
            case DATE:
                return "date";
            case DELETED:
                return "deleted";
            case FLAG:
                return "flags";
            case ID:
                return "id";
            case MESSAGE_CONTENTS:
                return "text_content";
            case SENDER:
            case SENDER_EMAIL:
                return "sender_list";
            case SUBJECT:
                return "subject";
            case TO:
                return "to_list";
            case UID:
                return "uid";
            case INTEGRATE:
                return "integrate";
            case READ:
                return "read";
            case FLAGGED:
                return "flagged";
            case DISPLAY_CLASS:
                return "display_class";
            case THREAD_ID:
                return "root";
            case GRAND:
                return "grand";
            case BILLS:
                return "isbill";
            default:
                throw new RuntimeException("Unhandled case " + field);
        }
    }

    private static void appendExprRight(SearchSpecification.SearchCondition condition, StringBuilder query,
                                        List<String> selectionArgs)
    {
        String value = condition.value;
        switch (condition.attribute)
        {
            case CONTAINS:
                query.append(" LIKE ?");
                selectionArgs.add("%" + value + "%");
                break;
            case NOT_CONTAINS:
                query.append(" NOT LIKE ?");
                selectionArgs.add("%" + value + "%");
                break;
            case EQUALS:
                // 含通配符的值按 LIKE 比较
                query.append(value != null && value.contains("%") ? " LIKE ?" : " = ?");
                selectionArgs.add(value);
                break;
            case NOT_EQUALS:
                query.append(" != ?");
                selectionArgs.add(value);
                break;
            case STARTSWITH:
                query.append(" LIKE ?");
                selectionArgs.add(value + "%");
                break;
            case NOT_STARTSWITH:
                query.append(" NOT LIKE ?");
                selectionArgs.add(value + "%");
                break;
            case ENDSWITH:
                query.append(" LIKE ?");
                selectionArgs.add("%" + value);
                break;
            case NOT_ENDSWITH:
                query.append(" NOT LIKE ?");
                selectionArgs.add("%" + value);
                break;
            default:
                throw new RuntimeException("Unhandled case " + condition.attribute);
        }
    }
}
