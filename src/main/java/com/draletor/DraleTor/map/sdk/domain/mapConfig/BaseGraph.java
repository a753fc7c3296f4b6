/*
 * Base for map render configs: the constructor calls the subclass's setType, so getType returns
 * its GraphConfig tag once construction ends.
 */
package com.draletor.DraleTor.map.sdk.domain.mapConfig;

import com.draletor.DraleTor.map.sdk.enums.GraphConfig;

/**
 * 基础-图对象
 */
public abstract class BaseGraph {

    protected GraphConfig type;

    public BaseGraph() {
        setType();
    }

    /**
     * @return获取类型
     */
    public GraphConfig getType() {
        return type;
    }

    abstract void setType();
}
