/*
 * Stand-in for the metaio AR SDK's callback type (not served here).
 */
package com.metaio.sdk.jni;

public class IMetaioSDKCallback {
}
