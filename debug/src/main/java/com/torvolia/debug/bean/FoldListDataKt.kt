package com.torvolia.debug.bean

import org.json.JSONObject

/**
 * Items from every group are merged into one flat object; a title that repeats keeps the last
 * content.
 */
internal fun List<FoldListData>.toShareBean(): DebuggerShareBean {
    val jsonObject = JSONObject()
    forEach {
        it.itemList.forEach { item ->
            jsonObject.put(item.title, item.content)
        }
    }
    return DebuggerShareBean(jsonObject.toString())
}

/**
 * Same flattening as toShareBean, but returns the object instead of wrapping its string.
 */
internal fun List<FoldListData>.toJSONObject(): JSONObject {
    val jsonObject = JSONObject()
    forEach {
        it.itemList.forEach { item ->
            jsonObject.put(item.title, item.content)
        }
    }
    return jsonObject
}
