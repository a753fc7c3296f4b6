package ralrivia.contactlib.contacts.activity.v2.listener;

/**
 * Receives checkbox changes from a grouped list. Group and child positions are adapter indexes,
 * and emailIndex counts from 0.
 */
public interface ICheckGroupListener {
    /**
     * 勾选邮箱
     * @param isCheck
     * @param holderGroup
     * @param holderChild
     * @param emailIndex  从0开始
     */
    void checkEmail(boolean isCheck,
                    int holderGroup,
                    int holderChild,
                    int emailIndex);

    /**
     * 联系人勾选
     * @param isCheck
     * @param holderGroup
     * @param holderChild
     */
    void checkContact(boolean isCheck, int holderGroup, int holderChild);

    /**
     * 组勾选
     * @param isCheck
     * @param groupPosition
     */
    void checkGroup(boolean isCheck, int groupPosition);
}
