package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class Jump2ActivityBean implements Serializable {
}
