/*
 * Callback interface with three outcome methods, success, empty and failure, each also receiving a
 * type string.
 */
package com.obveren.topfit.utils.listener;

public interface HttpDoneListener {

    void requestSuccess(Object object, String type);

    void requestEmpty(String message, String type);

    void requestFailed(int state, String message, String type);

}
