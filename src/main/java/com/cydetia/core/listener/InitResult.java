/*
 * Receives the outcome of CoreResource.init: success(), or error with a message.
 */
package com.cydetia.core.listener;

public interface InitResult {
    void success();

    void error(String msg);
}
