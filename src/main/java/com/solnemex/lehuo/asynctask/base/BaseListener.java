/*
 * Default listener whose callback does nothing; subclasses override EventActivated to receive
 * events.
 */
package com.solnemex.lehuo.asynctask.base;

import java.util.EventListener;

public class BaseListener implements EventListener {


    /**
     * 任务数据更新回调
     */
    public void EventActivated(EventInterface event) {

    }

}
