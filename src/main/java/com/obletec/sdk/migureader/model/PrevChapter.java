package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Root;

/**
 * 上一章信息：与下一章的元素相同
 */
@Root(name = "PrevChapter", strict = false)
public class PrevChapter extends NextChapter {
}
