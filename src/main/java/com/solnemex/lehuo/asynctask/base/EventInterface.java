/*
 * Common type for task result events; each must implement dispose.
 */
package com.solnemex.lehuo.asynctask.base;

/**
 * 事件基本继承
 *
 */
public abstract interface EventInterface {
    public abstract void dispose();
}
