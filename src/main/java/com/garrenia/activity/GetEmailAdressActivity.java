/*
 * Declares an empty class with no superclass, fields or methods.
 */
package com.garrenia.activity;

public class GetEmailAdressActivity {
}
