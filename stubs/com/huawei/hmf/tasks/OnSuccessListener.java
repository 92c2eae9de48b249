package com.huawei.hmf.tasks;

/** Stand-in for HMS's task listener (the HMS libraries are not served here). */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
