package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class Flow implements Serializable {
}
