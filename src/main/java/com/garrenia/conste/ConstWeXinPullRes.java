/*
 * A holder class that declares no fields or methods at all.
 */
package com.garrenia.conste;

public class ConstWeXinPullRes {
}
