package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class DocumentInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
