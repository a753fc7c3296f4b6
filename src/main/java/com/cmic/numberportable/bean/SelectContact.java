package com.cmic.numberportable.bean;

import java.io.Serializable;

public class SelectContact implements Serializable {
    public String calling_id;
    public String colorIndex;
    public String conatactName;
    public String contactNumber;
    public String contactPinyin;
    public long contact_id;
    public String fuhaonameValue;
    public int photo_id;
}
