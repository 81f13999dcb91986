// Stand-in for the MTA statistics SDK's MtaSDkException, which no registry serves: what
// StatService.startStatService declares; the stand-in never throws it.
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
