/*
 * Carries two separate outcomes of one operation: whether the action itself succeeded and whether
 * the logic applied afterwards succeeded, each with its own message. The no-arg constructor leaves
 * both flags false and both messages null. Callers can set each half independently through the
 * setters.
 */
package ralrivia.common;

/**
 * 功能和逻辑分开判断成功
 */
public class ActionResult {

    public ActionResult() {

    }

    public ActionResult(boolean actionSucc, String pActionResultMessage, boolean logicSucc, String pLogicResultMessage) {
        mActionSucc = actionSucc;
        mActionResultMessage = pActionResultMessage;
        mLogicSucc = logicSucc;
        mLogicResultMessage = pLogicResultMessage;
    }
    private boolean mActionSucc; //功能是否成功
    private String mActionResultMessage; // 功能成功原因
    private boolean mLogicSucc; // 逻辑处理是否成功
    private String mLogicResultMessage; // 逻辑处理成功原因
    public boolean isActionSucc() {
        return mActionSucc;
    }
    public void setActionSucc(boolean pActionSucc) {
        mActionSucc = pActionSucc;
    }
    public String getActionResultMessage() {
        return mActionResultMessage;
    }
    public void setActionResultMessage(String pActionResultMessage) {
        mActionResultMessage = pActionResultMessage;
    }
    public boolean isLogicSucc() {
        return mLogicSucc;
    }
    public void setLogicSucc(boolean pLogicSucc) {
        mLogicSucc = pLogicSucc;
    }
    public String getLogicResultMessage() {
        return mLogicResultMessage;
    }
    public void setLogicResultMessage(String pLogicResultMessage) {
        mLogicResultMessage = pLogicResultMessage;
    }

    /**
     * True only when both flags are set, for example action true and logic false gives false. The
     * flags are read through the getters, so a subclass that overrides them changes this result.
     */
    public boolean isActionAndLogicSucc(){
        return isActionSucc() && isLogicSucc();
    }
}
