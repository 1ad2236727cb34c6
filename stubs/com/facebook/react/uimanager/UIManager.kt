// Stands in for React Native's UI manager: the view state and the insets padding of each view.
package com.facebook.react.uimanager

import com.facebook.react.bridge.WritableNativeMap
import java.util.concurrent.ConcurrentHashMap

class StateWrapper {
    @JvmField var state: WritableNativeMap? = null

    fun updateState(map: WritableNativeMap) {
        state = map
    }
}

class UIManagerModule {
    // Per view id: top, left, bottom, right.
    @JvmField val insetsPadding = ConcurrentHashMap<Int, List<Int>>()

    fun updateInsetsPadding(id: Int, top: Int, left: Int, bottom: Int, right: Int) {
        insetsPadding[id] = listOf(top, left, bottom, right)
    }
}
