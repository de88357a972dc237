/*
 * Declares an empty class that holds no fields or methods.
 */
package com.tencent.tmgp.omawc.info;

public class KakaoFriendInfo {
}
