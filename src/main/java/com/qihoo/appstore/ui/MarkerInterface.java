/*
 * Declares no members; it only marks the types that implement it.
 */
package com.qihoo.appstore.ui;

public interface MarkerInterface {

}
