/*
 * Adds insert and update/delete execution to a closeable argument binder.
 */
package app.db

interface SqlStatement : SqlStatementBinder {
    fun executeInsert(): Long

    fun executeUpdateDelete(): Int
}
