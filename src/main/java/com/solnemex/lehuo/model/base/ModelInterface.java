/*
 * Contract for models here: one dispose method, implemented by the chat, home, lehuo and bike
 * models.
 */
package com.solnemex.lehuo.model.base;

/**
 * 实体接口
 */
public interface ModelInterface {
    public void dispose();
}
