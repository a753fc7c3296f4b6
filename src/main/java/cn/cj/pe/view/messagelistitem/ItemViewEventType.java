package cn.cj.pe.view.messagelistitem;

/**
 * desc   : Item层的Event事件类型
 */
public enum ItemViewEventType {
    BACK_SELECTED(0),//滑动后选择
    BACK_READ(1),  //已/未读
    BACK_FLAG(2),  //标记
    BACK_MOVE(3),  //移动
    BACK_REMIND(4),//提醒
    BACK_FORWARD(5),//转发
    BACK_SEND(6),  //还原
    BACK_TRUST(7),  //信任
    BACK_TASK(8),   //添加任务
    BACK_EDIT(9),    //编辑
    BACK_DELETE(10),//删除
    BACK_FINISH(11), //完成
    BACK_CANCEL(12);//取消

    /**
     * Ids are cache keys in ItemViewBackModel and feed its equals and hashCode, so they must stay
     * unique.
     */
    private int id;

    ItemViewEventType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
