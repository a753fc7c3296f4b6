package ralrivia.common.action.ex;

/**
 * Action that gets input, an action code and a ProcessChange to publish progress through, and
 * returns its result.
 */
public interface IProcessDataAction<Result,Param> {
    /**
     * 执行携带进度
     * @param input
     * @param action
     * @param changeListener
     * @return
     */
    Result execute(Param input, int action, ProcessChange changeListener);
}
