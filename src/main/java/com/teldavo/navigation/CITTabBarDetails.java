/*
 * Declares an empty tab bar details class with no members.
 */
package com.teldavo.navigation;

public class CITTabBarDetails {
}
