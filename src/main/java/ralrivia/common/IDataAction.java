/*
 * Serializable callback that maps a data object and a position to a result.
 */
package ralrivia.common;

import java.io.Serializable;

/**
 * Function: 可序列化的数据回调接口
 *
 **/

public interface IDataAction extends Serializable {
    Object execute(Object dataObj, int position);
}
