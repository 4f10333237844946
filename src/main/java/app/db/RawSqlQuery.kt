/*
 * Wraps a fixed SQL string as a SqlQuery that binds nothing. It also supplies a helper that binds
 * an array of arguments onto a SqlStatementBinder. The helper maps each Kotlin value to one of the
 * binder's five calls, widening Int, Short and Byte to Long and Float to Double, and rejects any
 * other type.
 */
package app.db

class RawSqlQuery(val query: String) : SqlQuery {
    override val sql: String
        get() {
            return query
        }

    /**
     * Leaves the statement untouched, so query runs as plain SQL with no arguments bound by this
     * object.
     */
    override fun bindTo(statement: SqlStatementBinder) {
        // no-op
    }

    object ArgBinder {
        // Binds each argument at its 1-based position by its runtime type
        @JvmStatic
        fun bindArguments(
            statement: SqlStatementBinder,
            args: Array<Any?>?,
        ) {
            // A null array binds nothing, the same as an empty one.
            if (args == null) {
                return
            }
            for (i in args.indices) {
                val arg = args[i]
                val index = i + 1
                if (arg == null) {
                    statement.bindNull(index)
                } else if (arg is ByteArray) {
                    statement.bindBlob(index, arg)
                } else if (arg is Float) {
                    // bindDouble takes the value before the index, unlike the other bind calls;
                    // 1.5f binds as 1.5 at the same index.
                    statement.bindDouble(arg.toDouble(), index)
                } else if (arg is Double) {
                    statement.bindDouble(arg, index)
                } else if (arg is Long) {
                    statement.bindLong(index, arg)
                } else if (arg is Int) {
                    statement.bindLong(index, arg.toLong())
                } else if (arg is Short) {
                    statement.bindLong(index, arg.toLong())
                } else if (arg is Byte) {
                    statement.bindLong(index, arg.toLong())
                } else if (arg is String) {
                    statement.bindString(index, arg)
                } else if (arg is Boolean) {
                    // Booleans are stored as integers: true binds 1 and false binds 0.
                    val flag = if (arg) 1L else 0L
                    statement.bindLong(index, flag)
                } else {
                    // Any other type, such as a Char or a List, throws here, and arguments at
                    // earlier positions stay bound.
                    throw IllegalArgumentException(
                        "Cannot bind $arg at index $index Supported types: Null, ByteArray," +
                            " Float, Double, Long, Int, Short, Byte, String",
                    )
                }
            }
        }
    }
}
