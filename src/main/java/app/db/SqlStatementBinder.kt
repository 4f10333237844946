/*
 * Closeable target for binding positional values by type; bindDouble takes the value before the
 * index, unlike the other four calls.
 */
package app.db

import java.io.Closeable

interface SqlStatementBinder : Closeable {

    fun bindBlob(
        index: Int,
        value: ByteArray,
    )

    fun bindNull(index: Int)

    fun bindLong(
        index: Int,
        value: Long,
    )

    fun bindDouble(
        value: Double,
        index: Int,
    )

    fun bindString(
        index: Int,
        value: String?,
    )
}
