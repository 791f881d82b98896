// Stand-in for the HMS Core task API (com.huawei.hmf.tasks.OnFailureListener), not served here.
package com.huawei.hmf.tasks;

/**
 * Receives the exception that stopped a task.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
