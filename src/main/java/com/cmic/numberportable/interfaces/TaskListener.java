/*
 * Single-method callback that receives a Task object as its result.
 */
package com.cmic.numberportable.interfaces;

import com.cmic.numberportable.task.Task;

public interface TaskListener {
    void onTaskResult(Task task);
}
