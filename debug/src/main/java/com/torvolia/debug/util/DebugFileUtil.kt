/*
 * Loads a JSON object from the SDK context's assets by reading the whole asset stream into one
 * string and parsing it with JSONObject, which throws if the text is not an object.
 */
package com.torvolia.debug.util

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import org.json.JSONObject

internal class DebugFileUtil {
    companion object {
        @JvmStatic
        fun loadJsonAsset(filePath: String): JSONObject? {
            val assets = getSdkContext().assets ?: return null
            val inputStream = assets.open(filePath) ?: return null
            val jsonString = readStream(inputStream)
            return JSONObject(jsonString)
        }


        @JvmStatic
        fun readStream(inputStream: InputStream): String {
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            val stringBuilder = StringBuilder()
            // readLine strips line terminators and nothing is put back, so the lines are joined
            // with no separator between them.
            while (bufferedReader.readLine().also{ line = it } != null) {
                stringBuilder.append(line)
            }
            bufferedReader.close()
            return stringBuilder.toString()
        }
    }
}
