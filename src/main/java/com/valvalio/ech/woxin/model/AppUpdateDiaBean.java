package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class AppUpdateDiaBean implements Serializable {

    private static final long serialVersionUID = 1L;


}
