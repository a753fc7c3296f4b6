package ralrivia.contactlib.contacts.activity.v2.listener;

/**
 * Called with the new totals after any selection change.
 */
public interface ISelectCountChanged {
    /**
     * 被选中的数量改变
     * @param contactCount
     * @param emailCount
     */
    void selectCountChanged(int contactCount, int emailCount);
}
