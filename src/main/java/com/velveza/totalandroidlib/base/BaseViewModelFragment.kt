/*
 * Declares an empty class with no members or base type.
 */
package com.velveza.totalandroidlib.base

class BaseViewModelFragment
