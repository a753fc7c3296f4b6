/*
 * Annotation that maps a list of layout nodes to drawable shapes.
 */
package com.neusoft.html.view.annotion;

import java.util.List;

/**
 * 文本区域注解（段落注解）
 *
 */
public interface RegionAnnotation extends Annotation {
    List getRegions(List nodes);
}
