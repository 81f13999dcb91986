/*
 * Resource ID holder for view IDs, which declares no constants.
 */
package com.example.androidsupport;

public final class R$id {
    }
