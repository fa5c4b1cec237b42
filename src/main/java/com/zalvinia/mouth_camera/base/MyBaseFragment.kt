/*
 * An abstract base type with no members, so subclasses inherit nothing from it.
 */
package com.zalvinia.mouth_camera.base

abstract class MyBaseFragment
