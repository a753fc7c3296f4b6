/*
 * Plain holder for a yes/no result and its message, with no JSON parsing. Callers fill it through
 * the setters, and until then the fields are false and null.
 */
package com.lorbemex.huilife.bean;

import com.ali.fixHelper;

public class IsYunNanPhone {
    private boolean isYunNanPhone;
    private String msg;

    static {
        fixHelper.fixfunc(new int[]{9238, 9239, 9240, 9241, 9242});
    }

    public boolean isYunNanPhone() {
        return isYunNanPhone;
    }

    public void setYunNanPhone(boolean yunNanPhone) {
        isYunNanPhone = yunNanPhone;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    
}
