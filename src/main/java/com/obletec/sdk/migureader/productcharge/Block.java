package com.obletec.sdk.migureader.productcharge;

import org.simpleframework.xml.Root;

/**
 * 章节信息中 BlockList 的一项
 */
@Root(name = "Block", strict = false)
public class Block {
}
