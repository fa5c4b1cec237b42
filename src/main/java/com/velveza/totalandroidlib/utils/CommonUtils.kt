/*
 * Declares an empty utility class with no members.
 */
package com.velveza.totalandroidlib.utils

class CommonUtils
