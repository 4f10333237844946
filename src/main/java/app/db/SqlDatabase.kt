/*
 * Abstracts a closeable SQL database that compiles statements and runs raw SQL. It manages
 * transactions through begin, setTransactionSuccessful and endTransaction, and runs SqlQuery
 * objects into Cursors, optionally with a cancellation signal.
 */
package app.db

import android.database.Cursor
import android.os.CancellationSignal
import java.io.Closeable

interface SqlDatabase : Closeable {

    fun compileStatement(sql: String): SqlStatement

    fun execSQL(sql: String)

    fun beginTransaction()

    fun beginTransactionNonExclusive()

    fun setTransactionSuccessful()

    fun endTransaction()

    fun inTransaction(): Boolean

    fun isOpen(): Boolean

    fun isWriteAheadLoggingEnabled(): Boolean

    fun query(query: SqlQuery): Cursor

    fun queryWithCancellation(
        query: SqlQuery,
        cancellationSignal: CancellationSignal,
    ): Cursor
}
