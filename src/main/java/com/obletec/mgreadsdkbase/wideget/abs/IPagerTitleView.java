package com.obletec.mgreadsdkbase.wideget.abs;

public interface IPagerTitleView {
    /**
     * 进入，从底部开始进入，底部数字是0, 那么 index = 1, totalCount = 2
     * 进入，从顶部开始进入，底部index = 0, totalCount = 2, 那么（index + 1）= 1
     *
     * @param index 从底部或顶部开始直接的索引，如果从底部切换为顶部，那么最底部的index为0
     * @param totalCount 总的title的个数
     * @param enterPercent 从底部切换到顶部，进度从0.0-1.0, 从顶部切换到底部，进度从1.0-0.0
     * @param leftToRight 是否是从左到右的切换。
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * 离开，从顶部开始离开，底部index = 0, totalCount = 2, 那么（index + 1）= 1
     * 离开，从底部开始离开，底部index = 1, totalCount = 2, 那么（index + 1）= 1
     *
     * @param index 从底部或顶部开始直接的索引，如果从底部切换为顶部，那么最底部的index为0
     * @param totalCount 总的title的个数
     * @param leavePercent 从底部切换到顶部，进度从0.0-1.0, 从顶部切换到底部，进度从1.0-0.0
     * @param leftToRight 是否是从左到右的切换
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * Called with the final index once the switch settles, after the onEnter and onLeave progress
     * calls.
     */
    void onSelected(int index, int totalCount);

    /**
     * Called for the title that was selected before, with the same totalCount as onSelected.
     */
    void onDeselected(int index, int totalCount);

}
