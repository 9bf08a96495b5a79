/*
 * Holds a mutable version name string shared through a companion object.
 */
package com.evvofen.android.internal

class BuildConfigClass {
    companion object {
        var VERSION_NAME = "9.8.7"
    }
}
