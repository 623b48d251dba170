/*
 * Declares an empty class that has no fields and no methods.
 */
package com.solnemex.lehuo.model;

public class ChiDianSha_OrderModel {
}
