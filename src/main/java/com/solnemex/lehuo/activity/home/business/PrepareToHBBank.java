/*
 * Declares an empty class with no fields or methods.
 */
package com.solnemex.lehuo.activity.home.business;

public class PrepareToHBBank {
}
