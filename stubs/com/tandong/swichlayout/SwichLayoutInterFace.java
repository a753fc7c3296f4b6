/*
 * Stand-in for the swichlayout library's SwichLayoutInterFace (com.tandong.swichlayout), which no
 * registry serves: a screen that has enter and exit animations implements it (the members its
 * callers implement).
 */
package com.tandong.swichlayout;

public interface SwichLayoutInterFace {

    void setEnterSwichLayout();

    void setExitSwichLayout();
}
