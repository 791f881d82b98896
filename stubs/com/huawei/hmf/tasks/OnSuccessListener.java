// Stand-in for the HMS Core task API (com.huawei.hmf.tasks.OnSuccessListener), not served here.
package com.huawei.hmf.tasks;

/**
 * Receives the result of a task that finished without an exception.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
