/*
 * Server endpoint for the contacts JSON-RPC API and the operation paths used in requests: token
 * login, enterprise list, query, department update check and department detail sync.
 */
package ralrivia.contactlib.company.activity.common;

/**
 * KEY 常量
 */
public class Constance {

    public static final String BASE_URL = "https://api.contacts.example/pim/jsonrpc_api.php";
    public static final String TOKEN_URL = "auth/token/login";
    public static final String ONE_LIST_URL = "eab/enterprise/getList";
    public static final String ENTERPRISE_QUERY = "eab/io/query";
    public static final String CHECK_UPDATE_DEPARTMENT = "eab/department/check/update";
    public static final String DEPARTMENTS_OR_CONTACTS_DETAIL = "eab/io/sync/department/getDetail";




}
