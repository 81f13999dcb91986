/*
 * Declares Util with no fields or methods.
 */
package com.garrenia.weixin;

public class Util {
}
