/*
 * Implemented by layouts that drop their held views on dispose.
 */
package com.solnemex.lehuo.view.layout.base;

/**
 * 移除数据，释放内存
 */
public interface LayoutInterface {
	void dispose();
}
