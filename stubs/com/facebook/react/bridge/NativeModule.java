// Stand-in for React Native's NativeModule: a native object a module's script reaches by name.
package com.facebook.react.bridge;

/**
 * Only getName; React Native's has more.
 */
public interface NativeModule {
    String getName();
}
