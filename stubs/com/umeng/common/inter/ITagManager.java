/*
 * Stand-in for the Umeng push SDK's ITagManager (com.umeng.common.inter), which no registry
 * serves: the result a tag request answers with.
 */
package com.umeng.common.inter;

public interface ITagManager {

    class Result {
    }
}
