/*
 * Declares an empty class with no members and no base type.
 */
package com.zalvinia.mouth_camera.ui.viewmodels

class MainViewModel
