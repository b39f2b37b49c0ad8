/*
 * Declares a single method that reports a fragment's screen type string.
 */
package com.teldavo.navigation;

public interface IFragmentDetails {
    public String getFragmentScreenType();
}
