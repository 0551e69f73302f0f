/*
 * Empty class with no fields or methods; it adds no behavior.
 */
package com.elrera.cfuncn.util;

public class TbUtil {
}
