// Stand-in for React Native's ViewManager: the type of the native views a package hands over.
// The stand-in renders nothing, so no package here has any.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
