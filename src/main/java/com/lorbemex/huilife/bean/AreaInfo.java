package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class AreaInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
