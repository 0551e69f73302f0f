/*
 * Declares an empty generic class with no members or behaviour.
 */
package com.elrera.cfuncn.util;

public class GsonUtil<T> {
}
