package com.cmic.numberportable.bean;

import java.io.Serializable;

public class InterceptPhone implements Serializable {
}
