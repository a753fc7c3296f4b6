package com.obletec.mgreadsdkbase.entity.abs;

import java.io.Serializable;

/**
 * 服务端响应实体的公共父类（可序列化，便于在Bundle中传递）
 */
public abstract class AbsModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
