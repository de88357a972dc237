/*
 * Declares an empty manager class with no fields or methods.
 */
package com.tencent.tmgp.omawc.manager;

public class ADManager {
}
